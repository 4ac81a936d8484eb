/*
 * Where the app's server is: the base URL comes from the server setting
 * (UserPreferences.getServerUrl), so image paths the server answers with are read from the same host.
 */
package com.peltevo.joiisports.serviceMediator;

import android.content.Context;

import com.peltevo.joiisports.util.UserPreferences;

public class ServiceMediator {
    private final Context context;

    private ServiceMediator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ServiceMediator getInstance(Context context) {
        return new ServiceMediator(context);
    }

    public String getBaseUrl() {
        return UserPreferences.getInstance(context).getServerUrl();
    }

    // part app-main
    public boolean isLoggedIn() {
        return UserPreferences.getInstance(context).isLoggedIn();
    }
}
