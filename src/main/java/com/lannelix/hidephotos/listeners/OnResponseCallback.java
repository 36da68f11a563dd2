package com.lannelix.hidephotos.listeners;

import java.util.ArrayList;

/**
 * Result of a RoomRequestHandler query or write: one object, a list, or an error message.
 */
public interface OnResponseCallback {

    void onResponse(Object response);

    void onResponseList(ArrayList<?> list);

    void onError(String errorMessage);
}
