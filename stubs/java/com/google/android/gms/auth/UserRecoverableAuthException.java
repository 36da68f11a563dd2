/* Stand-in for play-services-auth's UserRecoverableAuthException, which GoogleAccountCredential catches (see GoogleAuthUtil). */
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
