package com.lannelix.hidephotos.utils;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;

import java.util.Collections;

/**
 * Builds the Drive service of a signed-in account, limited to the app data folder. The service's
 * address is R.string.drive_root_url, or the system property "drive.root.url" when it is set.
 */
public class GoogleUtils {

    private static final GoogleUtils instance = new GoogleUtils();

    public static GoogleUtils getInstance() {
        return instance;
    }

    public Drive getDriveService(GoogleSignInAccount account) {
        Context context = App.getInstance();
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(account.getAccount());
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setRootUrl(System.getProperty("drive.root.url", context.getString(R.string.drive_root_url)))
                .setApplicationName(context.getString(R.string.app_name))
                .build();
    }
}
