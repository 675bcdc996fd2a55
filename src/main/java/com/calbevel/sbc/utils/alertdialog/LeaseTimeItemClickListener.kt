/*
 * On an item click, shows a long Toast with the string at the clicked position. It reads the list
 * passed to the constructor, not the adapter.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import java.util.ArrayList

internal class LeaseTimeItemClickListener(private val context: Context, private val list: ArrayList<String>) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        Toast.makeText(context, "" + list[position], Toast.LENGTH_LONG).show()
    }
}
