/*
 * Builds the client side's control center once the service is running (initialize).
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;

public interface ConnectionFactory {
    ControlCenterBase create(Context context, InitArgs initArgs) throws Exception;
}
