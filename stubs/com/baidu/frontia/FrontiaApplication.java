// Stand-in for Baidu Frontia's FrontiaApplication (not served): the Application the old app's
// CrashApplication extends; it adds nothing to android.app.Application here.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
