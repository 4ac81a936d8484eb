// part data: members my files call
package api

class ForceLogoutRecorder {
    companion object {
        /** Names of the API calls that the server answered with a forced logout. */
        val apiNames: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    }
}
