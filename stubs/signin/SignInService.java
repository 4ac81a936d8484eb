/*
 * Stand-in for the LINE and Google sign-in services (their SDKs and accounts can't be had here):
 * a sign-in never completes; it answers cancelled, that is no access token. The sign-in chooser
 * (RegisterLoginSelectActivity) goes on from a token the way it does from Facebook's.
 */
package signin;

import android.app.Activity;

public class SignInService {
    public static final String LINE = "LINE";
    public static final String GOOGLE = "GOOGLE";

    /** The provider's access token for the user who signed in; null: cancelled. */
    public static String signIn(Activity activity, String provider) {
        return null;
    }
}
