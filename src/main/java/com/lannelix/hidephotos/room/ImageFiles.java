/*
 * Room entity for the ImageFiles table, one row per Long id, holding an image's name, path, album
 * id and name, a separate image_id string, and selection and sync flags. It is Parcelable, with a
 * fixed field order shared by its Parcel constructor and writeToParcel. Its equality and hash code
 * look only at id, so collections treat rows with the same id as one image even when their other
 * fields differ.
 */
package com.lannelix.hidephotos.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ImageFiles")
public class ImageFiles implements Parcelable {

    /**
     * A boxed Long key marked NonNull; equals and writeToParcel dereference or unbox it, so it
     * must be set before they run.
     */
    @PrimaryKey
    @NonNull
    private Long id;

    private String name;

    private String path;

    private String albumId;

    private String image_id;
    /**
     * selected is public, so it can change without going through setSelected or toggleSelected.
     */
    public boolean selected = false;
    private boolean sync = false;

    private boolean isUnSyncronizing = false;

    private boolean isSyncronizing = false;
    private String AlbumName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static Creator<ImageFiles> getCREATOR() {
        return CREATOR;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Room's no-argument constructor; id stays null until setId runs, and the flags start false.
     */
    public ImageFiles() {
    }

    /**
     * Mirrors writeToParcel field by field: name, id, path, albumId, image_id, three flag bytes,
     * AlbumName, then isSyncronizing last. Both sides must keep this order.
     */
    protected ImageFiles(Parcel in) {
        name = in.readString();
        id = in.readLong();
        path = in.readString();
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

    /**
     * Equality depends only on id. Two objects with the same id but different flags or paths
     * compare equal, and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        // Also rejects null, because instanceof is false for a null argument.
        if(!(o instanceof ImageFiles))
            return false;

        ImageFiles compareObj = (ImageFiles) o;
        // Calls equals on this object's id, so that id must be non-null; a null id on the other
        // object simply gives false.
        return this.id.equals(compareObj.id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone to agree with equals; a null id gives 0 instead of throwing.
        return id == null ? 0 : id.hashCode();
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

    public boolean toggleSelected() {
        return selected = !selected;
    }

    /**
     * Returns true only when the value changes. For example, setSelected(true) on an image that is
     * already selected returns false and changes nothing.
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
        // writeLong unboxes id, so the id must be set before the object is parcelled.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(albumId);
        dest.writeString(image_id);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (sync ? 1 : 0));
        dest.writeByte((byte) (isUnSyncronizing ? 1 : 0));
        dest.writeString(AlbumName);
        dest.writeByte((byte) (isSyncronizing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFiles> CREATOR = new Creator<ImageFiles>() {
        @Override
        public ImageFiles createFromParcel(Parcel in) {
            return new ImageFiles(in);
        }

        @Override
        public ImageFiles[] newArray(int size) {
            return new ImageFiles[size];
        }
    };
}
