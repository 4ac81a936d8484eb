/*
 * Checks GlobalPojoFunction's static helpers against Robolectric's in-memory SharedPreferences. It
 * covers which stored profile getProfile prefers, what getDefaultProfile writes, the
 * favourite-sports string/set conversion, and the cached request handler. @Config uses a plain
 * Application, so the app's own Application class does not run at startup.
 */
package com.peltevo.joiisports.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlobalPojoFunctionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Serialising with Gson gives the same JSON shape getProfile parses; setting only the name is
     * enough to tell the two sources apart.
     */
    private static String profileJson(String name) {
        Profile p = new Profile();
        p.setName(name);
        return new Gson().toJson(p);
    }

    /** The profile kept for the signed-in user id wins; without one the account's profile is used. */
    @Test
    public void getProfilePrefersTheStoredProfileOfTheUser() {
        // commit() writes synchronously, so the read on the next line already sees userId 42 and
        // the account profile.
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
                .putLong("userId", 42).putString("profile", profileJson("account")).commit();
        assertEquals("account", GlobalPojoFunction.getProfile(context).getName());

        // The key is the user id as text, "42", which matches the userId stored above; from here
        // this entry overrides the "profile" in user_preferences.
        context.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit()
                .putString("42", profileJson("resolved")).commit();
        assertEquals("resolved", GlobalPojoFunction.getProfile(context).getName());
    }

    @Test
    public void defaultProfileNormalisesBirthdayAndStoresLocation() {
        Profile profile = GlobalPojoFunction.getDefaultProfile(context, "guest");
        // The default birthday comes back zero-padded as yyyy-MM-dd.
        assertEquals("1975-01-01", profile.getBirthday());
        // getDefaultProfile also stores a location as a side effect.
        assertEquals("23", context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .getString("location", null));
    }

    @Test
    public void favoriteSportsRoundTripAndEmptyInput() {
        // "1,3,3" yields {1, 3}: the duplicate collapses and order is not kept.
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), GlobalPojoFunction.getFavoriteSportsSetFromString("1,3,3"));
        // Empty input gives null, not an empty set, so callers must check for null.
        assertNull(GlobalPojoFunction.getFavoriteSportsSetFromString(""));
        assertEquals("5", GlobalPojoFunction.getFavoriteSportsStringFromSet(new HashSet<>(Arrays.asList(5))));
        // The reverse direction also gives null for an empty set, not "".
        assertNull(GlobalPojoFunction.getFavoriteSportsStringFromSet(new HashSet<>()));
    }

    @Test
    public void requestHandlerIsKeptUntilReset() {
        // The handler is static, so it is cleared first; otherwise `first` could be one left by an
        // earlier test in the same JVM.
        GlobalPojoFunction.clearRequestHandler();
        Object first = GlobalPojoFunction.getRequestHandler(context);
        assertSame(first, GlobalPojoFunction.getRequestHandler(context));
        GlobalPojoFunction.resetRequestHandler(context);
        // Only resetRequestHandler replaces the cached instance; plain repeated gets return the
        // same object.
        assertNotSame(first, GlobalPojoFunction.getRequestHandler(context));
    }
}
