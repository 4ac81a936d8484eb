/*
 * Checks the manifest's intent filters by asking the package manager which activity would take
 * each link, without starting anything.
 */
package com.peltevo.joiisports.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The deep links MainWithDynamicTabActivity.handleDeepLink routes reach it through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLinksTest {
    /**
     * Builds a browsable VIEW intent for the link and limits it to this app's package, so only
     * this app's filters count; resolveActivity returns null when none of them matches.
     */
    private static ResolveInfo resolve(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage(app.getPackageName());
        return app.getPackageManager().resolveActivity(view, 0);
    }

    @Test
    public void appAndWebLinksOpenTheMainScreenOthersDoNot() {
        String main = "com.peltevo.joiisports.activity.MainWithDynamicTabActivity";
        assertEquals(main, resolve("peltevo://dashboard/BloodPressure/Sync").activityInfo.name);
        assertEquals(main, resolve("https://www.company.example/eventgame/12").activityInfo.name);
        assertEquals(main, resolve("https://api.company.example/friend/token123").activityInfo.name);
        // The same path on another host resolves to nothing, so the web filters match on host and
        // not only on path.
        assertNull(resolve("https://elsewhere.example/eventgame/12"));
    }
}
