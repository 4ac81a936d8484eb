/*
 * Presenter for linking and unlinking the Fitbit account, keyed by the current profile's uId.
 * Start, check and de-auth each pass AsyncTaskRunner a callback that calls PartnerApiManager in
 * threadAction and maps the result onto one view call in uiAction. Failed responses go to
 * view.internetError with the error uuid, and a missing connection goes to view.noInternet.
 * startAuthAction stores the returned start URL through setAuthUrl before showing the auth page,
 * so the page can read it from getAuthUrl.
 */
package com.peltevo.joiisports.pojo.simpleauthinfo;

import android.content.Context;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.PartnerApiManager;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.partner.AuthData;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;

public class AuthInfoFitbit extends AuthInfoBase{
    public AuthInfoFitbit(Context context, AuthPageInterface.View view) {
        super(context, view);
    }

    @Override
    public int getAuthIconId() {
        return R.drawable.fitbit_icon;
    }

    /**
     * A non-null name makes the inherited description getters use their formatted strings rather
     * than the fallback.
     */
    @Override
    public String getAuthName() {
        return context.getString(R.string.fitbit_full_name);
    }

    @Override
    public String getStartAuthButtonHasAuthedName() {
        return context.getString(R.string.re_linked);

    }


    /**
     * Each call requests a new start URL; any authUrl stored earlier is overwritten on success.
     */
    @Override
    public void startAuthAction() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().getFitbitAuthUrl(context, GlobalPojoFunction.getProfile(context).getuId());
                    }

                    @Override
                    public void uiAction(AuthData data) {
                        // The URL is stored before showAuthPage because the page reads it back
                        // through getAuthUrl.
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
     * A successful check splits on isUserAuth into hasAuthDone or notAuthYet; an unsuccessful one
     * shows internetError.
     */
    @Override
    public void startAuthCheck() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().checkFitbitAuth(context, GlobalPojoFunction.getProfile(context).getuId());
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


    /**
     * Unlinks the current profile's uId; on success the view gets deAuthSuccess, otherwise
     * internetError with the uuid.
     */
    @Override
    public void startDeAuthAction() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, APIResponse>() {

                    @Override
                    public APIResponse threadAction(Void data) {
                        return PartnerApiManager.getInstance().deAuthFitbit(context, GlobalPojoFunction.getProfile(context).getuId());
                    }

                    @Override
                    public void uiAction(APIResponse response) {
                        if (response.isSuccess()) {
                            view.deAuthSuccess();
                        } else {
                            view.internetError(response.getErrorUuid());
                        }
                    }

                    @Override
                    public void noInternet(int reqCode) {
                        view.noInternet();
                    }
                },null);
    }

}
