/*
 * Contract between the partner-link page and its presenter: the page forwards user events to
 * Presenter, and Presenter answers only by calling View methods.
 */
package com.peltevo.joiisports.pojo.simpleauthinfo;

import android.net.Uri;

import com.peltevo.joiisports.manager.GoogleFitManager;

public interface AuthPageInterface {


    /**
     * Actions the page triggers; progress in onBackPress is the page's current step.
     */
    interface Presenter{

        void startAuthCheck();
        void authDoneAction();
        void startAuthAction();
        void startDeAuthAction();
        void getReturnSchemeAction(Uri uri);
        void onBackPress(int progress);

    }

    /**
     * Page states a presenter can request; internetError receives the response error uuid, and
     * initFitnessManager is used only by the Google Fit presenter.
     */
    interface View{

        void showAuthPage();
        void notAuthYet();
        void hasAuthDone();
        void noInternet();
        void noAuthInfo();
        void deAuthSuccess();
        void internetError(String uuid);
        void closePage();
        void showAuthFailedPage(String errorCodeString);
        void showGoogleFitHintPage();
        void showInstallGoogleFitHint();
        void showAuthSuccessPage();
        void showCheckGoogleFitStartHint();
        void initFitnessManager(GoogleFitManager fitnessManager);

    }

}
