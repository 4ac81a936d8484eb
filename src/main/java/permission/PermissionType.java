/*
 * What a row of the permission-settings list stands for (PermissionSettingsListAdapter.PermissionData).
 */
package permission;

public enum PermissionType {
    NOTIFICATION,
    LOCATION,
    CAMERA,
    ACTIVITY_RECOGNITION,
    BLUETOOTH,
    STORAGE,
    MICROPHONE
}
