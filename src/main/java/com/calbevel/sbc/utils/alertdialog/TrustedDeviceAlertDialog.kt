/*
 * Builds two full-screen dialogs that cannot be dismissed by the back key or an outside touch: one
 * lists candidate devices to add as trusted, the other confirms deleting a trusted device. Both
 * show methods write the same dialog field, so after several calls it points only at the most
 * recent dialog. The add dialog checks the adapter's selection against the devices already
 * trusted, which come from the constructor, before handing the selection to the view. The delete
 * dialog passes its filterList to the presenter only when the user confirms.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalContentTrustedView
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ui.adapters.parentalcontrol.TrustedDeviceItemListAdapter

/**
 * pcTrustedList holds the devices already trusted, and its size counts toward the limit checked
 * when adding. It defaults to an empty list, which leaves the whole limit for new selections.
 */
open class TrustedDeviceAlertDialog(private val pcTrustedList: ArrayList<PCTrustedDeviceDBModelGOB> = ArrayList()) {
    private lateinit var trustedDeviceAdapter : TrustedDeviceItemListAdapter
    /**
     * Set by each show method, so it must not be read before one of them has run.
     */
    private lateinit var dialog: Dialog

    fun showAddDeviceDialog(
        activity: Activity,
        context: Context,
        itemlist: ArrayList<DeviceInfoDB>,
        addListener: ParentalContentTrustedView
    ) {
        dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Makes the window background transparent so that only the content layout is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.add_trusted_device)

        /* Setting Height & Width according to Resolution*/
        val displayMetrics = DisplayMetrics()
        /* Getting resolution of the currently used display */
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        val add_device_button = dialog.findViewById<Button>(R.id.add_trust_device)
        val ruleErrorMessage = dialog.findViewById<TextView>(R.id.errorMessage)
        val trustedDeviceItemList : RecyclerView = dialog.findViewById(R.id.trustedDeviceDialogItemList)
        val cancel_dialog_trusted_devices: ImageView = dialog.findViewById(R.id.cancel_dialog_trusted_devices)


        trustedDeviceAdapter = TrustedDeviceItemListAdapter()
        trustedDeviceItemList.layoutManager = LinearLayoutManager(context)
        trustedDeviceItemList.adapter = trustedDeviceAdapter
        // The adapter collects the user's choices in selectedDevice, which the add button reads
        // when clicked.
        trustedDeviceAdapter.setItem(itemlist)


        add_device_button.setOnClickListener {
            if(trustedDeviceAdapter.selectedDevice.size > 0){
                // At most two trusted devices are allowed in total
                if((pcTrustedList.size + trustedDeviceAdapter.selectedDevice.size) > 2){
                    ruleErrorMessage.visibility = View.VISIBLE
                    ruleErrorMessage.text = context.getString(R.string.device_exceeds)
                }else {
                    ruleErrorMessage.visibility = View.GONE
                    // The listener receives the adapter's selection list itself, not a copy made
                    // here.
                    addListener.updateTrustedFilter(trustedDeviceAdapter.selectedDevice)
                    dialog.dismiss()
                }
            }else{
                // Pressing add with nothing selected shows a prompt and keeps the dialog open.
                ruleErrorMessage.visibility = View.VISIBLE
                ruleErrorMessage.text = context.getString(R.string.device_list)
            }
        }

        // The dialog is sized to the display's pixel width and height, which makes it cover the
        // screen.
        dialog.window?.setLayout(width,height)
        dialog.show()

        cancel_dialog_trusted_devices.setOnClickListener{

            dialog.dismiss()


        }

    }


    fun showDeleteDialog(
        activity: Activity,
        context: Context,
        filterList: Any,
        presenter: ParentalControlPresenter
    ) {
        dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.trusted_device_delete_dialog)

        /* Setting Height & Width according to Resolution*/
        val displayMetrics = DisplayMetrics()
        /* Getting resolution of the currently used display */
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        dialog.window?.setLayout(width,height)
        dialog.show()
        val contentFilteringOkDelRule = dialog.findViewById<TextView>(R.id.contentFilteringAlertDeleteRule)
        val contentFilteringCancelRuleDel = dialog.findViewById<TextView>(R.id.contentFilteringCancel)
        contentFilteringCancelRuleDel.setOnClickListener{
            dialog.dismiss()
        }
        contentFilteringOkDelRule.setOnClickListener{
            // The confirm button forwards filterList unchanged to the presenter, then closes the
            // dialog without waiting for any result.
            presenter.setDeleteTrustedDeviceMac(filterList = filterList)
            dialog.dismiss()
        }
    }
}
