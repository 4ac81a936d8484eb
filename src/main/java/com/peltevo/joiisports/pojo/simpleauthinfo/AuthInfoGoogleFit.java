/*
 * Presenter for the Google Fit link, which works on-device through GoogleFitManager instead of a
 * partner API and redirect URL. The constructor builds a manager and hands it to the view before
 * any action runs. Link state is read from that manager's permissions plus whether the app is
 * installed. Back handling depends on the page's progress step, and redirect URIs are ignored.
 */
package com.peltevo.joiisports.pojo.simpleauthinfo;

import android.content.Context;
import android.net.Uri;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.GoogleFitManager;

public class AuthInfoGoogleFit extends AuthInfoBase{

    private GoogleFitManager fitnessManager;


    public AuthInfoGoogleFit(Context context, AuthPageInterface.View view) {
        super(context, view);


        // The view receives this instance, while the install checks below go through
        // GoogleFitManager.getInstance instead.
        fitnessManager = new GoogleFitManager(context);
        view.initFitnessManager(fitnessManager);




    }


    @Override
    public int getAuthIconId() {
        return R.drawable.google_fit_icon;
    }

    @Override
    public String getAuthName() {
        return context.getString(R.string.google_fit_full_name);

    }


    @Override
    public String getHasAuthDescription() {
        return context.getString(R.string.auth_has_auth_description_for_google);

    }

    @Override
    public String getNoAuthDescription() {
        return context.getString(R.string.auth_no_auth_description_for_google);
    }

    /**
     * The format has no arguments, so the title is the resource text as it stands.
     */
    @Override
    public String getAuthPageTitle() {
        return String.format(context.getString(R.string.joii_to_connect_google_fit));
    }


    @Override
    public String getAuthDoneButtonName() {
        return context.getString(R.string.re_linked_to_garmin);
    }

    /**
     * Shows the success page only when permissions are granted and the app is installed; missing
     * either one gives notAuthYet.
     */
    @Override
    public void startAuthCheck() {
        if(fitnessManager.hasPermissions() == true && GoogleFitManager.getInstance(context).isGoogleFitInstalled()){
            view.showAuthSuccessPage();
        }else{
            view.notAuthYet();
        }

    }

    @Override
    public void startAuthAction() {
        // Linking starts from a hint page rather than a fetched URL, so authUrl is never set here.
        view.showGoogleFitHintPage();
    }


    @Override
    public void onBackPress(int progress) {
        // At progress step 3, back shows a hint instead of closing: the start hint if the app is
        // installed, otherwise the install hint. Any other step closes the page.
        if(progress== 3){
            if(GoogleFitManager.getInstance(context).isGoogleFitInstalled()) {
                view.showCheckGoogleFitStartHint();
            }else{
                view.showInstallGoogleFitHint();
            }
        }else {
            view.closePage();
        }
    }

    @Override
    public void authDoneAction() {
        view.closePage();
    }

    /**
     * Redirects back into the app are ignored for this vendor.
     */
    @Override
    public void getReturnSchemeAction(Uri uri) {

    }


}
