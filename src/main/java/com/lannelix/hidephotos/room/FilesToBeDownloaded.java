/*
 * Room entity for the FilesToBeDownloaded table, one row per file id, recording the file's name
 * and the album it belongs to. It is Parcelable and writes and reads fileId, fileName and
 * albumName in that order.
 */
package com.lannelix.hidephotos.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "FilesToBeDownloaded")
public class FilesToBeDownloaded implements Parcelable {

    /**
     * fileId is the primary key, so queuing the same id twice maps to a single row.
     */
    @PrimaryKey
    @NonNull
    private String fileId;

    private String fileName;

    /**
     * Stores the album by name, the same kind of value Albums uses as its key; no foreign key ties
     * the two tables here.
     */
    private String albumName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the same CREATOR instance declared below; nothing new is created.
     */
    public static Creator<FilesToBeDownloaded> getCREATOR() {
        return CREATOR;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public FilesToBeDownloaded() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; each comes back null if it
     * was null when written.
     */
    protected FilesToBeDownloaded(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        albumName = in.readString();
    }

    public static final Creator<FilesToBeDownloaded> CREATOR = new Creator<FilesToBeDownloaded>() {
        @Override
        public FilesToBeDownloaded createFromParcel(Parcel in) {
            return new FilesToBeDownloaded(in);
        }

        @Override
        public FilesToBeDownloaded[] newArray(int size) {
            return new FilesToBeDownloaded[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(albumName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
