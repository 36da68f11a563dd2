/*
 * Runs one FingerprintManager authentication and turns each of its three callback outcomes into a
 * single OnCompleted call carrying a code, a message and a success flag. startAuth makes a fresh
 * CancellationSignal for every run, and stopFingerAuth cancels it. A mismatch and a success both
 * report code 0, so only the flag tells them apart.
 */
package com.lannelix.hidephotos.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.lannelix.hidephotos.listeners.FingerprintListener;

/**
 * Listens for one fingerprint scan and hands the outcome to the listener. Cancelling the scan
 * reports FINGERPRINT_ERROR_CANCELED (5).
 */
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private final FingerprintListener listener;
    /**
     * Null until the first startAuth, which is why stopFingerAuth checks for null; each later
     * startAuth replaces it, so only the latest scan can be stopped.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Context context, FingerprintListener listener) {
        this.listener = listener;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        // With flags 0 and a null Handler, the framework delivers the callbacks on the main
        // looper.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopFingerAuth() {
        // A signal that is already cancelled is left alone, so calling stopFingerAuth twice, or
        // after the scan has ended with an error, does nothing more.
        if (cancellationSignal != null && !cancellationSignal.isCanceled())
            cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        listener.OnCompleted(errorCode, String.valueOf(errString), false);
    }

    @Override
    public void onAuthenticationFailed() {
        // A mismatch does not end the scan, so this can fire several times for one startAuth
        // before a success or an error.
        listener.OnCompleted(0, "Fingerprint doesn't match", false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.OnCompleted(0, "Success", true);
    }
}
