/*
 * Displays one remote image in a zoomable view beneath an action bar whose title comes from the
 * "recordTimeStr" extra. The image URL comes from the "url" extra and is loaded with Picasso into
 * the ZoomageView. Without a URL, the screen shows an error toast and closes at once. The back
 * button only finishes the activity.
 */
package com.peltevo.joiisports5.activity

import databinding.ActivityFullScreenBinding
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso
import helper.ToastHelper

class FullScreenActivity : SecurityBaseAppCompatActivity() {

    lateinit var binding: ActivityFullScreenBinding

    private fun onCloseClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_full_screen)

        // A missing extra leaves the title text null, which shows an empty title.
        val recordTimeStr = intent.getStringExtra("recordTimeStr")
        val title = binding.root.findViewById<RelativeLayout>(R.id.actionbar)!!.findViewById<TextView>(R.id.actionbar_title)!!
        val backButton = binding.root.findViewById<RelativeLayout>(R.id.actionbar)!!.findViewById<ImageView>(R.id.actionbar_back_imageview)!!
        title.text = recordTimeStr
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { v -> onCloseClicked(v) }

        val zoomImage = binding.root.findViewById<RelativeLayout>(R.id.container)!!.findViewById<ZoomageView>(R.id.zoom_image)!!
        val url = intent.getStringExtra("url")
        // The null check comes before any load, so Picasso is never asked to load a missing URL.
        if (url != null) {
            Picasso.get().load(url).fit().into(zoomImage)
        } else {
            ToastHelper.showToast(this, getString(R.string.msg_load_server_resource_error))
            finish()
        }
    }
}
