/*
 * Remembers the names of the API calls whose answers forced a logout in this process, so that the
 * sign-out that follows can tell which calls were refused.
 */
package api

class ForceLogoutRecorder {
    companion object {
        private val apiNames: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

        fun getApiNames(): MutableSet<String> = apiNames
    }
}
