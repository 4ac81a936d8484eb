/*
 * One row of the AI chat: a message of the user or of the AI (or the AI's "..." while it
 * answers), whether its spoken playback is on, and whether the user has seen it.
 */
package exerciserecord

import com.peltevo.joiisports.data.postwall.UserChatMsgViewApi

class ChatAIMessageViewModel(val message: UserChatMsgViewApi, val isAI: Boolean, val isLoading: Boolean = false) {
    var isPlaying = false
        private set
    var isSeen = false

    fun setPlaying() {
        isPlaying = true
    }

    fun clearPlaying() {
        isPlaying = false
    }
}
