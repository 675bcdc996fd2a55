/*
 * Shows a non-cancelable single-button message dialog whose OK action depends on the marker passed
 * as cloudView. Every OK tap first clears the CLOUD_DIALOG flag in Hawk. For a DashboardView under
 * RAT_LCA access, it clears the migration flags and chains a second dialog carrying the RAT
 * message and the marker "HOME_ALERT". Other DashboardView cases hand control to
 * cloudMigrationView. A String marker clears the flags, and "TROUBLESHOOT_ALERT" also navigates
 * back.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.dashborad.DashboardView
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk

open class CloudMigrationDialogUtil {
    fun cloudMigrationDialog(
        errorMessage: String,
        okMessage: String,
        context: Context,
        cloudView: Any,
        activity: FragmentActivity?
    ) {
        val cloudDialog = Dialog(context)
        cloudDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        cloudDialog.setContentView(R.layout.cloud_migration_dialog)
        cloudDialog.setCancelable(false)
        val errorDescription = cloudDialog.findViewById<TextView>(R.id.tv_error_dialog_description)
        val okDialog = cloudDialog.findViewById<TextView>(R.id.tv_dialog_ok)
        errorDescription.text = errorMessage
        okDialog.text = okMessage

        okDialog.setOnClickListener { v: View? ->
            Hawk.put("CLOUD_DIALOG", false)
            if (cloudView is DashboardView){
                if(NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    Hawk.put("MIGRATION_PROCESS", false)
                    Hawk.put("CLOUD_MIGRATION_ERROR", false)
                    cloudDialog.dismiss()
                    val cloudUtilDialog = CloudMigrationDialogUtil()
                    val message = context.getString(R.string.cloud_migration_rat_messgae)
                    val okCloudMessage = context.getString(R.string.ok)
                    // The chained dialog gets a String marker, so its OK only clears flags and
                    // dismisses, which ends the chain.
                    cloudUtilDialog.cloudMigrationDialog(message,okCloudMessage,context, "HOME_ALERT", activity)
                }else {
                    cloudDialog.dismiss()
                    cloudView.cloudMigrationView()
                }
            }
            else{
                // A marker that is neither a DashboardView nor a String leaves the dialog open,
                // since only these branches dismiss it.
                if (cloudView is String) {
                    Hawk.put("MIGRATION_PROCESS", false)
                    Hawk.put("CLOUD_MIGRATION_ERROR", false)
                    cloudDialog.dismiss()
                    if (cloudView == "TROUBLESHOOT_ALERT") {
                        activity?.onBackPressed()
                    }
                }
            }
        }
        cloudDialog.show()
    }
}
