/*
 * Static helpers that adjust an activity window's status and navigation bars: colours, background
 * drawable, system UI visibility flags and top padding for a view drawn under the status bar. Most
 * accept a null activity and then do nothing. The status bar height can be read with or without a
 * system dimension resource.
 */
package com.calbevel.sbc.utils

import android.content.Context
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import kotlin.math.ceil

class StatusBarUtils {
    companion object {
        fun setStatusBarColor(activity: FragmentActivity?, @ColorRes color: Int) {
            activity?.let { it.window?.statusBarColor = ContextCompat.getColor(it, color) }
        }

        /**
         * Clears the status bar colour first so the window background drawable shows behind the
         * bar.
         */
        fun setStatusBarDrawable(activity: FragmentActivity?, @DrawableRes color: Int) {
            setStatusBarColor(activity, android.R.color.transparent)
            activity?.window?.setBackgroundDrawableResource(color)
        }

        /**
         * Both branches request dark status bar icons; only the light case also adds
         * LAYOUT_FULLSCREEN so content draws behind the bar. The value replaces any flags set
         * earlier on the decor view.
         */
        fun setStatusBarLight(activity: FragmentActivity?, light: Boolean = false) {
            val statusBarFlags = if (light) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            activity?.window?.decorView?.systemUiVisibility = statusBarFlags
        }

        /**
         * Lets content draw behind the status bar, then pads the given view down by the inset so
         * it is not covered.
         */
        fun setStatusBarTransparent(activity: FragmentActivity?, view: View?) {
            activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            view?.run {
                ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                    val top = insets.systemWindowInsetTop
                    if (top > 0) {
                        // Padding replaces left, right and bottom with 0; when the inset is 0 the
                        // existing padding is kept.
                        setPadding(0, top, 0, 0)
                    }
                    // Consumed insets are not passed on to the view's children.
                    insets.consumeSystemWindowInsets() // Return the consumed insets
                }
            }
        }

        private fun setNavigationBarColor(activity: FragmentActivity?, @ColorRes color: Int) {
            activity?.let { it.window?.navigationBarColor = ContextCompat.getColor(it, color) }
        }

        /**
         * Does nothing below API 26; there it ORs the flag into the current flags and sets a white
         * bar for dark icons.
         */
        fun setNavigationBarLight(activity: FragmentActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.window.decorView.apply {
                    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                setNavigationBarColor(activity, android.R.color.white)
            }
        }

        fun getStatusBarHeight(context: Context): Int {
            val resources = context.resources
            //Get status_bar_height
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // Fallback in dp, used only when the system resource is missing.
            var height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 24 else 25
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId)
            } else {
                // The dp fallback converts to pixels rounding up, e.g. 24 dp at density 2.75 gives
                // 66 px.
                height =
                    ceil((height * resources.displayMetrics.density).toDouble()).toInt()
            }
            return height
        }
    }
}
