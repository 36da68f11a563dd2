/*
 * Room entity for the Albums table, keyed by album name, that also carries download progress
 * fields. It is Parcelable, and its Parcel constructor and writeToParcel must keep one field
 * order.
 */
package com.lannelix.hidephotos.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Albums")
public class Albums implements Parcelable {

    /**
     * The album name is the primary key and is declared NonNull, so two albums with the same name
     * map to one row.
     */
    @PrimaryKey
    @NonNull
    private String Album_name;

    /**
     * id is a separate String with no key or uniqueness constraint in this class.
     */
    private String id;

    private boolean downloadingData;

    private int filesToDownload;

    public boolean isDownloadingData() {
        return downloadingData;
    }

    public void setDownloadingData(boolean downloadingData) {
        this.downloadingData = downloadingData;
    }

    public int getFilesToDownload() {
        return filesToDownload;
    }

    public void setFilesToDownload(int filesToDownload) {
        this.filesToDownload = filesToDownload;
    }

    /**
     * Room builds rows through this no-argument constructor; the fields stay null, false and 0
     * until set.
     */
    public Albums() {
    }

    /**
     * Reads the name, id, a byte for downloadingData and then filesToDownload, the exact order
     * writeToParcel writes them; reordering one side corrupts every later read.
     */
    protected Albums(Parcel in) {
        Album_name = in.readString();
        id = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        downloadingData = in.readByte() != 0;
        filesToDownload = in.readInt();
    }

    public String getAlbum_name() {
        return Album_name;
    }

    public void setAlbum_name(String album_name) {
        Album_name = album_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Album_name);
        dest.writeString(id);
        dest.writeByte((byte) (downloadingData ? 1 : 0));
        dest.writeInt(filesToDownload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Albums> CREATOR = new Creator<Albums>() {
        @Override
        public Albums createFromParcel(Parcel in) {
            return new Albums(in);
        }

        @Override
        public Albums[] newArray(int size) {
            return new Albums[size];
        }
    };
}
