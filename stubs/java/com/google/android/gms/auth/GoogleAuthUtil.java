/*
 * Stand-in for play-services-auth's token source that GoogleAccountCredential calls: the signed-in
 * account (see GoogleSignIn) gets its name as token, which the Drive stand-in (drive.DriveServer) takes.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getEmail().equals(accountName)) throw new GoogleAuthException("Not signed in: " + accountName);
        return accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
