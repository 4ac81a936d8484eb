/*
 * Why the device sync library refused a sync request; the ACTION_SYNC_REQUEST_DENIED broadcast
 * carries the constant's name in EXTRA_SYNC_REQUEST_STATUS.
 */
package syncrequest

enum class ApiManager {
    DENIED_APP_WILL_HANDLE_SYNC,
    DENIED_SYNC_CURRENTLY_IN_PROGRESS,
    DENIED_NO_INTERNET_CONNECTIVITY,
    DENIED_DEVICE_HANDSHAKE_NOT_COMPLETED,
    DENIED_DEVICE_NOT_CONNECTED,
    DENIED_INVALID_USER_CREDENTIAL
}
