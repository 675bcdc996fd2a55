/*
 * Shows a full-screen, non-cancelable parental control notice and records the user's answers in
 * Hawk. The dialog is sized from the activity's display metrics and shown first; its views are
 * looked up and wired only after that. Which explanatory text appears depends on the stored
 * IS_COMING_FROM_SIGN_SIGNUP flag. The checkbox and the close icon both write
 * MCAFEE_DONT_SHOW_CLICKED, and continue calls the view with MCAFEE and stores
 * MCAFEE_CONTINUE_CLICKED.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.orhanobut.hawk.Hawk

object ParentalControlMcAfeeDialog {
    fun showMcafeeDialog(context: Context, activity: Activity, view: ParentalControlView) {
        val dialog = Dialog(context)

        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window!!
        // A transparent window background removes the default dialog backdrop, so only the
        // layout's own drawing shows.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.parental_control_mcafee_dialog)
        val displaymetrics = DisplayMetrics()


        // getMetrics fills in the size in pixels, for example 1080 by 2340, and that size becomes
        // the dialog's layout. If windowManager is null, both values stay 0 and setLayout receives
        // 0 by 0.
        activity.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val width: Int = displaymetrics.widthPixels
        val height: Int = displaymetrics.heightPixels
        dialog.window?.setLayout(width, height)
        dialog.show()
        val closeImage=dialog.findViewById<ImageView>(R.id.cancel_dialog_parental_mcafee)
        val checkbox = dialog.findViewById<CheckBox>(R.id.mcafee_checkbox)
        val continueButton = dialog.findViewById<Button>(R.id.pc_macafee_continue_button)
        val dialogSubHeading5 = dialog.findViewById<TextView>(R.id.dialog_sub_heading5)
        val dialogSubHeadingMessage1 = dialog.findViewById<TextView>(R.id.dialog_sub_heading_first_time_message1)
        val dialogSubHeadingMessage2 = dialog.findViewById<TextView>(R.id.dialog_sub_heading_first_time_message2)
        closeImage.setOnClickListener {
            // After a close, the flag is always false: a stored or default true is overwritten,
            // and a false stays false. This replaces whatever the checkbox last wrote.
            val mCafeeDontShowClicked = Hawk.get("MCAFEE_DONT_SHOW_CLICKED", true)
            if (mCafeeDontShowClicked) {
                Hawk.put("MCAFEE_DONT_SHOW_CLICKED", false)
            }
            dialog.dismiss()
        }

        Log.d("GOBMCAFAA", "GOBMCAFCCCC ----> iNSIDE" + Hawk.get("USER_SIGN_IN",false))
        dialogSubHeading5.movementMethod = LinkMovementMethod.getInstance()
        // The strings contain HTML. LinkMovementMethod makes their links clickable, and
        // Html.fromHtml with FROM_HTML_MODE_LEGACY needs API level 24 or higher.
        @Suppress("DEPRECATION")
        dialogSubHeading5.text = Html.fromHtml(context.getString(R.string.pcm_dialog_message5), Html.FROM_HTML_MODE_LEGACY)
        dialogSubHeadingMessage1.movementMethod = LinkMovementMethod.getInstance()
        @Suppress("DEPRECATION")
        dialogSubHeadingMessage1.text = Html.fromHtml(context.getString(R.string.pcm_dialog_message6), Html.FROM_HTML_MODE_LEGACY)
        dialogSubHeadingMessage2.movementMethod = LinkMovementMethod.getInstance()
        @Suppress("DEPRECATION")
        dialogSubHeadingMessage2.text = Html.fromHtml(context.getString(R.string.pcm_dialog_message7), Html.FROM_HTML_MODE_LEGACY)

        // The flag defaults to false when it is absent. In the sign-up case only sub heading 5 is
        // shown; otherwise the two first-time messages are shown instead.
        val isComingFromSignupScreen = Hawk.get("IS_COMING_FROM_SIGN_SIGNUP", false)
        if (isComingFromSignupScreen) {
            dialogSubHeading5?.visibility = View.VISIBLE
            dialogSubHeadingMessage1?.visibility = View.GONE
            dialogSubHeadingMessage2?.visibility = View.GONE
        } else {
            dialogSubHeading5?.visibility = View.GONE
            dialogSubHeadingMessage1?.visibility = View.VISIBLE
            dialogSubHeadingMessage2?.visibility = View.VISIBLE
        }


        // Each click stores the checkbox's new checked state, so the last toggle before continue
        // is the value that remains.
        checkbox.setOnClickListener{
            if (checkbox.isChecked){
                Hawk.put("MCAFEE_DONT_SHOW_CLICKED", true)
            }
            else{
                Hawk.put("MCAFEE_DONT_SHOW_CLICKED", false)
            }
        }
        // Continue notifies the view first, then stores the flag, then dismisses the dialog.
        continueButton.setOnClickListener {
            view.uiChanges("MCAFEE")
            Hawk.put("MCAFEE_CONTINUE_CLICKED",true)
            dialog.dismiss()
        }
    }
}
