/*
 * The outcome of an API call that a Resource carries (retrofit/util/Resource's factories).
 */
package status

enum class ResourceStatus {
    SUCCESS, LOADING, LOGOUT, ERROR, RETRY, OFFLINE, AUTOLOGIN
}
