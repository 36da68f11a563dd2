/*
 * Room entity for the RecycleBinImages table, keyed by the image's path. Besides the name, album
 * id and name, image_id and the same selection and sync flags as ImageFiles, it keeps a second
 * path, recycleBin_path. It is Parcelable, with one field order shared by its Parcel constructor
 * and writeToParcel. Unlike ImageFiles it does not override equals or hashCode, so two instances
 * with the same path are distinct to collections.
 */
package com.lannelix.hidephotos.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "RecycleBinImages")
public class RecycleBinImages implements Parcelable {

    /**
     * path is the primary key, so two recycle bin entries with the same path map to one row.
     */
    @PrimaryKey
    @NonNull
    private String path;

    /**
     * Stored apart from path; nothing in this class ties the two together or checks either one.
     */
    private String recycleBin_path;
    private String name;

    private String albumId;
    private String AlbumName;

    private String image_id;
    /**
     * Public, so code can change it without the setters and the change reporting they return.
     */
    public boolean selected = false;

    private boolean isUnSyncronizing = false;
    private boolean isSyncronizing = false;
    private boolean sync = false;

    public String getRecycleBin_path() {
        return recycleBin_path;
    }

    public void setRecycleBin_path(String recycleBin_path) {
        this.recycleBin_path = recycleBin_path;
    }

    public static Creator<RecycleBinImages> getCREATOR() {
        return CREATOR;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Room's no-argument constructor; path stays null until setPath runs even though it is
     * declared NonNull.
     */
    public RecycleBinImages() {
    }

    /**
     * Reads name, path, recycleBin_path, albumId, image_id, selected, sync, isUnSyncronizing,
     * AlbumName and then isSyncronizing, the exact order writeToParcel uses. Moving one field on
     * only one side shifts every later read.
     */
    protected RecycleBinImages(Parcel in) {
        name = in.readString();
        path = in.readString();
        recycleBin_path = in.readString();
        albumId = in.readString();
        image_id = in.readString();
        selected = in.readByte() != 0;
        sync = in.readByte() != 0;
        isUnSyncronizing = in.readByte() != 0;
        AlbumName = in.readString();
        isSyncronizing = in.readByte() != 0;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public boolean isSyncronizing() {
        return isSyncronizing;
    }

    public void setSyncronizing(boolean syncronizing) {
        isSyncronizing = syncronizing;
    }

    public boolean isUnSyncronizing() {
        return isUnSyncronizing;
    }

    public void setUnSyncronizing(boolean unSyncronizing) {
        isUnSyncronizing = unSyncronizing;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Flips selected and returns the new value.
     */
    public boolean toggleSelected() {
        return selected = !selected;
    }

    /**
     * Reports true only on a real change; setSelected(false) on an unselected entry returns false.
     */
    public boolean setSelected(boolean flag) {
        if (selected == flag) {
            return false;
        } else {
            selected = flag;
            return true;
        }
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(recycleBin_path);
        dest.writeString(albumId);
        dest.writeString(image_id);
        // Each flag is written as one byte, 1 or 0, and on reading any nonzero byte counts as
        // true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (sync ? 1 : 0));
        dest.writeByte((byte) (isUnSyncronizing ? 1 : 0));
        // AlbumName sits between the third and fourth flag bytes in both this method and the
        // Parcel constructor.
        dest.writeString(AlbumName);
        dest.writeByte((byte) (isSyncronizing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecycleBinImages> CREATOR = new Creator<RecycleBinImages>() {
        @Override
        public RecycleBinImages createFromParcel(Parcel in) {
            return new RecycleBinImages(in);
        }

        @Override
        public RecycleBinImages[] newArray(int size) {
            return new RecycleBinImages[size];
        }
    };
}
