package com.lannelix.hidephotos.listeners;

/**
 * Result of a fingerprint scan; flag is the FingerprintManager error code (5 = cancelled).
 */
public interface FingerprintListener {

    void OnCompleted(int flag, String msg, boolean success);
}
