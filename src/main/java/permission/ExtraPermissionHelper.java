/*
 * Permissions beyond PermissionManager's: the microphone (voice input), asked under request code 12,
 * which PermissionSettingsActivity.onRequestPermissionsResult handles.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ExtraPermissionHelper {
    public static final int REQUEST_MICROPHONE = 12;

    /**
     * Whether the microphone may be used now; when not, asks for it. After a denial (again true) it
     * asks only while the system would still show its prompt.
     */
    public static boolean requestMicrophone(Activity activity, boolean again) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!again || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
        }
        return false;
    }
}
