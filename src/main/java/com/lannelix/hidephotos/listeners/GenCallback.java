/*
 * Generic callback delivering one value of type T to its caller.
 */
package com.lannelix.hidephotos.listeners;

public interface GenCallback<T> {

    void onCallback(T value);
}
