/*
 * The start command (README): runs the program in Robolectric as a user starts it. The server
 * stand-in (stubs/server) starts on this machine and the server setting points at it. Robolectric
 * creates the application that the manifest names; the manifest's launcher activity is launched and
 * every screen it hands on to is followed; the screen reached is reported with its activity class,
 * its visible texts and a PNG under target/. Run only by the start profile, not by the tests.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltevo.joiisports.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        server.start();
        Application application = RuntimeEnvironment.getApplication();
        UserPreferences.getInstance(application).setServerUrl(server.baseUrl());
        HostStart.run(application);
        System.out.println("START application: " + application.getClass().getName() + " started");
        System.out.println("START server stand-in: " + server.baseUrl());
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        String launcher = launch.getComponent().getClassName();
        Class<?> launcherClass;
        try {
            launcherClass = Class.forName(launcher);
        } catch (ClassNotFoundException e) {
            System.out.println("START launcher " + launcher + " is not yet in the build");
            return;
        }
        Activity activity = Robolectric.buildActivity(launcherClass.asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        // Follows the screens each one starts, as the user would see them open.
        for (int hops = 0; hops < 10; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            Class<?> nextClass = Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextClass.asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("START screen: " + activity.getClass().getName());
        System.out.println("START texts: " + texts);
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START picture: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
