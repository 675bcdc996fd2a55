/*
 * Declares the callbacks a presenter uses to drive a cloud authentication screen: switch it to
 * OTP, passcode confirmation or congratulations states, report resend success, and show errors.
 * The implementing view is also the presenter's source of a DBHelper. Error reporting comes in
 * three forms: a plain message, overloaded button-visibility updates, and a full detail call. A
 * fourth callback navigates to a separate error fragment.
 */
package com.calbevel.sbc.mvp.view.embedur

import android.os.Bundle
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable

interface CloudAuthenticatioView :BaseView{

    fun otpScreen()

    fun showOTPHelp()

    fun confirmPassCodeSuccessView()

    fun showCongratsScreen()

    /**
     * Returns the implementer's DBHelper, so callers reach the database through the view.
     */
    fun getDbHelper(): DBHelper

    fun handleResentCodeSuccess()

    fun displayError(errorMessage: String)

    fun confirmPassCodeView(bundle: Bundle)

    /**
     * First of two overloads; this one sets the title, the primary button's visibility and text,
     * and whether the second button shows.
     */
    fun handleButtonVisible(title: String, isVisible: Boolean, buttonText: String, isSecondVisible: Boolean)

    /**
     * Second overload, taking axis text and an error key instead of visibility flags.
     */
    fun handleButtonVisible(title: String, axisText: String, errorKey: String)

    /**
     * Navigation target arrives as a DaggerFragment, paired with the ErrorKeyParcelable describing
     * the error.
     */
    fun handleErrorNavigation(fragment: DaggerFragment, errorKeyParceable: ErrorKeyParcelable)

    fun errorHandlingUpdateUrls(value: String)

    /**
     * The error's title, description lines, description, code, troubleshooting key, help page and
     * image.
     */
    fun errorDetail(title: String, description: List<String>, desc: String, errorCode: String, verificationSteps: String, helpUrl: String, image: String?)
}
