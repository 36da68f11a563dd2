/*
 * Stand-in for Google Sign-In (play-services-auth), which is not rebuilt here: the sign-in intent's
 * answer names one account (the system property "google.account"), which is remembered in shared
 * preferences until GoogleSignInClient.signOut or revokeAccess.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String PREFS = "google_sign_in", ACCOUNT = "authAccount";
    private static Context context;

    public static GoogleSignInClient getClient(Context ctx, GoogleSignInOptions options) {
        context = ctx.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context ctx) {
        String name = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    /** An answer without an account (cancelled, or no account set) fails as Google's does. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(ACCOUNT);
        if (name == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(ACCOUNT, name).apply();
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
