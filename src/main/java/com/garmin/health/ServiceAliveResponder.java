/*
 * Answers the "is the SDK service alive" query from the service side once it started: the
 * FindMyService binder reads AbstractGarminHealthService.isServiceRunning, and register keeps
 * the responder of the running service.
 */
package com.garmin.health;

import android.content.Context;

final class ServiceAliveResponder {
    private final Context context;

    private ServiceAliveResponder(Context context) {
        this.context = context;
    }

    static void register(Context context) {
        AbstractGarminHealthService.serviceAliveResponder = new ServiceAliveResponder(context);
    }
}
