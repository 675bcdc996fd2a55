/*
 * Forwards a click from another view to the spinner, which opens its dropdown as if it had been
 * tapped directly.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.View
import android.widget.Spinner

internal class SecurityTypeSpinnerClickListener(
    private val securityTypeSpinner: Spinner
) : View.OnClickListener {
    override fun onClick(v: View?) {
        securityTypeSpinner.performClick()
    }
}
