/*
 * A Robolectric test drives the applications content provider directly, without a ContentResolver,
 * after initialising the GNCS applications database. Every provider call goes through one
 * background executor. Rows are checked by a query that reports the enabled column together with
 * the row count.
 */
package com.garmin.android.gncs.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garmin.android.gncs.persistence.contentprovider.ApplicationsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plain Application class replaces the app's own, so the test starts from the framework's bare
 * application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationsDatabaseTest {
    private final ExecutorService binderThread = Executors.newSingleThreadExecutor();

    /** Content provider calls arrive on binder threads; Room refuses the main thread. */
    private <T> T call(Callable<T> call) throws Exception {
        // get blocks until the call finishes and rethrows its failure wrapped in an
        // ExecutionException, so an error inside the provider fails the test.
        return binderThread.submit(call).get();
    }

    /**
     * packageName is always set; enabled is left out when null, which lets a test build a row the
     * provider must refuse.
     */
    private static ContentValues app(String packageName, Boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        if (enabled != null) {
            values.put("enabled", enabled);
        }
        return values;
    }

    /**
     * Returns the enabled value and the row count joined by a slash, for example 0/1 for one
     * disabled row, or none when no row matches.
     */
    private String enabledOf(ApplicationsContentProvider provider, Uri uri, String packageName) throws Exception {
        return call(() -> {
            try (Cursor cursor = provider.query(uri, new String[]{"enabled"}, "packageName = ?", new String[]{packageName}, null)) {
                return cursor.moveToFirst() ? cursor.getString(0) + "/" + cursor.getCount() : "none";
            }
        });
    }

    @Test
    public void providerStoresReplacesAndRemovesApplications() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        GNCSApplicationsDatabase.init(context);
        ApplicationsContentProvider provider = new ApplicationsContentProvider();
        Uri uri = ApplicationsContentProvider.Companion.getProviderUri(context);
        assertEquals("content://com.peltevo.joiisports.gncs.ApplicationsContentProvider", uri.toString());

        // Inserting returns the provider uri with the package name appended; the false enabled
        // value reads back as 0 in one row.
        assertEquals(Uri.withAppendedPath(uri, "com.example.mail"), call(() -> provider.insert(uri, app("com.example.mail", false))));
        assertEquals("0/1", enabledOf(provider, uri, "com.example.mail"));
        // The same package again replaces its row.
        call(() -> provider.insert(uri, app("com.example.mail", true)));
        // Still one row after the second insert, now with enabled 1.
        assertEquals("1/1", enabledOf(provider, uri, "com.example.mail"));

        // Refused: no enabled value, or another authority.
        assertNull(call(() -> provider.insert(uri, app("com.example.chat", null))));
        Uri other = Uri.parse("content://com.example.other/apps");
        assertNull(call(() -> provider.insert(other, app("com.example.chat", true))));
        assertEquals("none", enabledOf(provider, uri, "com.example.chat"));
        // Deleting under another authority removes nothing and returns 0.
        assertEquals(0, (int) call(() -> provider.delete(other, null, new String[]{"com.example.mail"})));

        // Package names come in selectionArgs with a null selection; the result is 2 although only
        // com.example.mail had a row, so the count follows the names passed.
        assertEquals(2, (int) call(() -> provider.delete(uri, null, new String[]{"com.example.mail", "com.example.absent"})));
        assertEquals("none", enabledOf(provider, uri, "com.example.mail"));
    }
}
