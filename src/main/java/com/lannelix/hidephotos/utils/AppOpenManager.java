package com.lannelix.hidephotos.utils;

/**
 * Slot for the app-open ad; App keeps a field of this type and nothing shows an app-open ad.
 */
public class AppOpenManager {
}
