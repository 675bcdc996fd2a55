package com.calbevel.sbc.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

/**
 * Watches a field that gates the given button: an emptied field reports onEmpty, any other text
 * reports afterFill with the whole value. The callbacks decide the button's state.
 */
class ButtonTextChangeListener(button: Button?, private val callBack: CallBack) : TextWatcher {

    interface CallBack {
        fun onEmpty()

        fun afterFill(value: String)
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val value = editable?.toString() ?: ""
        if (value.isEmpty()) callBack.onEmpty() else callBack.afterFill(value)
    }
}
