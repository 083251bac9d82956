/*
 * Parcelable push notification with an id, a title and a message, which Android can write to a
 * Parcel and rebuild from one.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotification implements Parcelable {
    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            // Reads the fields in the order writeToParcel writes them: id, title, message.
            // Changing one order without the other mixes up the fields.
            return new PushNotification(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
    public final long id;
    public final String title;
    public final String message;

    public PushNotification(long id, String title, String message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(title);
        out.writeString(message);
    }
}
