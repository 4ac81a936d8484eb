// part data: members my files call
package api

class ForceLogoutRecorder {
    companion object {
        private val apiNames: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

        /** Names of the API calls that the server answered with a forced logout. */
        fun getApiNames(): MutableList<String> = apiNames
    }
}
