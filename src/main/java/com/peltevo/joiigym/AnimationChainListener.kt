/*
 * Chains animations: when the listened animation ends, the held animation starts on the activity's
 * animatedView. Start and repeat events are ignored.
 */
package com.peltevo.joiigym

import android.view.animation.Animation

class AnimationChainListener(
    val parentActivity: LivePreviewXActivity,
    val anim: Animation
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        parentActivity.binding.animatedView.startAnimation(anim)
    }
}
