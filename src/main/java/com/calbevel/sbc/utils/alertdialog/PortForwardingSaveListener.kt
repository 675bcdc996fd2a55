/*
 * Sends a port-forwarding entry from dialog fields to PortForwardingPresenter. A position of -1
 * means a new entry, sent to setPortForwardingDetails with "ADD" and index "-1". Any other
 * position edits portForwardingList[position] through editPortForwardingDetails with "MODIFY" and
 * that entry's idx. The listener reads only the IP text and the protocol state itself. It passes
 * the raw EditTexts, the error TextViews and the dialog straight through.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingPresenter
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel

import kotlin.jvm.internal.Ref

import java.util.ArrayList

internal class PortForwardingSaveListener(
    private val position: Int,
    private val portForwardingList: ArrayList<PortForwardDBModel>,
    private val presenter: PortForwardingPresenter,
    private val portSaveTv: TextView,
    private val internalPortStartEdt: EditText,
    private val internalPortEndEdt: EditText,
    private val externalPortStartEdt: EditText,
    private val externalPortEndEdt: EditText,
    private val internalIpAddressEdt: EditText,
    private val state: Ref.ObjectRef<String>,
    private val portNameDialogEdt: EditText,
    private val dialog: Dialog,
    private val internalPortStartEdtError: TextView,
    private val internalPortEndEdtError: TextView,
    private val externalPortStartEdtError: TextView,
    private val externalPortEndEdtError: TextView,
    private val internalIpAddressEdtError: TextView,
    private val portForwardingListError: TextView
) : View.OnClickListener {
    /**
     * The state ref is read at click time, not at construction, so a protocol change made after
     * the listener was built is still sent.
     */
    override fun onClick(v: View?) {
        if (position != -1) {
            // The entry's own idx field is sent, not its list position, since the two can differ.
            val idx = portForwardingList[position].idx
            presenter.editPortForwardingDetails(
                portSaveTv.context,
                internalPortStartEdt,
                internalPortEndEdt,
                externalPortStartEdt,
                externalPortEndEdt,
                internalIpAddressEdt.text.toString(),
                state.element as String,
                portForwardingList,
                portNameDialogEdt,
                "MODIFY",
                idx,
                dialog,
                internalPortStartEdtError,
                internalPortEndEdtError,
                externalPortStartEdtError,
                externalPortEndEdtError,
                internalIpAddressEdtError,
                portForwardingListError,
                position
            )
        } else {
            presenter.setPortForwardingDetails(
                portSaveTv.context,
                internalPortStartEdt,
                internalPortEndEdt,
                externalPortStartEdt,
                externalPortEndEdt,
                internalIpAddressEdt.text.toString(),
                state.element as String,
                portForwardingList,
                portNameDialogEdt,
                "ADD",
                "-1",
                dialog,
                internalPortStartEdtError,
                internalPortEndEdtError,
                externalPortStartEdtError,
                externalPortEndEdtError,
                internalIpAddressEdtError,
                portForwardingListError,
                position
            )
        }
    }
}
