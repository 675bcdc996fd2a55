/*
 * Wraps a platform AlertDialog in a DialogFragment whose message, button labels and button count
 * are set through setters before it is shown. onCreateDialog builds one positive button, plus a
 * negative one when needToShowBoth(true) was called, and each button reports to an
 * AlertdialogListner. The text fields and the flag survive recreation through onSaveInstanceState
 * and onCreate. Neither listener is saved, so both must be set again on a recreated instance.
 */
package com.calbevel.sbc.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.listeners.navigation.OnboardingNavigationListener

class AlertDialogFragment : DialogFragment() {
    /**
     * Button taps call back only when this has been initialized.
     */
    lateinit var mListner: AlertdialogListner
    lateinit var mBaseView: OnboardingNavigationListener
    var mTitle = ""
    var mDescription = ""

    fun setListner(listner: AlertdialogListner) {
        mListner = listner
    }

    var mIsNeeded = false

    lateinit var mButtonTitle: String
    lateinit var mButtonNegativeTitle: String

    fun needToShowBoth(isNeeded: Boolean) {
        mIsNeeded = isNeeded
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setDescription(desc: String) {
        mDescription = desc
    }

    fun setButtonTitle(title: String) {
        mButtonTitle = title
    }

    fun setNegativeButtonTitle(title: String) {
        mButtonNegativeTitle = title
    }

    /**
     * Shares its name with the AlertdialogListner overload; this one only stores the navigation
     * listener.
     */
    fun setListner(baseView: OnboardingNavigationListener) {
        mBaseView = baseView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // When a key is absent, each value falls back to whatever the setters already put in
            // place. The lateinit titles are assigned only if they were saved.
            mTitle = it.getString("title") ?: mTitle
            mDescription = it.getString("description") ?: mDescription
            mIsNeeded = it.getBoolean("isNeeded", mIsNeeded)
            it.getString("buttonTitle")?.let { title -> mButtonTitle = title }
            it.getString("negativeButtonTitle")?.let { title -> mButtonNegativeTitle = title }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", mTitle)
        outState.putString("description", mDescription)
        outState.putBoolean("isNeeded", mIsNeeded)
        // Checking isInitialized avoids reading an unset lateinit, which would throw.
        if (this::mButtonTitle.isInitialized) outState.putString("buttonTitle", mButtonTitle)
        if (this::mButtonNegativeTitle.isInitialized) outState.putString("negativeButtonTitle", mButtonNegativeTitle)
    }

    /**
     * setButtonTitle must be called before this runs, and setNegativeButtonTitle too when both
     * buttons are shown. Otherwise reading the lateinit title throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            // The positive button invokes handleOk, the negative one handleCancel.
            if (mIsNeeded) {
                // mTitle is used as the message body; no dialog title is set.
                builder.setMessage(mTitle)
                    .setPositiveButton(mButtonTitle,
                        DialogInterface.OnClickListener { dialog, id ->
                            if (this::mListner.isInitialized) {
                                // Without a listener, a tap neither calls back nor explicitly
                                // dismisses the fragment.
                                mListner.handleOk()
                                this.dismiss()
                            }
                        })
                    .setNegativeButton(mButtonNegativeTitle,
                        DialogInterface.OnClickListener { dialog, id ->
                            if (this::mListner.isInitialized) {
                                mListner.handleCancel()
                                this.dismiss()
                            }
                        })
            } else {
                builder.setMessage(mTitle)
                    .setPositiveButton(mButtonTitle,
                        DialogInterface.OnClickListener { dialog, id ->
                            if (this::mListner.isInitialized) {
                                mListner.handleOk()
                                this.dismiss()
                            }
                        })
            }
            builder.create()

        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
