/*
 * Sets the shared protocol state to "TCP" first, then calls AlertDialogUtil.updateProtocol with
 * all three protocol buttons, so their look follows the new state.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.View
import android.widget.Button

import kotlin.jvm.internal.Ref

internal class TcpSelectListener(
    private val util: AlertDialogUtil,
    private val state: Ref.ObjectRef<String>,
    private val tcpDialogBtn: Button,
    private val udpDialogBtn: Button,
    private val tcpUdpDialogBtn: Button
) : View.OnClickListener {

    override fun onClick(v: View?) {
        state.element = "TCP"
        util.updateProtocol(
            state.element as String,
            tcpDialogBtn,
            udpDialogBtn,
            tcpUdpDialogBtn,
            tcpDialogBtn.context
        )
    }
}
