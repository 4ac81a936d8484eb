/*
 * Another user's page, shown in SimpleFragmentActivity for the user in the KEY_VISIT_USER_UUID
 * argument (a friend invite link, a chat link, a reply's author): the user's name, level and
 * likes as the app server's user/GetVisitUserInfo answers them, or why it could not.
 */
package com.peltevo.joiisports5.activity.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.ActivityResultHandler
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.pojo.userinfo.ClientVisitUserInfoApi
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.R
import presenter.ActivityBinding
import java.util.concurrent.Executors

class UserPageFragment : ActivityResultHandler<ActivityBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no user argument, no request is made and the page keeps its inflated layout.
        val userUuid = arguments?.getString("KEY_VISIT_USER_UUID") ?: return
        // The background call uses the application context, so it does not depend on this
        // fragment's activity.
        val context = requireContext().applicationContext
        // A single-thread executor runs the one request off the main thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val handler = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
            val response = handler.callApi(context, "user/GetVisitUserInfo", mapOf("visitUserUuid" to userUuid))
            // A failed response leaves user null, which shows the not-found text.
            val user = if (response.isSuccess)
                handler.getDataByClass(response, "clientVisitUserInfoApi", ClientVisitUserInfoApi::class.java) else null
            // The result goes back to the main thread through the view. The isAdded check skips it
            // if the fragment was removed while the request ran.
            view.post {
                if (isAdded) showUser(view, user)
            }
        }
        // Shutting down after queuing still lets the queued request finish, and then the thread
        // ends.
        executor.shutdown()
    }

    private fun showUser(view: View, user: ClientVisitUserInfoApi?) {
        val name = view.findViewById<TextView>(R.id.user_name)!!
        if (user == null) {
            name.setText(R.string.user_page_not_found)
            return
        }
        name.text = user.userAlias
        // A missing level shows as 1 and missing likes as 0.
        view.findViewById<TextView>(R.id.user_level)!!.text = getString(R.string.user_page_level, user.level ?: 1)
        view.findViewById<TextView>(R.id.user_likes)!!.text = getString(R.string.user_page_likes, user.likeCnt ?: 0)
    }
}
