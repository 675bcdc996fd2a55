package com.calbevel.sbc.utils.alertdialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.calbevel.sbc.utils.ValidationUtil

class SsidTextWatcher(
    private val ssidValueEt: EditText,
    private val networkSsidError: TextView
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Validate the SSID whenever its text changes
     *
     * @param s - SSID
     * @param start - Start position
     * @param before - Length of the replaced text
     * @param count - Character count
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke. It reads the current text from ssidValueEt, not s, and reports
        // through networkSsidError. Any return value is ignored.
        ValidationUtil.isSSIDValid(ssidValueEt.context, ssidValueEt, networkSsidError)
    }
}
