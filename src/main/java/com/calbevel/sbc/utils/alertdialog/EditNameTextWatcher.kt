/*
 * Keeps a character counter in step with an EditText by formatting its length through char_length
 * on each edit. The counter turns textRed when the length is outside 1 to 32. Every change also
 * posts EventAnalyticsNameChanged on the default EventBus.
 */
package com.calbevel.sbc.utils.alertdialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.events.EventAnalyticsNameChanged

import org.greenrobot.eventbus.EventBus

class EditNameTextWatcher(private val dialogTextLength: TextView, private val dialogEditText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // This runs before the edit lands, so it shows the old length until afterTextChanged
        // overwrites it.
        dialogTextLength.text = String.format(
            ArrisApplication.getForegroundActivity().getString(R.string.char_length),
            dialogEditText.text.length
        )
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        dialogTextLength.text = String.format(
            ArrisApplication.getForegroundActivity().getString(R.string.char_length),
            dialogEditText.text.length
        )

        // Posted on each change, so typing five characters sends five events.
        EventBus.getDefault().post(EventAnalyticsNameChanged())

        // For example, 0 or 33 characters give textRed, while 1 or 32 give textDarkGrayHeaderBold.
        if (dialogEditText.text.length > 32 || dialogEditText.text.length <= 0) {
            dialogTextLength.setTextColor(
                ArrisApplication.getForegroundActivity().resources
                    .getColor(R.color.textRed)
            )
        } else {
            dialogTextLength.setTextColor(
                ArrisApplication.getForegroundActivity().resources
                    .getColor(R.color.textDarkGrayHeaderBold)
            )
        }
    }
}
