/*
 * Each click switches the password field between masked and plain text. The eye icon's tag string
 * is the only record of which state is current.
 */
package com.calbevel.sbc.utils.alertdialog

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R

internal class PasswordVisibilityClickListener(
    private val ssidPasswordShowHideImg: AppCompatImageView,
    private val ssidPasswordEt: EditText
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tag of "HIDE" means the text is showing, so this click masks it and flips the tag. Any
        // other tag, including a missing one (which reads as "null"), takes the else branch and
        // unmasks.
        if (ssidPasswordShowHideImg.tag.toString() == "HIDE") {
            ssidPasswordEt.transformationMethod = PasswordTransformationMethod.getInstance()
            ssidPasswordShowHideImg.tag = "SHOW"
            ssidPasswordShowHideImg.setImageResource(R.drawable.ic_hide_password_black)
        } else {
            // HideReturnsTransformationMethod shows the text as typed, apart from hiding carriage
            // returns.
            ssidPasswordEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ssidPasswordShowHideImg.tag = "HIDE"
            ssidPasswordShowHideImg.setImageResource(R.drawable.ic_show_password_black)
        }
    }
}
