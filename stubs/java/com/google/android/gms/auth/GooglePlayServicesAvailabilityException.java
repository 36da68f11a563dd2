/* Stand-in for play-services-auth's GooglePlayServicesAvailabilityException, which GoogleAccountCredential catches (see GoogleAuthUtil). */
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
