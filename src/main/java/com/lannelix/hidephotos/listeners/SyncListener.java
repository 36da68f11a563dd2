package com.lannelix.hidephotos.listeners;

/**
 * Told when one upload has finished, with whether it went through.
 */
public interface SyncListener {

    void OnSynchronized(boolean response);
}
