package com.calbevel.sbc.utils.alertdialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.calbevel.sbc.utils.ValidationUtil

class PassphraseTextWatcher(
    private val ssidPasswordEt: EditText,
    private val ssidPasswordError: TextView
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Validate the passphrase whenever its text changes
     *
     * @param s - Passphrase
     * @param start - Start position
     * @param before - Length of the replaced text
     * @param count - Character count
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke. It reads the current text from ssidPasswordEt, not s, and
        // reports through ssidPasswordError. Any return value is ignored.
        ValidationUtil.isPassphraseValid(ssidPasswordEt.context, ssidPasswordEt, ssidPasswordError)
    }
}
