/*
 * Presenter for linking the Garmin Health account. It shares the Garmin icon and relink label with
 * the Connect variant but uses its own name and join-specific description strings. Start and check
 * call PartnerApiManager with only the context through AsyncTaskRunner callbacks, then map each
 * result onto one view call. De-auth is inherited, so it only calls view.noAuthInfo().
 */
package com.peltevo.joiisports.pojo.simpleauthinfo;

import android.content.Context;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.PartnerApiManager;
import com.peltevo.joiisports.pojo.partner.AuthData;

import async.AsyncActionCallback;
import async.AsyncTaskRunner;

public class AuthInfoGarminHealth extends AuthInfoBase{
    public AuthInfoGarminHealth(Context context, AuthPageInterface.View view) {
        super(context, view);
    }

    @Override
    public int getAuthIconId() {
        return R.drawable.garmin_icon;
    }

    @Override
    public String getAuthName() {
        return context.getString(R.string.garmin_health_full_name);
    }

    /**
     * Unlike the base version there is no null fallback, because getAuthName here always returns a
     * resource string.
     */
    @Override
    public String getHasAuthDescription() {
        return context.getString(R.string.auth_has_auth_description_full_join, getAuthName(), context.getString(R.string.joii_capital));

    }

    @Override
    public String getNoAuthDescription() {
        return context.getString(R.string.auth_no_auth_description_with_join, getAuthName(), context.getString(R.string.joii_capital));
    }

    @Override
    public String getStartAuthButtonHasAuthedName() {
        return context.getString(R.string.re_linked_to_garmin);
    }

    /**
     * The start URL is stored through setAuthUrl before showAuthPage, so the page can read it back
     * through getAuthUrl.
     */
    @Override
    public void startAuthAction() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().getGarminHealthAuthUrl(context);
                    }

                    @Override
                    public void uiAction(AuthData data) {
                        if (data.isSuccess()) {
                            setAuthUrl(data.getStartAuthUrl());
                            view.showAuthPage();
                        } else {
                            view.internetError(data.getErrorUuid());
                        }
                    }

                    // reqCode is ignored; the view always gets the same no-internet state.
                    @Override
                    public void noInternet(int reqCode) {
                        view.noInternet();
                    }
                },null);
    }

    /**
     * Three outcomes: linked calls hasAuthDone, not linked calls notAuthYet, and a failed response
     * calls internetError with the uuid.
     */
    @Override
    public void startAuthCheck() {
        AsyncTaskRunner.getInstance().execute(
                context,
                new AsyncActionCallback<Void, AuthData>() {

                    @Override
                    public AuthData threadAction(Void data) {
                        return PartnerApiManager.getInstance().checkGarminHealthAuth(context);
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
