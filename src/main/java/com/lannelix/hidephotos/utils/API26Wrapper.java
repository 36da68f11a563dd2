/*
 * Creates the low-importance cloud-sync channel and returns a Notification.Builder tied to it.
 * Creating a channel whose id already exists does not change its importance, so repeated calls are
 * harmless apart from possibly renaming it.
 */
package com.lannelix.hidephotos.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lannelix.hidephotos.R;

/**
 * Notification builders on API 26 and later, where each notification needs a channel.
 */
@RequiresApi(Build.VERSION_CODES.O)
public class API26Wrapper {

    private static final String CHANNEL_ID = "cloud_sync";

    public static Notification.Builder getNotificationBuilder(Context context) {
        SystemServices.getNotificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.cloud_channel_name), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
