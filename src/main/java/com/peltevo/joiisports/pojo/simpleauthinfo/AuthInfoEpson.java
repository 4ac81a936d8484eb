/*
 * Presenter for linking and unlinking the Epson account, keyed by the current profile's uId. Each
 * action hands AsyncTaskRunner a callback whose threadAction makes the PartnerApiManager call and
 * whose uiAction turns the result into exactly one view call. A failed response goes to
 * view.internetError with its error uuid, and a missing connection goes to view.noInternet. A
 * successful startAuthAction stores the start URL before the auth page is shown, so getAuthUrl is
 * filled by the time the page reads it.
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

public class AuthInfoEpson extends AuthInfoBase{
    public AuthInfoEpson(Context context, AuthPageInterface.View view) {
        super(context, view);
    }

    @Override
    public int getAuthIconId() {
        return R.drawable.epsonlink_icon;
    }

    /**
     * Always non-null, so the inherited description getters use the formatted strings and never
     * the fallback.
     */
    @Override
    public String getAuthName() {
        return context.getString(R.string.epson_full_name);
    }

    @Override
    public String getStartAuthButtonHasAuthedName() {
        return context.getString(R.string.re_linked);
    }

    /**
     * Fetches a fresh start URL on every call and does not reuse the authUrl stored earlier.
     */
    @Override
    public void startAuthAction() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().getEpsonAuthUrl(context, GlobalPojoFunction.getProfile(context).getuId());
                    }

                    @Override
                    public void uiAction(AuthData data) {
                        // setAuthUrl must run before showAuthPage, so the page finds the new URL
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
     * Produces three outcomes: already linked calls hasAuthDone, reachable but not linked calls
     * notAuthYet, and a failed response calls internetError.
     */
    @Override
    public void startAuthCheck() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().checkEpsonAuth(context, GlobalPojoFunction.getProfile(context).getuId());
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
     * Removes the link for the current profile's uId; only a successful response reports
     * deAuthSuccess.
     */
    @Override
    public void startDeAuthAction() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, APIResponse>() {

                    @Override
                    public APIResponse threadAction(Void data) {
                        return PartnerApiManager.getInstance().deAuthEpson(context, GlobalPojoFunction.getProfile(context).getuId());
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
