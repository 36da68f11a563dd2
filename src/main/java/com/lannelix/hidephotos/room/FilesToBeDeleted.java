/*
 * Room entity for the FilesToBeDeleted table whose only column, image_id, is also the primary key,
 * so each id appears at most once. It is Parcelable, and that single string is its whole payload.
 */
package com.lannelix.hidephotos.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "FilesToBeDeleted")
public class FilesToBeDeleted implements Parcelable {

    @PrimaryKey
    @NonNull
    private String image_id;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /**
     * Room builds rows through this no-argument constructor; image_id stays null until setImage_id
     * runs.
     */
    public FilesToBeDeleted() {
    }

    protected FilesToBeDeleted(Parcel in) {
        image_id = in.readString();
    }

    public static final Creator<FilesToBeDeleted> CREATOR = new Creator<FilesToBeDeleted>() {
        @Override
        public FilesToBeDeleted createFromParcel(Parcel in) {
            return new FilesToBeDeleted(in);
        }

        @Override
        public FilesToBeDeleted[] newArray(int size) {
            return new FilesToBeDeleted[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
