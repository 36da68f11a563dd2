package com.lannelix.hidephotos.utils;

/**
 * Told when an ad is over, so the caller can go on (navigate, restore, hide the ad button).
 */
public abstract class MyAdListener {
    public abstract void onAdClosed();
}
