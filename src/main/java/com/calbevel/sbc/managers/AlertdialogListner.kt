/*
 * Callback interface with two hooks, handleOk and handleCancel, that take no arguments and return
 * nothing.
 */
package com.calbevel.sbc.managers

interface AlertdialogListner {
    fun handleOk()
    fun handleCancel()
}
