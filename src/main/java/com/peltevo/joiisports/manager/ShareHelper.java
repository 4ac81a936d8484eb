/*
 * Hands pictures the app wrote to other apps (the system share sheet), through the app's
 * FileProvider. Written from its caller (AchievementTripGameActivity).
 */
package com.peltevo.joiisports.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** Shares the image files at the paths; a null path (a picture that couldn't be written) is skipped. */
    public void shareFiles(Activity activity, List paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object path : paths) {
            if (path != null) {
                uris.add(FileManager.getContentUri(activity, new File((String) path)));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
