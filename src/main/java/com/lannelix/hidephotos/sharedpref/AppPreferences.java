/*
 * Stores app settings (lock credentials and lock type, recovery question, cloud-sync state,
 * subscription flags, and ad and help-screen counters) in Android SharedPreferences, one key per
 * accessor, in either a named preferences file or the default one. Most numbers are saved as
 * strings and read back with Integer.parseInt, flags use putBoolean, and lists and objects are
 * turned into JSON with Gson. The selfie accessors instead go through a static SharedPrefs
 * instance, so init must run once before any of them; every other method takes a Context and needs
 * no init. Writes use apply, which queues the disk write, except in saveArrayData, which uses
 * commit.
 */
package com.lannelix.hidephotos.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.billingclient.api.ProductDetails;
import com.lannelix.hidephotos.models.InAppPurchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppPreferences {
    /**
     * Set once by init and reached only through getPrefs; only the selfie accessors use it.
     */
    private static SharedPrefs sharedPrefs;
    private static Gson gson = new Gson();

    public static void init(Context context) {
        // A second call throws rather than replacing the instance, so callers must make sure init
        // runs exactly once per process.
        if (sharedPrefs != null) {
            throw new RuntimeException("Prefs has already been instantiated");
        }

        sharedPrefs = new SharedPrefs(context);
    }

    private static SharedPrefs getPrefs() {

        // Any selfie accessor called before init ends here with this exception.
        if (sharedPrefs == null) {
            throw new RuntimeException("Prefs has not been instantiated. Call init() with context");
        }

        return sharedPrefs;
    }

    public static void setTotalFiles(Context applicationContext, int totalFiles) {
        // The count is stored as a string in a file and key that share one name, so getTotalFiles
        // must parse it back.
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Total_Files", Context.MODE_PRIVATE).edit();
        editor.putString("Total_Files", String.valueOf(totalFiles));
        editor.apply();
    }

    public static int getTotalFiles(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("Total_Files", Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved; a stored value that is not a decimal integer makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt((mPreferences.getString("Total_Files", String.valueOf(0))));
    }

    public static void setFolderID(Context context, String id) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("NAME_OF_FOLDER", Context.MODE_PRIVATE).edit();
        editor.putString("FOLDER_ID", id);
        editor.apply();
    }

    public static String getFolderID(Context context) {
        SharedPreferences mPreferences = context.getApplicationContext().getSharedPreferences("NAME_OF_FOLDER", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no folder ID has been saved.
        return mPreferences.getString("FOLDER_ID", "");
    }

    public static void setRateUsLimit(Context context, int limit) {
        SharedPreferences.Editor editor = context.getSharedPreferences("rate_us_limit", Context.MODE_PRIVATE).edit();
        editor.putString("rate_us_limit", String.valueOf(limit));
        editor.apply();
    }

    public static int getShowRateUslimit(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("rate_us_limit", Context.MODE_PRIVATE);
        // Defaults to 0 when setRateUsLimit has never run; like the other string-backed numbers,
        // it throws on a non-numeric value.
        return Integer.parseInt((mPreferences.getString("rate_us_limit", String.valueOf(0))));
    }

    /**
     * Instance method, so it needs an AppPreferences object. It writes the length under key + "
     * _size " and each element under key + "_ " + i, and the spaces are part of the keys. For
     * example, key "tags" with {"a","b"} gives "tags _size "=2, "tags_ 0"="a", "tags_ 1"="b". Mode
     * 0 is MODE_PRIVATE.
     */
    public boolean saveArrayData(String[] arrayName, String key, Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("preferencename", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key + " _size ", arrayName.length);
        for (int i = 0; i < arrayName.length; i++)
            editor.putString(key + "_ " + i, arrayName[i]);
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return editor.commit();
    }

    public static void setPassword(Context context, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("password", Context.MODE_PRIVATE).edit();
        editor.putString("password", password);
        editor.apply();
    }

    public static void setSecurityQuestion(Context context, String question) {
        SharedPreferences.Editor editor = context.getSharedPreferences("security_question", Context.MODE_PRIVATE).edit();
        editor.putString("security_question", question);
        editor.apply();
    }

    public static void setSecurityAnswer(Context context, String answer) {
        SharedPreferences.Editor editor = context.getSharedPreferences("security_answer", Context.MODE_PRIVATE).edit();
        editor.putString("security_answer", answer);
        editor.apply();
    }

    public static void setRecovery(Context context, boolean isSet) {
        SharedPreferences.Editor editor = context.getSharedPreferences("recovery_set", Context.MODE_PRIVATE).edit();
        // The flag is stored as the text "true" or "false"; isRecoverySet compares it without
        // regard to case.
        if (isSet)
            editor.putString("recovery_set", "true");
        else
            editor.putString("recovery_set", "false");
        editor.apply();
    }

    public static void setTREE_URI(Context context, Uri path) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TreeURI_PREf", Context.MODE_PRIVATE).edit();
        // String.valueOf turns a null Uri into the text "null", which getTREE_URI would then
        // return as is.
        editor.putString("TreeURI", String.valueOf(path));
        editor.apply();
    }

    public static String getTREE_URI(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("TreeURI_PREf", 0);
        // Returns the Uri's text form, or an empty string when none was saved; callers get a
        // String, not a Uri.
        return pref.getString("TreeURI", "");
    }


    public static boolean isRecoverySet(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("recovery_set", 0);
        String value = pref.getString("recovery_set", "");
        // A missing value reads as an empty string, which is not "true", so this returns false
        // until setRecovery(true) has run.
        if (value.equalsIgnoreCase("true")) {
            return true;
        } else
            return false;
    }


    public static void setPinLength(Context context, int length) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pin_length", Context.MODE_PRIVATE).edit();
        editor.putString("pin_length", String.valueOf(length));
        editor.apply();
    }

    public static void setPinLengthTemp(Context context, int length) {
        // Kept in its own file and key, so writing the temporary length leaves pin_length
        // unchanged.
        SharedPreferences.Editor editor = context.getSharedPreferences("pin_length_temp", Context.MODE_PRIVATE).edit();
        editor.putString("pin_length_temp", String.valueOf(length));
        editor.apply();
    }

    public static String getPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences("password", 0);
        return pref.getString("password", "");
    }

    public static String getSecurityQuestion(Context context) {
        SharedPreferences pref = context.getSharedPreferences("security_question", 0);
        return pref.getString("security_question", "");
    }

    public static String getSecurityAnswer(Context context) {
        SharedPreferences pref = context.getSharedPreferences("security_answer", 0);
        return pref.getString("security_answer", "");
    }


    public static int getPinLength(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("pin_length", Context.MODE_PRIVATE);
        // Defaults to 0 when no PIN length was saved; a non-numeric stored value makes parseInt
        // throw.
        return Integer.parseInt((mPreferences.getString("pin_length", String.valueOf(0))));

    }

    public static int getPinLengthTemp(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("pin_length_temp", Context.MODE_PRIVATE);
        // Same parsing and default of 0 as getPinLength, but it reads the separate temporary key.
        return Integer.parseInt((mPreferences.getString("pin_length_temp", String.valueOf(0))));

    }

    public static void setPattern(Context context, String pattern) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pattern", Context.MODE_PRIVATE).edit();
        editor.putString("pattern", pattern);
        editor.apply();
    }

    public static String getPattern(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("pattern", 0);
        return pref.getString("pattern", "");
    }

    public static void setLockType(Context context, String type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lock_type", Context.MODE_PRIVATE).edit();
        editor.putString("lock_type", type);
        editor.apply();
    }

    public static String getLockType(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("lock_type", 0);
        // Falls back to "Calculator Lock" when no lock type was chosen; comparisons against this
        // value must match the exact string.
        return pref.getString("lock_type", "Calculator Lock");
    }

    public static void setPinSettingType(Context context, String type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CHANGE_OR_CREATE", Context.MODE_PRIVATE).edit();
        editor.putString("CHANGE_OR_CREATE", type);
        editor.apply();
    }

    public static String getPinSettingType(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("CHANGE_OR_CREATE", 0);
        // Falls back to "create_password" when setPinSettingType has never run.
        return pref.getString("CHANGE_OR_CREATE", "create_password");
    }

    public static boolean isShowRateUsLayout(Context mContext) {
        // Defaults to true and stays true until saveNeverShowRateUsLayout writes false; no method
        // here sets it back to true.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isShowRateUsLayout", true);
    }

    public static void saveNeverShowRateUsLayout(Context context) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isShowRateUsLayout", false);
        editor.apply();
    }

    public static boolean isAppWentToBackground(Context mContext) {
        // False until saveAppWentToBackground stores otherwise.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isAppWentToBackground", false);
    }

    public static void saveAppWentToBackground(Context context, boolean isAppWentToBackground) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isAppWentToBackground", isAppWentToBackground);
        editor.apply();
    }

    public static boolean isShowPremiumDialog(Context mContext) {
        // Defaults to true; saveNeverShowPremiumDialog stores whatever boolean it is given, so it
        // can turn the dialog back on.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isShowPremiumDialog", true);
    }

    public static void saveNeverShowPremiumDialog(Context context, boolean isShowPremiumDialog) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isShowPremiumDialog", isShowPremiumDialog);
        editor.apply();
    }

    public static boolean isCheckTotalFileDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCheckTotalFileDone", false);
    }

    public static void saveCheckTotalFile(Context context, boolean check) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isCheckTotalFileDone", check);
        editor.apply();
    }

    public static boolean isPrivateCamEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPrivateCamEnable", false);
    }

    public static void savePrivateCameEnable(Context context, boolean check) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isPrivateCamEnable", check);
        editor.apply();
    }

    public static void saveLastScreenName(Context context, String lastScreen) {
        // Same file name as Keys.LOCKX_PREF, which the help and ad counters use, but under its own
        // "lastScreen" key.
        SharedPreferences.Editor editor = context.getSharedPreferences("LOCKX_PREF", Context.MODE_PRIVATE).edit();
        editor.putString("lastScreen", lastScreen);
        editor.apply();
    }

    public static String getLastScreenName(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("LOCKX_PREF", Context.MODE_PRIVATE);
        return mPreferences.getString("lastScreen", "");
    }

    public static void saveAccountInfo(Context context, GoogleSignInAccount googleSignInAccount) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        // Gson serializes the account object field by field through reflection.
        editor.putString("Account", new Gson().toJson(googleSignInAccount));
        editor.apply();
    }

    public static GoogleSignInAccount getAccountInfo(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        String json = mPreferences.getString("Account", "");
        // With nothing saved, json is an empty string, for which Gson returns null, so callers
        // must handle a null account.
        return new Gson().fromJson(json, GoogleSignInAccount.class);
    }

    public static boolean getisBackUp(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isBackUp", false);
    }

    public static void saveisBackUp(Context context, Boolean isBackUp) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isBackUp", isBackUp);
        editor.apply();
    }

    public static boolean getisFirstTime(Context mContext) {
        // Defaults to true, so a fresh install counts as the first run until
        // saveisFirstTime(false) is called.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isFirstTime", true);
    }

    public static void saveisFirstTime(Context context, Boolean isFirstTime) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isFirstTime", isFirstTime);
        editor.apply();
    }

    public static boolean getIsDownloadComplete(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("IsDownloadComplete", false);
    }

    // Manage FIngerprint
    public static void saveisFingerprintEnable(Context context, Boolean isFingerprintEnable) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isFingerprintEnable", isFingerprintEnable);
        editor.apply();
    }

    public static boolean getisFingerprintEnable(Context mContext) {
        // Fingerprint unlock is off until saveisFingerprintEnable(true) is stored.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isFingerprintEnable", false);
    }

    // MANAGE THEME
    public static void saveIsDarkThemeEnable(Context context, Boolean IsDarkThemeEnable) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("IsDarkThemeEnable", IsDarkThemeEnable);
        editor.apply();
    }

    public static boolean getIsDarkThemeEnable(Context mContext) {
        // Dark theme defaults to on when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("IsDarkThemeEnable", true);
    }


    public static void saveIsDownloadComplete(Context context, Boolean IsDownloadComplete) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("IsDownloadComplete", IsDownloadComplete);
        editor.apply();
    }

    public static void saveIsDeleteComplete(Context context, Boolean isDeleteComplete) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("IsDeleteComplete", isDeleteComplete);
        editor.apply();
    }

    public static boolean getIsDeleteComplete(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("IsDeleteComplete", false);
    }

    public static void saveSynchronizedFiles(Context context, List<String> synchronizedFiles) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sync", Context.MODE_PRIVATE).edit();
        // The list is stored as a JSON array under "SynchronizedFiles" in the "sync" file.
        editor.putString("SynchronizedFiles", new Gson().toJson(synchronizedFiles));
        editor.apply();
    }

    public static List<String> getSynchronizedFiles(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
        String json = mPreferences.getString("SynchronizedFiles", "");
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime so Gson
        // builds a list of strings; the result is null when nothing was saved.
        List<String> paths = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return paths;
    }

    public static boolean getisOnlyWifi(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isOnlyWifi", false);
    }

    public static void saveisOnlyWifi(Context context, Boolean isOnlyWifi) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isOnlyWifi", isOnlyWifi);
        editor.apply();
    }

    public static void saveNotDeletedFiles(Context context, List<String> filePaths) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sync", Context.MODE_PRIVATE).edit();
        // Same "sync" file as saveSynchronizedFiles but a different key, so the two lists never
        // overwrite each other.
        editor.putString("filePaths", new Gson().toJson(filePaths));
        editor.apply();
    }

    public static List<String> getNotDeletedFiles(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
        String json = mPreferences.getString("filePaths", "");
        // Same decoding as getSynchronizedFiles; returns null when no list was saved.
        List<String> paths = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return paths;
    }


    public static boolean getHasYearlySubscription(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasYearlySubscription", false);
    }

    public static void saveHasYearlySubscription(Context context, Boolean hasYearlySubscription) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("hasYearlySubscription", hasYearlySubscription);
        editor.apply();
    }

    public static boolean getHasMonthlySubscription(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasMonthlySubscription", false);
    }

    public static void saveHasMonthlySubscription(Context context, Boolean hasMonthlySubscription) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("hasMonthlySubscription", hasMonthlySubscription);
        editor.apply();
    }

    public static boolean getHasUnlimitedAccess(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasUnlimitedAccess", false);
    }

    public static void saveHasUnlimitedAccess(Context context, Boolean hasUnlimitedAccess) {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("hasUnlimitedAccess", hasUnlimitedAccess);
        editor.apply();
    }

    /**
     * Clears the three subscription flags with three separate apply calls; it does not touch the
     * is_premium flag written by setIsPremium.
     */
    public static void saveNotPremium(Context context) {
        Boolean disable = false;
        saveHasMonthlySubscription(context, disable);
        saveHasUnlimitedAccess(context, disable);
        saveHasYearlySubscription(context, disable);
    }

    public static void setLastSelfieViewed(boolean viewed) {
        // Goes through the SharedPrefs instance, so init must have run.
        getPrefs().put(Keys.LAST_SELFIE_VIEW, viewed);
    }

    public static boolean isLastSelfieViewed() {
        // Defaults to true, so with nothing stored the last selfie counts as already viewed.
        return getPrefs().get(Keys.LAST_SELFIE_VIEW, true);
    }

    public static void setLastSelfieTime() {
        // Stores the current wall-clock time in milliseconds; getLastSelfieTime returns 0 if this
        // has never run.
        getPrefs().put(Keys.LAST_SELFIE_TIME, System.currentTimeMillis());
    }

    public static long getLastSelfieTime() {
        return getPrefs().get(Keys.LAST_SELFIE_TIME, 0L);
    }

    public static void setIntruderSelfie(boolean val) {
        getPrefs().put(Keys.INTRUDER_SELFIE, val);
    }

    public static boolean isIntruderSelfieEnabled() {
        return getPrefs().get(Keys.INTRUDER_SELFIE, false);
    }

    public static int getSelfieAttempts() {
        // Defaults to 1 attempt when nothing has been stored.
        return getPrefs().get(Keys.SELFIE_ATTEMPTS, 1);
    }

    public static void setSelfieAttempts(int attempt) {
        getPrefs().put(Keys.SELFIE_ATTEMPTS, attempt);
    }


    public static void setLimit(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("limit", Context.MODE_PRIVATE);
        // Reads the stored value (50 if absent) and saves it plus one, so the first call stores
        // 51. Only getLimit and this method share the key.
        int limit = Integer.parseInt((mPreferences.getString("limit", String.valueOf(50))));
        limit++;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("limit", String.valueOf(limit));
        editor.apply();
    }

    public static int getLimit(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("limit", Context.MODE_PRIVATE);
        return Integer.parseInt((mPreferences.getString("limit", String.valueOf(50))));
    }

    /**
     * One-shot flag: the first call finds the default true, stores false and returns true, and
     * every later call returns false. The cloud, intruder and calculator help checks below follow
     * the same pattern.
     */
    public static boolean isGalleryHelp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        boolean isPressed = pref.getBoolean(Keys.GALLERY_HELP, true);
        if (isPressed) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(Keys.GALLERY_HELP, false);
            edit.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCloudHelp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        boolean isPressed = pref.getBoolean(Keys.CLOUD_HELP, true);
        if (isPressed) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(Keys.CLOUD_HELP, false);
            edit.apply();
            return true;
        } else {
            return false;
        }
    }


    public static boolean isIntruderHelp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        boolean isPressed = pref.getBoolean(Keys.INTRUDER_HELP, true);
        if (isPressed) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(Keys.INTRUDER_HELP, false);
            edit.apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The count starts at 2 by default. The first call sees 2, stores 3 and returns false; the
     * second sees 3, resets to 0 and returns true. After that, calls go 0→1, 1→2 and 2→3 returning
     * false, and the fourth returns true, so true comes every fourth call.
     */
    public static boolean isPremiumHelp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        int count = pref.getInt(Keys.PREMIUM_HELP, 2);
        if (count > 2) {
            setPremiumHelp(context, 0);
            return true;
        } else {
            setPremiumHelp(context, count + 1);
            return false;
        }
    }

    public static void setPremiumHelp(Context context, int count) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(Keys.PREMIUM_HELP, count);
        edit.apply();
    }

    /**
     * Writes false, while isCalIntroduced defaults to true, so isCalIntroduced returns true until
     * this has run and false afterwards.
     */
    public static void setCalIntroduced(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("IS_CAL_INTRODUCED", false);
        edit.apply();
    }

    public static boolean isCalIntroduced(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        return pref.getBoolean("IS_CAL_INTRODUCED", true);
    }

    public static boolean isCalculatorHelp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        boolean isPressed = pref.getBoolean(Keys.CALCULATOR_HELP, true);
        if (isPressed) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(Keys.CALCULATOR_HELP, false);
            edit.apply();
            return true;
        } else {
            return false;
        }
    }

    private static int getClickEventCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        return pref.getInt(Keys.CLICK_EVENT_COUNT, 0);
    }

    /**
     * Starting from 0: 0 stores 1 and returns false, 1 stores 2 and returns false, 2 is above 1 so
     * it resets to 0 and returns true. That gives true on every third call.
     */
    public static boolean isShowInterstitialAdd(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        SharedPreferences.Editor edit = pref.edit();
        if (getClickEventCount(context) > 1) {
            edit.putInt(Keys.CLICK_EVENT_COUNT, 0);
            edit.apply();
            return true;
        } else {
            edit.putInt(Keys.CLICK_EVENT_COUNT, getClickEventCount(context) + 1);
            edit.apply();
            return false;
        }
    }

    private static int getRewardAdCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        return pref.getInt(Keys.REWARD_VIDEO_COUNT, 0);
    }

    public static void enableRewardedVideoAd(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        SharedPreferences.Editor edit = pref.edit();
        // Setting the count to 4 makes the next isShowRewardedVideoAd call see a value above 2 and
        // return true at once.
        edit.putInt(Keys.REWARD_VIDEO_COUNT, 4);
        edit.apply();
    }

    public static boolean isShowRewardedVideoAd(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Keys.LOCKX_PREF, 0);
        SharedPreferences.Editor edit = pref.edit();
        // From 0 the calls go 0→1, 1→2 and 2→3 returning false, then 3 resets to 0 and returns
        // true, which gives true on every fourth call.
        if (getRewardAdCount(context) > 2) {
            edit.putInt(Keys.REWARD_VIDEO_COUNT, 0);
            edit.apply();
            return true;
        } else {
            edit.putInt(Keys.REWARD_VIDEO_COUNT, getRewardAdCount(context) + 1);
            edit.apply();
            return false;
        }
    }


    /**
     * The purchase is stored as JSON under Keys.PURCHASE in the default preferences.
     */
    public static void setPurchase(Context context, InAppPurchase purchase) {
        Gson gson = new Gson();
        String json = gson.toJson(purchase);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(Keys.PURCHASE, json)
                .apply();
    }

    public static InAppPurchase getPurchase(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Keys.PURCHASE, null);
        // A missing entry reads as null, and then this method returns null instead of calling
        // Gson.
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, InAppPurchase.class);
        }

        return null;
    }

    public static void setIsPremium(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(Keys.KEY_IS_PREMIUM, value)
                .apply();
    }

    public static boolean isPremium(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(Keys.KEY_IS_PREMIUM, false);
    }

    /**
     * The caller supplies the key, so each product can be stored under its own entry in the
     * default preferences; Gson serializes the object through reflection.
     */
    public static void saveSkuDetails(Context context, ProductDetails skuDetails, String key) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, new Gson().toJson(skuDetails))
                .apply();
    }

    public static ProductDetails getSkuDetails(Context context, String key) {
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, null);

        // Returns null when nothing was saved under this key.
        if (json == null) {
            return null;
        }

        return new Gson().fromJson(json, ProductDetails.class);
    }

    /**
     * The token goes into the default preferences under a key the caller chooses, sharing that
     * space with every other default-file key such as "is_premium", so keys must not collide.
     */
    public static void setToken(Context context, String token, String key) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, token)
                .apply();
    }

    public static String getToken(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, null);
    }

}
