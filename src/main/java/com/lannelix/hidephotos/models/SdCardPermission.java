/*
 * Pairs a text step with an int resource id and makes the pair Parcelable so it can pass between
 * Android components. The values are fixed at construction because only getters are exposed.
 */
package com.lannelix.hidephotos.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SdCardPermission implements Parcelable {

    private String step;
    private int resId;

    public SdCardPermission(String step, int resId) {
        this.step = step;
        this.resId = resId;
    }

    public String getStep() {
        return step;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes step and then resId; the private Parcel constructor reads them back in this same
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(step);
        parcel.writeInt(resId);
    }

    private SdCardPermission(final Parcel in) {
        step = in.readString();
        resId = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SdCardPermission> CREATOR = new Parcelable.Creator<SdCardPermission>() {
        @NonNull
        public SdCardPermission createFromParcel(@NonNull final Parcel in) {
            return new SdCardPermission(in);
        }

        @NonNull
        public SdCardPermission[] newArray(int size) {
            return new SdCardPermission[size];
        }
    };
}
