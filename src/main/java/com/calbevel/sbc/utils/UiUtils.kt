/*
 * Companion helpers for soft keyboard showing, hiding and height, dp-to-pixel conversion,
 * underlining, ASCII checks, opening a tel: URI and testing whether a string fits on one
 * screen-wide line. The companion also holds two mutable strings, empty at start, shared by every
 * caller. The delayed keyboard overload posts to the view's queue, then calls the two-argument
 * overload.
 */
package com.calbevel.sbc.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.calbevel.sbc.R
import java.lang.reflect.InvocationTargetException
import kotlin.math.ceil

class UiUtils {
    companion object {
        /**
         * Returns at once for a null view; showing focuses the view before the toggle, hiding
         * clears focus and uses its window token.
         */
        fun showKeyboardForView(view: View?, show: Boolean = true) {
            if (view == null) {
                return
            }
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show) {
                view.requestFocus()
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } else {
                view.clearFocus()
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        //from dp to px
        fun dpToPx(dp:Int, context: Context): Int{
            val resources = context.resources
            val metrics = resources.displayMetrics
            // The product is truncated, e.g. 10 dp at density 2.625 gives 26.25, returned as 26.
            return (dp*(metrics.density)).toInt()
        }

        /**
         * Waits 200 ms when delayed is true, otherwise posts with no delay; a null view is
         * ignored.
         */
        fun showKeyboardForView(view: View?, visible: Boolean = true, delayed: Boolean = false) {
            val delay = if (delayed) 200L else 0L
            if (view != null) {
                view.postDelayed({
                    if (visible) {
                        view.requestFocus()
                    } else {
                        view.clearFocus()
                    }
                    showKeyboardForView(view, visible)
                }, delay)
            }
        }

        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(activity)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun makeTextUnderline(textView: TextView) {
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        /**
         * Looks the method up by name at run time, so it throws the declared exceptions when the
         * manager's class has no such method or the call fails.
         */
        @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun getKeyboardHeight(context: Context) : Int {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val method = imm.javaClass.getMethod("getInputMethodWindowVisibleHeight")
            method.isAccessible = true
            return method.invoke(imm) as Int
        }

        var previousRouterType = ""
        var previousRouterModel = ""

        fun isAsciiPrintable(ch: Char): Boolean {
            // Accepts codes 32 through 126, space up to tilde.
            return ch >= 32.toChar() && ch < 127.toChar()
        }

        /**
         * Null gives false; an empty string passes the loop and gives true.
         */
        fun isAsciiPrintable(str: String?): Boolean {
            if (str == null) {
                return false
            }
            val sz = str.length
            for (i in 0 until sz) {
                if (!isAsciiPrintable(str[i])) {
                    return false
                }
            }
            return true
        }

        /**
         * Starts a view intent for a tel: URI built from the number; startActivity throws
         * ActivityNotFoundException when no app handles it.
         */
        fun toubleShootCallUser(activity: Activity, number : String) {
            val intent = Intent(Intent.ACTION_VIEW)
            val data =
                Uri.parse("tel:$number")
            intent.data = data
            activity.startActivity(intent)
        }

        fun isDataIsInSingleLine(activity: Activity,fmVersion: String): Boolean {
            val re = Rect()
            val p = Paint()
            p.textSize =activity.resources.getDimension(R.dimen._14sdp)
            p.getTextBounds(fmVersion, 0, fmVersion.length, re)
            val displayMetrics = DisplayMetrics()
            activity.windowManager
                .defaultDisplay
                .getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            // Available width is the screen width minus twice the 5sdp margin; e.g. text 500 px
            // wide with 1060 px available gives ceil(0.47) = 1, so true. Empty text measures 0
            // wide, gives 0 lines and so false.
            val noOfLines = ceil(re.width() / (width-(activity.resources.getDimension(R.dimen._5sdp)*2))).toInt()
            return noOfLines == 1
        }
    }
}
