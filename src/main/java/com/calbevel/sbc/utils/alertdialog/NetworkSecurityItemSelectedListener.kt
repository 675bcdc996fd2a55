package com.calbevel.sbc.utils.alertdialog

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.utils.ArrisUtils
import kotlin.jvm.internal.Ref

/**
 * Set onItemSelectedListener to update the layout according to the security type selection
 * For open network hide the passphrase layout
 * Else show
 */
class NetworkSecurityItemSelectedListener(
    private val array: Ref.ObjectRef<ArrayList<String>>,
    private val ssidPasswordTitle: TextView,
    private val ssidPasswordEt: EditText,
    private val ssidPasswordShowHideImg: AppCompatImageView,
    private val ssidPasswordError: TextView
) : AdapterView.OnItemSelectedListener {

    /**
     * Callback method to be invoked when an item in this view has been selected.
     *
     * @param parent   The AdapterView where the selection happened
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that is selected
     */

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // position indexes whatever list the Ref currently holds, so that list must match the
        // spinner's item order. The test is a case-insensitive substring match, so any entry
        // containing the OPEN mode text counts as open.
        if (array.element[position].contains(
                ArrisUtils.SecurityModeTypes.OPEN.securityMode,
                ignoreCase = true
            )
        ) {
            ssidPasswordTitle.visibility = View.GONE
            ssidPasswordEt.visibility = View.GONE
            ssidPasswordShowHideImg.visibility = View.GONE
            // The error is hidden with the field, so a passphrase message never shows for an open
            // network.
            ssidPasswordError.visibility = View.GONE
        } else {
            ssidPasswordTitle.visibility = View.VISIBLE
            ssidPasswordEt.visibility = View.VISIBLE
            ssidPasswordShowHideImg.visibility = View.VISIBLE
            // The error view becomes visible again with whatever text it still holds.
            ssidPasswordError.visibility = View.VISIBLE
        }
    }

    /**
     * Callback method to be invoked when the selection disappears from this
     * view.
     *
     * @param parent The AdapterView that now contains no selected item.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
