package com.android.dmkmodule.models.request

/**
 * The captcha answer is sent as OPERTYPE and CAPTCHA_INFO, the shape of [REQUEST].
 */
typealias CaptchaSetRequestModel = REQUEST
