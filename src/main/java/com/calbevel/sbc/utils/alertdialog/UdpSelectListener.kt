/*
 * Sets the shared protocol state to "UDP" first, then calls AlertDialogUtil.updateProtocol with
 * all three buttons, using udpDialogBtn's context.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.View
import android.widget.Button

import kotlin.jvm.internal.Ref

internal class UdpSelectListener(
    private val util: AlertDialogUtil,
    private val state: Ref.ObjectRef<String>,
    private val tcpDialogBtn: Button,
    private val udpDialogBtn: Button,
    private val tcpUdpDialogBtn: Button
) : View.OnClickListener {

    override fun onClick(v: View?) {
        state.element = "UDP"
        util.updateProtocol(
            state.element as String,
            tcpDialogBtn,
            udpDialogBtn,
            tcpUdpDialogBtn,
            udpDialogBtn.context
        )
    }
}
