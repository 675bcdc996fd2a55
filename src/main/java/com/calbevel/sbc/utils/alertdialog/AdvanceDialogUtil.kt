/*
 * Shows a fixed-size, non-cancelable picker dialog listing advanced radio setting values and
 * reports the choice to an AdvanceNetworkView. The raw values are mapped into selection models,
 * where "0" is displayed as the localized auto string. The current value is marked selected after
 * auto is mapped back to "0". Row taps only record the chosen text. The view receives it through
 * uiChanges when Save is pressed, or gets onDialogDismiss when the close icon is tapped.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.models.networksettings.AdvancedRadioSettingsSelectedValueModel
import com.calbevel.sbc.mvp.view.networksetting.AdvanceNetworkView
import com.calbevel.sbc.ui.adapters.gatewayonboarding.AdvanceSettingAdapter
import com.calbevel.sbc.ui.events.AdvanceSettingSelectionCallback
import java.util.ArrayList

object AdvanceDialogUtil {

    fun showDialog(
        activity: Activity,
        list: ArrayList<String>,
        title: String,
        textSelected: String,
        frequencyType: String,
        advanceNetworkView: AdvanceNetworkView
    ) {

        val context = activity

        // Stays empty until a row callback fires, so pressing Save without a tap passes an empty
        // string to uiChanges.
        var selectItem = ""

        val advanceSettingsAlertDialog = Dialog(context!!)
        advanceSettingsAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        advanceSettingsAlertDialog.setCancelable(false)
        advanceSettingsAlertDialog.setContentView(R.layout.dialog_advance_network_setting)

        val metrics = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(metrics)
        // The dialog spans 90% of the screen width, e.g. 972 px on a 1080 px wide display, while
        // its height wraps the content.
        val width = (metrics.widthPixels * 0.90f)
        advanceSettingsAlertDialog.window?.setLayout(width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        val recyclerView = advanceSettingsAlertDialog.findViewById<RecyclerView>(R.id.recyclerView)
        val advanceSettingAdapter = AdvanceSettingAdapter(
                getCustomList(context, textSelected, list),
                onClickListener = object : AdvanceSettingSelectionCallback {
                    override fun onAdvancedRadioItemSelected(text: String) {
                        selectItem = text
                    }
                },
        )

        val tv_title = advanceSettingsAlertDialog.findViewById<TextView>(R.id.dialog_title)
        tv_title.text = title

        recyclerView.adapter = advanceSettingAdapter

        val imgCloseDialog = advanceSettingsAlertDialog.findViewById<AppCompatImageView>(R.id.img_dialog_close)
        imgCloseDialog.setOnClickListener {
            // Closing notifies the view before dismissing and never calls uiChanges, so any
            // recorded selection is dropped.
            advanceNetworkView.onDialogDismiss()
            advanceSettingsAlertDialog.dismiss()
        }

        val saveAdvanceChanges = advanceSettingsAlertDialog.findViewById<Button>(R.id.saveChanges)
        saveAdvanceChanges.setOnClickListener {
            advanceNetworkView.uiChanges(frequencyType, selectItem)
            advanceSettingsAlertDialog.dismiss()
        }

        advanceSettingsAlertDialog.show()
    }

    private fun getCustomList(
        context: Context,
        selectedChannel: String,
        list: ArrayList<String>
    ): ArrayList<AdvancedRadioSettingsSelectedValueModel> {
        val advancedRadioSettingsSelectedValueModel = mutableListOf<AdvancedRadioSettingsSelectedValueModel>()

        // For example, the list [0, 36, 40] with textSelected equal to the auto string gives the
        // rows auto (selected), 36 and 40.
        for (i in list.indices) {
            // The comparison ignores case, so "Auto" and "auto" both match the "0" entry after
            // conversion.
            val isSelected =
                list[i].equals(getCustomSelectedValue(context, selectedChannel), ignoreCase = true)
            val text = if (list[i] == "0")
                context.getString(R.string.auto)
            else
                list[i]

            advancedRadioSettingsSelectedValueModel.add(AdvancedRadioSettingsSelectedValueModel(text, isSelected))
        }
        // The cast holds because Kotlin's mutableListOf creates a java.util.ArrayList on the JVM.
        return advancedRadioSettingsSelectedValueModel as ArrayList<AdvancedRadioSettingsSelectedValueModel>
    }

    /**
     * Reverses the display mapping so that a value shown as auto matches the raw "0" entry; any
     * other value passes through unchanged.
     */
    private fun getCustomSelectedValue(context: Context, selectedChannel: String): String {
        return if (selectedChannel.equals(context.getString(R.string.auto), ignoreCase = true))
            "0" else selectedChannel
    }

}
