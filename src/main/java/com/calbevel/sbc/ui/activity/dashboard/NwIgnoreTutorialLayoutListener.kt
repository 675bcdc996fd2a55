/*
 * Starts the activity's animation on a view at its first global layout, then stops listening.
 */
package com.calbevel.sbc.ui.activity.dashboard

import android.view.View
import android.view.ViewTreeObserver

class NwIgnoreTutorialLayoutListener(private val view:View, private val activity: DashboardActivity):ViewTreeObserver.OnGlobalLayoutListener {


    override fun onGlobalLayout() {
        // Removed first, so later layout passes do not restart the animation.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.startAnimation(activity.getAnimation())
    }
}
