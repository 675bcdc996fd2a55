/*
 * Callback through which a captcha bitmap, possibly null, is handed to its receiver.
 */
package com.calbevel.sbc.ui.listeners.gatewayonboarding

import android.graphics.Bitmap

interface CaptchaListener {

    fun updateCaptchaImage(captchaImage: Bitmap?)
}
