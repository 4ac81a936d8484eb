/*
 * The outcome a Resource carries for one API call.
 */
package status

enum class ResourceStatus {
    SUCCESS, ERROR, LOADING, RETRY, LOGOUT, OFFLINE, AUTOLOGIN
}
