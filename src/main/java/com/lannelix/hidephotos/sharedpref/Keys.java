/*
 * Preference key names, and the LOCKX_PREF file name, that AppPreferences reads and writes.
 */
package com.lannelix.hidephotos.sharedpref;

public interface Keys {

    String LAST_SELFIE_VIEW = "LAST_SELFIE_VIEW";
    String LAST_SELFIE_TIME = "LAST_SELFIE_TIME";
    String INTRUDER_SELFIE = "INTRUDER_SELFIE";
    String SELFIE_ATTEMPTS = "SELFIE_ATTEMPTS";

    String LOCKX_PREF = "LOCKX_PREF";
    String GALLERY_HELP = "GALLERY_HELP";
    String INTRUDER_HELP = "INTRUDER_HELP";
    String CLOUD_HELP = "CLOUD_HELP";
    String CALCULATOR_HELP = "CALCULATOR_HELP";
    String CLICK_EVENT_COUNT = "CLICK_EVENT_COUNT";
    String REWARD_VIDEO_COUNT = "REWARD_VIDEO_COUNT";
    String PREMIUM_HELP = "PREMIUM_HELP";

    /**
     * These keys live in the default preferences file, not in the LOCKX_PREF file.
     */
    String KEY_IS_PREMIUM = "is_premium";
    String PURCHASE = "purchase";
    String IS_SHOW_AD = "IS_SHOW_AD";
}
