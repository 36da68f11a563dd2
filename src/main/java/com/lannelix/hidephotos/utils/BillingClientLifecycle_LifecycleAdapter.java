/*
 * Forwards lifecycle events to a BillingClientLifecycle: ON_CREATE calls its create method and
 * ON_DESTROY calls its destroy method, while other events and any onAny dispatch do nothing.
 */
package com.lannelix.hidephotos.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingClientLifecycle_LifecycleAdapter implements GeneratedAdapter {
    final BillingClientLifecycle mReceiver;

    BillingClientLifecycle_LifecycleAdapter(BillingClientLifecycle receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // When a MethodCallsLogger is supplied, the method runs only if the logger
                // approves the call for that name and call type; with no logger it always runs.
                if (!hasLogger || logger.approveCall("create", 1)) {
                    this.mReceiver.create();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("destroy", 1)) {
                    this.mReceiver.destroy();
                }
            }
        }
    }
}
