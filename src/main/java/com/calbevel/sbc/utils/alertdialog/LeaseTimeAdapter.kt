/*
 * Shows lease-time strings as radio-button rows and turns a tap into a saved choice. The checked
 * row comes from the Int stored in Hawk under SELECTED_UNIT when present, otherwise from the
 * shared selectedPosition ref. A tap records the index and string in the refs, sends the string to
 * DHCPLeaseTimePresenter.setLeaseTimeValues, saves the index to Hawk and dismisses the dialog.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.DHCPLeaseTimePresenter
import com.orhanobut.hawk.Hawk

import kotlin.jvm.internal.Ref

import java.util.ArrayList

class LeaseTimeAdapter(
    private val context: Context,
    private val list: ArrayList<String>,
    private val selectedPosition: Ref.IntRef,
    private val leaseUnit: Ref.ObjectRef<String>,
    private val errorMessage: TextView,
    private val presenter: DHCPLeaseTimePresenter,
    private val dialog: Dialog,
    ctx: Context,
    resource: Int,
    textViewResourceId: Int,
    objects: MutableList<String>
) : ArrayAdapter<String>(ctx, resource, textViewResourceId, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Inflates leasetime_list_item only when no recycled row is passed in. Otherwise the old
        // row is reused and its radio button is bound again below.
        if (convertView == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.leasetime_list_item, null)!!
            convertView.findViewById<View>(R.id.radio_leasetime) as RadioButton
        }
        convertView.findViewById<View>(R.id.textview1) as TextView
        convertView.findViewById<View>(R.id.unit_details) as LinearLayout
        val radioButton = convertView.findViewById<View>(R.id.radio_leasetime) as RadioButton
        radioButton.text = list[position].toString()

        // A unit stored in Hawk takes precedence over the passed-in selection
        if (Hawk.contains("SELECTED_UNIT")) {
            val value = Hawk.get<Any>("SELECTED_UNIT") as Int
            println("value os $value ")
            // For example, with 2 stored, only row 2 is checked, even if selectedPosition holds
            // another index.
            radioButton.isChecked = position == value
        } else {
            radioButton.isChecked = position == selectedPosition.element
        }
        // The tag carries this row's index into the click handler, because one recycled view can
        // serve different positions.
        radioButton.tag = position
        radioButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectedPosition.element = (v.tag as Int)
                notifyDataSetChanged()
                leaseUnit.element = list[selectedPosition.element]
                if (selectedPosition.element == -1) {
                    errorMessage.text = context.getString(R.string.error_msg_choose_lease_time)
                } else {
                    presenter.setLeaseTimeValues(leaseUnit.element as String)
                    // This stored index is what the Hawk check above reads when rows are drawn
                    // again, so the choice persists across dialogs.
                    Hawk.put("SELECTED_UNIT", selectedPosition.element)
                    dialog.dismiss()
                }
            }
        })
        return convertView
    }
}
