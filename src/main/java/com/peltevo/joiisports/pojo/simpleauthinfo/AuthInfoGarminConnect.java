/*
 * Presenter for linking the Garmin Connect account. Its PartnerApiManager calls take only the
 * context, with no profile uId passed here. Start and check run through AsyncTaskRunner callbacks
 * that map each response onto one view call. De-auth is not overridden, so startDeAuthAction keeps
 * the inherited behaviour of calling view.noAuthInfo().
 */
package com.peltevo.joiisports.pojo.simpleauthinfo;

import android.content.Context;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.PartnerApiManager;
import com.peltevo.joiisports.pojo.partner.AuthData;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;

public class AuthInfoGarminConnect extends AuthInfoBase{
    public AuthInfoGarminConnect(Context context, AuthPageInterface.View view) {
        super(context, view);
    }

    @Override
    public int getAuthIconId() {
        return R.drawable.garmin_icon;
    }

    @Override
    public String getAuthName() {
        return context.getString(R.string.garmin_connect_full_name);
    }

    /**
     * Uses the Garmin-specific relink label instead of the generic re_linked string.
     */
    @Override
    public String getStartAuthButtonHasAuthedName() {
        return context.getString(R.string.re_linked_to_garmin);
    }


    /**
     * On success the returned start URL is stored through setAuthUrl before the auth page is
     * shown, so getAuthUrl holds it when the page opens.
     */
    @Override
    public void startAuthAction() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().getGarminConnectAuthUrl(context);
                    }

                    @Override
                    public void uiAction(AuthData data) {
                        // A failed response shows internetError with its uuid; the stored authUrl
                        // is left unchanged.
                        if (data.isSuccess()) {
                            setAuthUrl(data.getStartAuthUrl());
                            view.showAuthPage();
                        } else {
                            view.internetError(data.getErrorUuid());
                        }
                    }

                    @Override
                    public void noInternet(int reqCode) {
                        view.noInternet();
                    }
                },null);
    }


    /**
     * Success splits on isUserAuth into hasAuthDone or notAuthYet; failure goes to internetError,
     * and no connection to noInternet.
     */
    @Override
    public void startAuthCheck() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().checkGarminConnectAuth(context);
                    }

                    @Override
                    public void uiAction(AuthData data) {
                        if (data.isSuccess()) {
                            if (data.isUserAuth()) {
                                view.hasAuthDone();
                            } else {
                                view.notAuthYet();
                            }
                        } else {
                            view.internetError(data.getErrorUuid());
                        }
                    }

                    @Override
                    public void noInternet(int reqCode) {
                        view.noInternet();
                    }
                },null);
    }
}
