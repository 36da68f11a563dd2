/*
 * Gets the system NotificationManager through the application context from App.getInstance, so
 * callers need no Context of their own.
 */
package com.lannelix.hidephotos.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.lannelix.hidephotos.App;

public class SystemServices {

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
