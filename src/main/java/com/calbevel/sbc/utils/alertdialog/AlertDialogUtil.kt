/*
 * Builds and shows the app's modal dialogs from layout resources: messages and confirmations, name
 * and device-type editors, the Wi-Fi network editor, LAN IP reservation and port forwarding forms,
 * a lease time picker, in-app feedback and the promotional pass pop-up. Each public method gets a
 * titleless, non-cancelable, full-width dialog from newDialog, looks up its views, and wires
 * click, text and selection listeners that pass the user's choice to a view, presenter, listener
 * or EventBus event. Most plain messages go through messageDialog over the error_dialog layout,
 * whose views ErrorDialogViews reads. The name, type and Wi-Fi editors pause the critical dialog
 * timer before showing and resume it on save. Mutable Ref holders carry a dialog's state, such as
 * the chosen row, protocol or rating, between its listeners.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.appconfig.PromotionalPassJSONModel
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.mvp.model.DeviceTypeModel
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.LanIPConfigurationView
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingPresenter
import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingView
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lanipconfiguration.LanIPConfigurationPresenter
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.DHCPLeaseTimePresenter
import com.calbevel.sbc.mvp.view.embedur.CloudAuthenticatioView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority.DevicePriorityView
import com.calbevel.sbc.mvp.view.promotionalpass.PromotionalPassView
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel.SecurityModeDB
import com.calbevel.sbc.ormlite.model.networksetting.StaticIpDBModel
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.adapters.DeviceTypeListAdapter
import com.calbevel.sbc.ui.events.EventAnalyticsTypeChanged
import com.calbevel.sbc.ui.events.UpdateDeviceTypeEvent
import com.calbevel.sbc.ui.events.UpdateFriendlyNameEvent
import com.calbevel.sbc.ui.listeners.BaseNavigationListener
import com.calbevel.sbc.ui.listeners.DeviceTypeSelected
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ValidationUtil
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

/** A view of the dialog's layout; the layouts hold every view the dialogs look up. */
private fun <T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!

/**
 * The app's common dialogs. Each one hands what the user chose back to the view, presenter or
 * listener it is given; those that edit router settings resume the critical dialog timer when
 * they close, and a dismiss tag of "DISMISSED" ends the open-view state (ArrisUtils.viewOpen)
 * that the caller set before showing the dialog.
 */
class AlertDialogUtil {

    /** The error_dialog layout: header, message, ok/cancel words, close and alert icons. */
    private class ErrorDialogViews(val dialog: Dialog) {
        /**
         * Every lookup runs when the holder is built, so the dialog's content view must already be
         * error_dialog; a missing id throws through find's non-null assertion.
         */
        val header: TextView = dialog.find(R.id.error_header_dialog)
        val description: TextView = dialog.find(R.id.error_description)
        val ok: TextView = dialog.find(R.id.ok_dialog)
        val cancel: TextView = dialog.find(R.id.cancel_dialog)
        val close: AppCompatImageView = dialog.find(R.id.close_img)
        val alert: AppCompatImageView = dialog.find(R.id.alert_img)
    }

    /**
     * Every dialog here starts from this. Because it is not cancelable, back presses and taps
     * outside do nothing, so each dialog must wire its own ok, cancel or close view to dismiss it.
     */
    private fun newDialog(context: Context, layout: Int): Dialog {
        val dialog = Dialog(context)
        // Window features must be requested before the content view is set; in the other order the
        // platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /**
     * A one-button message. With showCancel the cancel word shows too; onOk runs after ok only.
     */
    private fun messageDialog(
        context: Context, header: String, message: String, icon: Drawable?,
        dismissTag: String, showCancel: Boolean = false, onOk: (() -> Unit)? = null
    ) {
        val views = ErrorDialogViews(newDialog(context, R.layout.error_dialog))
        views.header.text = header
        // An empty header hides the title row, so callers that pass "" (errorSetFailDialog,
        // errorDialog and the delete confirmations) get a message-only dialog.
        views.header.visibility = if (header.isEmpty()) View.GONE else View.VISIBLE
        views.description.text = message
        // Here the button words are always the app's ok and cancel strings; saveWideBandDialog
        // uses the same layout with words from its caller.
        views.ok.text = context.getString(R.string.ok)
        views.cancel.text = context.getString(R.string.cancel)
        // Without showCancel only ok and the close icon remain, so the dialog has one choice.
        views.cancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        // A null icon hides the alert image, which is how success messages and confirmations
        // appear without it.
        if (icon != null) {
            views.alert.setImageDrawable(icon)
            views.alert.visibility = View.VISIBLE
        } else {
            views.alert.visibility = View.GONE
        }
        // The listener runs on every dismissal, whether by ok, cancel or close, so the open-view
        // state ends however the user leaves. With any other tag, "" included, that state stays as
        // the caller left it.
        views.dialog.setOnDismissListener {
            if (dismissTag == "DISMISSED") ArrisUtils.viewClose()
        }
        // The dialog is dismissed before onOk runs, so a callback that opens another dialog does
        // so after this one is gone. Cancel and close never run onOk.
        views.ok.setOnClickListener {
            views.dialog.dismiss()
            onOk?.invoke()
        }
        views.cancel.setOnClickListener { views.dialog.dismiss() }
        views.close.setOnClickListener { views.dialog.dismiss() }
        views.dialog.show()
    }

    /** A setting could not be applied (or another error): the message with the alert icon. */
    fun errorSetFailDialog(errorMessage: String, context: Context, dismissTag: String = "") {
        // Only this entry point passes a dismiss tag through, so callers that set the open-view
        // state can pass "DISMISSED" to end it when the user closes the error.
        messageDialog(context, "", errorMessage, ContextCompat.getDrawable(context, R.drawable.ic_alert_icon), dismissTag)
    }

    /** A message; isError adds the alert icon (false for success notes such as "changes saved"). */
    fun errorDialog(message: String, context: Context, isError: Boolean) {
        // The tag is always "" here, so closing this dialog never ends the open-view state.
        messageDialog(context, "", message, if (isError) ContextCompat.getDrawable(context, R.drawable.ic_alert_icon) else null, "")
    }

    /** A titled alert with an icon; showIcon false leaves the icon out. */
    fun postOnBoardingAlert(
        title: String, message: String, context: Context, icon: Drawable?,
        dismissTag: String = "", showIcon: Boolean = true
    ) {
        // The title row shows only when title is non-empty; with showIcon false the icon argument
        // is ignored, even when it is non-null.
        messageDialog(context, title, message, if (showIcon) icon else null, dismissTag)
    }

    /** The support call dialog of the activity (BaseActivity.callCustomerSupport). */
    fun callCustomerSupport(activity: Activity, errorCode: String) {
        (activity as? BaseNavigationListener)?.callCustomerSupport(errorCode)
    }

    /** Asks to delete a LAN IP reservation; ok hands the row back as a delete. */
    fun errorDialogDeleteLANIPReservation(
        message: String, context: Context, showCancel: Boolean,
        lanIPConfigurationView: LanIPConfigurationView, position: Int
    ) {
        // Only ok reports the row, by the position given at open time, so the position names the
        // row as the list stood when the dialog opened. Cancel and close report nothing.
        messageDialog(context, "", message, null, "", showCancel) {
            lanIPConfigurationView.onClickPosition(position, "DELETE")
        }
    }

    /** Asks to remove a device from the priority list; ok hands the row back as a delete. */
    fun errorDialogDeleteDevicePriorityItem(
        message: String, context: Context, showCancel: Boolean,
        devicePriorityView: DevicePriorityView, position: Int
    ) {
        // As with LAN IP reservations, the view receives the position and the "DELETE" action only
        // after ok.
        messageDialog(context, "", message, null, "", showCancel) {
            devicePriorityView.onClickPosition(position, "DELETE")
        }
    }

    /** Only one device may have the highest priority. */
    fun showDevicePriorityAlert(context: Context) {
        // Unlike the plain error dialogs, this one has a header, the device priority title, and no
        // icon.
        messageDialog(context, context.getString(R.string.network_device_priority), context.getString(R.string.device_priority_highest_limit), null, "")
    }

    /** The name of a device could not be changed on the router. */
    fun showFriendlyNameErrorAlert(activity: Activity) {
        // The alert icon marks this as a failure, while showFriendlyNameAlert shows the same
        // header with no icon.
        messageDialog(activity, activity.getString(R.string.edit_device_name), activity.getString(R.string.friendly_name_update_error),
            ContextCompat.getDrawable(activity, R.drawable.ic_alert_icon), "")
    }

    /** The name of a device was changed. */
    fun showFriendlyNameAlert(activity: Activity) {
        messageDialog(activity, activity.getString(R.string.edit_device_name), activity.getString(R.string.friendly_name_updated), null, "")
    }

    /** How many satellites can still be added to the network. */
    fun showSatelliteAddAlert(activity: Activity, remaining: Int) {
        // getQuantityString picks the plural form from remaining and also formats it into the
        // text. In English, for example, 1 picks the "one" form and 3 the "other" form with 3 in
        // it.
        messageDialog(activity, activity.getString(R.string.add_device_),
            activity.resources.getQuantityString(R.plurals.satellites_can_be_added, remaining, remaining), null, "")
    }

    /** A new verification code was sent. */
    fun resendPassCodeAlert(context: Context, view: CloudAuthenticatioView) {
        // A message-only note with no header or icon; ok, cancel and close all just dismiss it.
        messageDialog(context, "", context.getString(R.string.passcode_resent), null, "")
    }

    /** The hidden logs dialog: ok shares the saved logs. */
    fun showLogAlert(activity: Activity?) {
        // A null activity shows nothing, because sharing the logs needs the activity.
        if (activity == null) return
        // Cancel is shown so the user can decline; only ok calls ArrisLog.sendLog.
        messageDialog(activity, activity.getString(R.string.logs_title), activity.getString(R.string.logs_send_message), null, "", true) {
            ArrisLog.sendLog(activity)
        }
    }

    /**
     * The wide band (type "DFS_MODE") and band steering ("BAND_STEERING") warnings: ok hands the
     * switch's new state back to the view as WIDEBAND or BANDSTEERING, cancel and close as
     * WIDEBAND_CANCEL or BANDSTEERING_CANCEL so the view can put the switch back.
     */
    fun saveWideBandDialog(
        context: Context, errorMessage: String, headerMessage: String, okMessage: String,
        cancelMessage: String, networkSettingView: NetworkSettingView, isChecked: Boolean, type: String
    ) {
        // Any type other than "DFS_MODE" is treated as band steering: both "BAND_STEERING" and an
        // unknown value give BANDSTEERING.
        val uiType = if (type == "DFS_MODE") "WIDEBAND" else "BANDSTEERING"
        val views = ErrorDialogViews(newDialog(context, R.layout.error_dialog))
        views.header.text = headerMessage
        views.description.text = errorMessage
        views.ok.text = okMessage
        views.cancel.text = cancelMessage
        // The alert icon always shows. No dismiss listener is set, so this dialog never ends the
        // open-view state.
        views.alert.visibility = View.VISIBLE
        // The view is told before the dialog closes. isChecked is passed unchanged on every path,
        // so only the _CANCEL suffix tells applying apart from undoing.
        views.ok.setOnClickListener {
            networkSettingView.uiChanges(uiType, isChecked)
            views.dialog.dismiss()
        }
        // One listener serves both cancel and close, so both undo the switch the same way.
        val cancel = View.OnClickListener {
            networkSettingView.uiChanges(uiType + "_CANCEL", isChecked)
            views.dialog.dismiss()
        }
        views.cancel.setOnClickListener(cancel)
        views.close.setOnClickListener(cancel)
        views.dialog.show()
    }

    /**
     * Renames a device or router (UpdateFriendlyNameEvent), or, when the title asks for the device
     * type, picks its type (UpdateDeviceTypeEvent). The screens that show the device apply the
     * event.
     */
    fun showEditNameDialog(
        title: String, mac: String, friendlyName: String, deviceType: String, type: String,
        context: Context, dbHelper: DBHelper?
    ) {
        // The title decides the mode: any title that contains "type" in any case, for example
        // "Edit Device Type", opens the type picker, and the name editor is never built.
        if (title.contains("Type", ignoreCase = true)) {
            showDeviceTypeDialog(title, mac, friendlyName, deviceType, context)
            return
        }
        val dialog = newDialog(context, R.layout.edit_name_dialog)
        dialog.find<TextView>(R.id.dialogTitle).text = title
        val dialogEditText = dialog.find<EditText>(R.id.dialogEditText)
        val dialogTextLength = dialog.find<TextView>(R.id.dialogTextLength)
        val save = dialog.find<TextView>(R.id.dialogSave)
        dialogEditText.setText(friendlyName)
        // The cursor is placed after the current name, so typing appends to it.
        dialogEditText.setSelection(dialogEditText.text.length)
        // The counter starts at the current name's length, so "Office" shows 6; the text watcher
        // keeps it up to date as the user types.
        dialogTextLength.text = String.format(context.getString(R.string.char_length), friendlyName.length)
        dialogEditText.addTextChangedListener(EditNameTextWatcher(dialogTextLength, dialogEditText))
        dialogEditText.setOnTouchListener(EditNameTouchListener())
        save.setOnClickListener {
            val newName = dialogEditText.text.toString().trim()
            // Save checks the trimmed text. If it is empty or longer than 32 characters, save does
            // nothing and the dialog stays open. "  Den  " is saved as "Den".
            if (newName.isEmpty() || newName.length > 32) return@setOnClickListener
            // The order matters: the open-view state ends, the dialog closes, the timer paused
            // before show resumes, and only then is the event posted.
            ArrisUtils.viewClose()
            dialog.dismiss()
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            // An unchanged name posts no event. Because the comparison uses the trimmed name,
            // adding only spaces counts as unchanged.
            if (newName != friendlyName) EventBus.getDefault().post(UpdateFriendlyNameEvent(mac, newName, deviceType))
        }
        dialog.find<View>(R.id.dialogCancel).setOnClickListener(EditNameCancelListener(dialog))
        dialog.find<View>(R.id.dialogClose).setOnClickListener(EditNameCancelListener(dialog))
        // The timer is paused before the dialog shows, and save resumes it.
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
        dialog.show()
    }

    /**
     * Lists every name from the device_types array, all with the same icon, and pre-checks the row
     * whose name equals deviceType ignoring case.
     */
    private fun showDeviceTypeDialog(title: String, mac: String, friendlyName: String, deviceType: String, context: Context) {
        val dialog = newDialog(context, R.layout.device_type_dialog)
        dialog.find<TextView>(R.id.dialogTitle).text = title
        val names = context.resources.getStringArray(R.array.device_types)
        val types = names.map { name ->
            DeviceTypeModel(name, R.drawable.ic_connected_devices_icon, name.equals(deviceType, ignoreCase = true))
        }
        // Holds the checked row for both the adapter callback and save. It is -1 when deviceType
        // matches no name, for example an empty type, and save then starts disabled.
        val selected = Ref.IntRef().apply { element = types.indexOfFirst { it.enable } }
        val save = dialog.find<TextView>(R.id.dialogSave)
        save.isEnabled = selected.element != -1
        val adapter = DeviceTypeListAdapter(context, types, object : DeviceTypeSelected {
            override fun onItemSelected(position: Int) {
                // One type at a time: the newly checked row replaces the previous one.
                types.forEachIndexed { i, model -> model.enable = i == position }
                // Save and the adapter read this holder, so it must follow every check.
                selected.element = position
                save.isEnabled = position != -1
                // The refresh is posted to the list rather than run at once, so it happens after
                // this adapter callback returns and not while the list is still handling the tap.
                dialog.find<RecyclerView>(R.id.deviceTypeList).post {
                    dialog.find<RecyclerView>(R.id.deviceTypeList).adapter?.notifyDataSetChanged()
                }
            }
        })
        val list = dialog.find<RecyclerView>(R.id.deviceTypeList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setOnTouchListener(DeviceTypeTouchListener())
        save.setOnClickListener {
            // A guard for the case where no row has ever been checked.
            if (selected.element == -1) return@setOnClickListener
            ArrisUtils.viewClose()
            dialog.dismiss()
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            // The analytics event is posted first, then the update carrying the chosen type's
            // name. Unlike the name editor, the update is posted even when the chosen type equals
            // the old one.
            EventBus.getDefault().post(EventAnalyticsTypeChanged())
            EventBus.getDefault().post(UpdateDeviceTypeEvent(mac, friendlyName, types[selected.element].deviceType))
        }
        // Only the close icon is wired to cancel in this layout.
        dialog.find<View>(R.id.dialogClose).setOnClickListener(EditNameCancelListener(dialog))
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
        dialog.show()
    }

    /**
     * Edits the main or guest Wi-Fi network (type "SETTING", "GUEST_NETWORK_MODE" or
     * "CREATE_GUEST_NETWOK"): name, password and security mode of the band (modeType, "" for
     * both). Save validates and hands the values to the view (updateWiFiNetwork); cancel tells
     * the presenter.
     */
    fun showNetworkView(
        ssid: String?, password: String?, type: String?, context: Context, presenter: Any?,
        apiType: String, networkSettingView: NetworkSettingView, dbHelper: DBHelper,
        activity: FragmentActivity?, modeType: String, securityType: String, securityModeDB: SecurityModeDB
    ) {
        val dialog = newDialog(context, R.layout.network_view_dialog)
        val ssidTitle = dialog.find<TextView>(R.id.ssidTitle)
        val ssidValueEt = dialog.find<EditText>(R.id.ssidValueEt)
        val networkSsidError = dialog.find<TextView>(R.id.networkSsidError)
        val ssidPasswordTitle = dialog.find<TextView>(R.id.ssidPasswordTitle)
        val ssidPasswordEt = dialog.find<EditText>(R.id.ssidPasswordEt)
        val ssidPasswordShowHideImg = dialog.find<AppCompatImageView>(R.id.ssidPasswordShowHideImg)
        val ssidPasswordError = dialog.find<TextView>(R.id.ssidPasswordError)
        val securityTypeSpinner = dialog.find<Spinner>(R.id.securityTypeSpinner)
        val saveBt = dialog.find<TextView>(R.id.saveBt)
        // The band or network label from apiType is formatted into the network_view_title string.
        ssidTitle.text = String.format(context.getString(R.string.network_view_title), apiType)
        ssidValueEt.setText(ssid ?: "")
        ssidPasswordEt.setText(password ?: "")
        // "SHOW" is the toggle's starting state; the visibility listener reads this tag to decide
        // whether to show or hide the password.
        ssidPasswordShowHideImg.tag = "SHOW"
        // A holder, so the selection listener sees the same list the spinner shows.
        val modes = Ref.ObjectRef<ArrayList<String>>()
        // The offered modes come from the band's saved list: "2.4Ghz" picks ghz24, and any other
        // modeType, including "", picks ghz5. When that list is null, every SecurityModeTypes
        // value is offered. ArrayList makes a copy, so the append below does not change
        // securityModeDB.
        modes.element = ArrayList((if (modeType == "2.4Ghz") securityModeDB.ghz24 else securityModeDB.ghz5)
            ?: ArrayList(ArrisUtils.SecurityModeTypes.values().map { it.securityMode }))
        // A current mode missing from the list is appended so the spinner can still show it. For
        // example, a saved list without the network's present mode gains that mode as its last
        // entry.
        if (securityType.isNotEmpty() && !modes.element.contains(securityType)) modes.element.add(securityType)
        securityTypeSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, modes.element)
        // indexOf returns -1 for an empty or unlisted type; maxOf turns that into the first entry.
        securityTypeSpinner.setSelection(maxOf(0, modes.element.indexOf(securityType)))
        securityTypeSpinner.onItemSelectedListener =
            NetworkSecurityItemSelectedListener(modes, ssidPasswordTitle, ssidPasswordEt, ssidPasswordShowHideImg, ssidPasswordError)
        ssidValueEt.addTextChangedListener(SsidTextWatcher(ssidValueEt, networkSsidError))
        ssidPasswordEt.addTextChangedListener(PassphraseTextWatcher(ssidPasswordEt, ssidPasswordError))
        ssidPasswordShowHideImg.setOnClickListener(PasswordVisibilityClickListener(ssidPasswordShowHideImg, ssidPasswordEt))
        dialog.find<View>(R.id.securityTypeLayout).setOnClickListener(SecurityTypeSpinnerClickListener(securityTypeSpinner))
        saveBt.setOnClickListener(
            NetworkViewSaveClickListener(
                this, securityType, presenter, ssidValueEt, ssidPasswordEt, securityTypeSpinner, saveBt,
                ssid ?: "", password ?: "", type ?: "", dialog, apiType, networkSettingView, networkSsidError,
                ssidPasswordError, activity, modeType, ssidTitle, context
            )
        )
        // A null presenter is replaced by a plain object, so the cancel listener always receives a
        // non-null presenter.
        val cancel = NetworkViewCancelClickListener(presenter ?: Any(), type ?: "", ssidValueEt, ssidPasswordEt, dialog)
        dialog.find<View>(R.id.cancelBt).setOnClickListener(cancel)
        // The timer is paused before show; it is resumed only after a save that passes validation.
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
        dialog.show()
    }

    /**
     * Save of the Wi-Fi dialog: the name and, unless the network is open, the password must be
     * valid. Nothing changed closes the dialog as a cancel; otherwise the view gets the new values
     * (MAIN_WIFI_NETWORK_CHANGE for the main network, GUEST_NETWORK_MODE for the guest network).
     */
    fun updateWiFiNetwork(
        presenter: Any?, ssidValueEt: EditText, ssidPasswordEt: EditText, securityTypeSpinner: Spinner,
        securityType: String, context: Context, ssid: String, password: String, type: String,
        dialog: Dialog, apiType: String, networkSettingView: NetworkSettingView,
        networkSsidError: TextView, ssidPasswordError: TextView, activity: FragmentActivity?, modeType: String
    ) {
        // When the spinner has no selection, the security type the dialog opened with is used.
        val selectedSecurity = securityTypeSpinner.selectedItem?.toString() ?: securityType
        // Any mode whose name contains the OPEN mode's text, ignoring case, counts as open, and an
        // open network skips the password check.
        val open = selectedSecurity.contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, ignoreCase = true)
        // The name is checked before the combined test, so its error shows even when the password
        // is also invalid; both fields show their errors in the same tap.
        val ssidValid = ValidationUtil.isSSIDValid(context, ssidValueEt, networkSsidError)
        val passwordValid = open || ValidationUtil.isPassphraseValid(context, ssidPasswordEt, ssidPasswordError)
        // On a failed check the dialog stays open and the timer stays paused.
        if (!ssidValid || !passwordValid) return
        val newSsid = ssidValueEt.text.toString()
        // An open network always sends an empty password, so switching a secured network to open
        // counts as a change even when its name stays the same.
        val newPassword = if (open) "" else ssidPasswordEt.text.toString()
        dialog.dismiss()
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
        // All three values must match the originals. For example, the same name and password with
        // WPA2 changed to WPA3 is a change.
        val unchanged = newSsid == ssid && newPassword == password && selectedSecurity == securityType
        // "SETTING" is the main network; every other type is handled as the guest network.
        if (type == "SETTING") {
            if (unchanged) networkSettingView.uiChanges("SETTING", false)
            else networkSettingView.uiChanges("MAIN_WIFI_NETWORK_CHANGE", true, newSsid, newPassword, selectedSecurity, modeType)
        } else {
            // Creating a guest network always reports GUEST_NETWORK_MODE, so accepting the
            // suggested values still creates it. Editing with nothing changed reports a cancel
            // instead.
            if (unchanged && type != "CREATE_GUEST_NETWOK") networkSettingView.uiChanges("CANCEL_GUEST_NETWORK_CHANGES", false)
            else networkSettingView.uiChanges("GUEST_NETWORK_MODE", true, newSsid, newPassword, selectedSecurity, modeType)
        }
    }

    /**
     * Adds (position -1) or edits a LAN IP reservation: a name, a device (add) and its IP address.
     * The presenter validates and saves.
     */
    fun setLanIpReservationRule(
        context: Context, presenter: LanIPConfigurationPresenter, lanIPList: ArrayList<StaticIpDBModel>,
        position: Int, allDeviceList: ArrayList<AllDevicesModel>, lanIPConfigurationView: LanIPConfigurationView?
    ) {
        val dialog = newDialog(context, R.layout.lan_ip_reservation_dialog)
        val aliasEdt = dialog.find<EditText>(R.id.aliasEdt)
        val aliasError = dialog.find<TextView>(R.id.aliasError)
        val deviceSpinner = dialog.find<Spinner>(R.id.deviceSpinner)
        val macAddressTxt = dialog.find<TextView>(R.id.macAddressTxt)
        val macAddressError = dialog.find<TextView>(R.id.macAddressError)
        val ipAddressEdt = dialog.find<EditText>(R.id.ipAddressEdt)
        val ipAddressError = dialog.find<TextView>(R.id.ipAddressError)
        // "-1" marks a new rule. An edited rule sends its saved idx, or "-1" when that is null;
        // the presenter receives position as well.
        var idx = "-1"
        if (position != -1) {
            // When editing, position must be a valid index in lanIPList.
            val rule = lanIPList[position]
            idx = rule.idx ?: "-1"
            aliasEdt.setText(rule.alias)
            macAddressTxt.text = rule.macAddress
            ipAddressEdt.setText(rule.ipv4Address)
            // An edited reservation keeps its device: the spinner is hidden and the rule's MAC
            // address is shown as text.
            deviceSpinner.visibility = View.GONE
        } else {
            // Each device is labelled by its name, then its MAC, then "". Spinner positions match
            // allDeviceList indexes, and the listener below relies on that.
            deviceSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                allDeviceList.map { it.deviceName ?: it.macAddress ?: "" })
            deviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    // A Spinner reports its first item once it is laid out, so a new rule starts
                    // with the first device's MAC address.
                    macAddressTxt.text = allDeviceList[pos].macAddress
                    // The alias is filled only while the field is empty, so a typed name survives
                    // a device change. It also means the first device's name stays in the field
                    // after the user switches devices.
                    if (aliasEdt.text.isEmpty()) aliasEdt.setText(allDeviceList[pos].deviceName)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        // The MAC address is read from the text view, not from the spinner. The presenter receives
        // the dialog and the error views, so it decides whether the dialog closes or which errors
        // show.
        dialog.find<View>(R.id.saveLanIp).setOnClickListener {
            presenter.setLanIpValues(
                context, ipAddressEdt.text.toString(), macAddressTxt.text.toString(), dialog, lanIPList, idx,
                position, ipAddressError, macAddressError, aliasEdt, aliasError
            )
        }
        dialog.find<View>(R.id.cancelLanIp).setOnClickListener(LanIpReservationCancelListener(lanIPConfigurationView, dialog))
        dialog.show()
    }

    /**
     * Adds (position -1) or edits a port forwarding rule: name, device IP address, internal and
     * external port ranges and protocol. The presenter validates and saves.
     */
    fun setPortForwardingView(
        context: Context, portForwardingList: ArrayList<PortForwardDBModel>, presenter: PortForwardingPresenter,
        position: Int, portForwardingView: PortForwardingView?
    ) {
        val dialog = newDialog(context, R.layout.port_forwarding_dialog)
        val portNameDialogEdt = dialog.find<EditText>(R.id.portNameDialogEdt)
        val internalIpAddressEdt = dialog.find<EditText>(R.id.internalIpAddressEdt)
        val internalPortStartEdt = dialog.find<EditText>(R.id.internalPortStartEdt)
        val internalPortEndEdt = dialog.find<EditText>(R.id.internalPortEndEdt)
        val externalPortStartEdt = dialog.find<EditText>(R.id.externalPortStartEdt)
        val externalPortEndEdt = dialog.find<EditText>(R.id.externalPortEndEdt)
        val tcpDialogBtn = dialog.find<Button>(R.id.tcpDialogBtn)
        val udpDialogBtn = dialog.find<Button>(R.id.udpDialogBtn)
        val tcpUdpDialogBtn = dialog.find<Button>(R.id.tcpUdpDialogBtn)
        val portSaveTv = dialog.find<TextView>(R.id.portSaveTv)
        val portCancelTv = dialog.find<AppCompatImageView>(R.id.portCancelTv)
        // The chosen protocol is shared by the three protocol buttons and the save listener. A new
        // rule defaults to "TCP/UDP".
        val state = Ref.ObjectRef<String>()
        state.element = "TCP/UDP"
        if (position != -1) {
            val rule = portForwardingList[position]
            portNameDialogEdt.setText(rule.description)
            internalIpAddressEdt.setText(rule.internalclient)
            internalPortStartEdt.setText(rule.internalport)
            internalPortEndEdt.setText(rule.internalportendrange)
            externalPortStartEdt.setText(rule.externalport)
            externalPortEndEdt.setText(rule.externalportendrange)
            // An edited rule starts with its saved protocol, which updateProtocol below marks on
            // the buttons.
            state.element = rule.protocol
        }
        updateProtocol(state.element, tcpDialogBtn, udpDialogBtn, tcpUdpDialogBtn, context)
        tcpDialogBtn.setOnClickListener(TcpSelectListener(this, state, tcpDialogBtn, udpDialogBtn, tcpUdpDialogBtn))
        udpDialogBtn.setOnClickListener(UdpSelectListener(this, state, tcpDialogBtn, udpDialogBtn, tcpUdpDialogBtn))
        // Unlike TCP and UDP, this button is wired inline, but it updates the same holder and
        // marks the buttons the same way.
        tcpUdpDialogBtn.setOnClickListener {
            state.element = "TCP/UDP"
            updateProtocol(state.element, tcpDialogBtn, udpDialogBtn, tcpUdpDialogBtn, context)
        }
        // Save receives every field, the protocol holder and each field's error view, which are
        // looked up here so the listener can show per-field errors.
        portSaveTv.setOnClickListener(
            PortForwardingSaveListener(
                position, portForwardingList, presenter, portSaveTv, internalPortStartEdt, internalPortEndEdt,
                externalPortStartEdt, externalPortEndEdt, internalIpAddressEdt, state, portNameDialogEdt, dialog,
                dialog.find(R.id.internalPortStartEdtError), dialog.find(R.id.internalPortEndEdtError),
                dialog.find(R.id.externalPortStartEdtError), dialog.find(R.id.externalPortEndEdtError),
                dialog.find(R.id.internalIpAddressEdtError), dialog.find(R.id.portForwardingListError)
            )
        )
        portCancelTv.setOnClickListener(PortCancelListener(context, portCancelTv, portForwardingView, dialog))
        dialog.show()
    }

    /** Marks the chosen protocol's button (TCP, UDP or TCP/UDP). */
    fun updateProtocol(protocol: String, tcpDialogBtn: Button, udpDialogBtn: Button, tcpUdpDialogBtn: Button, context: Context) {
        // A button turns green only when its name equals the protocol ignoring case. "tcp" marks
        // TCP alone; "TCP/UDP" does not also mark TCP, because the test is equality and not
        // containment. An unknown protocol leaves all three gray.
        for ((button, name) in listOf(tcpDialogBtn to "TCP", udpDialogBtn to "UDP", tcpUdpDialogBtn to "TCP/UDP")) {
            val chosen = protocol.equals(name, ignoreCase = true)
            button.setBackgroundResource(if (chosen) R.drawable.left_right_rounded_green_background else R.drawable.left_right_rounded_gray_corner_background)
            button.setTextColor(ContextCompat.getColor(context, if (chosen) R.color.white else R.color.black))
        }
    }

    /** Picks the DHCP lease time unit; the presenter applies it (LeaseTimeAdapter). */
    fun showAlertLeaseTime(context: Context, presenter: DHCPLeaseTimePresenter, listTime: ArrayList<String>, title: String, type: String) {
        val dialog = newDialog(context, R.layout.lease_time_dialog)
        dialog.find<TextView>(R.id.leaseTimeTitle).text = title
        val errorMessage = dialog.find<TextView>(R.id.leaseTimeError)
        // No row is chosen when the dialog opens (-1, with an empty unit). The adapter holds these
        // holders and the error view and applies the choice through the presenter.
        val selectedPosition = Ref.IntRef().apply { element = -1 }
        val leaseUnit = Ref.ObjectRef<String>().apply { element = "" }
        val listView = dialog.find<ListView>(R.id.leaseTimeList)
        listView.adapter = LeaseTimeAdapter(
            context, listTime, selectedPosition, leaseUnit, errorMessage, presenter, dialog,
            context, R.layout.leasetime_list_item, R.id.textview1, listTime
        )
        // Close only dismisses the dialog; no timer is paused or resumed by this dialog.
        dialog.find<View>(R.id.leaseTimeClose).setOnClickListener(LeaseTimeDismissListener(dialog))
        dialog.show()
    }

    /**
     * Asks for a rating and, below four stars, a comment. Send hands them to the view
     * (onSubmitFeedback); four stars and more go on to the store review (addDetails true);
     * remind later and close tell the view it was dismissed.
     */
    fun showInAppFeedbackDialog(context: Context, inAppFeedbackView: InAppFeedbackView) {
        val dialog = newDialog(context, R.layout.inapp_feedback_dialog)
        // The rating starts at 0 and is shared by the rating listener, the comment watcher and
        // send, so all three see the latest stars.
        val selectedRating = Ref.FloatRef()
        val remindLaterGroup = dialog.find<Group>(R.id.remindLaterGroup)
        val btnSaveChanges = dialog.find<Button>(R.id.btnSaveChanges)
        val divider6 = dialog.find<View>(R.id.divider6)
        val feedbackCommentGroup = dialog.find<Group>(R.id.feedbackCommentGroup)
        val feedbackTextGroup = dialog.find<Group>(R.id.feedbackTextGroup)
        val feedbackDescTxt = dialog.find<TextView>(R.id.feedbackDescTxt)
        val feedbackCommentDescEdt = dialog.find<AppCompatEditText>(R.id.feedbackCommentDescEdt)
        // The rating listener switches which groups, divider and send button show as the stars
        // change.
        dialog.find<RatingBar>(R.id.feedbackRatingBar).onRatingBarChangeListener = InAppFeedbackRatingListener(
            selectedRating, remindLaterGroup, btnSaveChanges, divider6, feedbackCommentGroup, feedbackTextGroup,
            feedbackCommentDescEdt, context
        )
        // The comment watcher also reads the rating, because it shows a comment only below four
        // stars.
        feedbackCommentDescEdt.addTextChangedListener(
            FeedbackTextWatcher(selectedRating, feedbackCommentGroup, feedbackDescTxt, feedbackCommentDescEdt, btnSaveChanges)
        )
        btnSaveChanges.setOnClickListener {
            // Any rating above 3, which includes 3.5 if the bar allows half stars, goes to the
            // save path that leads on to the store review. 3 or less, including an unset 0,
            // submits the rating with the comment.
            if (selectedRating.element > 3F) SaveFeedbackClickListener(selectedRating, inAppFeedbackView, feedbackCommentDescEdt, dialog).onClick(it)
            else SubmitFeedbackClickListener(inAppFeedbackView, feedbackCommentDescEdt, selectedRating, dialog).onClick(it)
        }
        // Remind later and close share one behaviour: the dialog closes and the view is told it
        // was dismissed.
        dialog.find<View>(R.id.remindLaterTxt).setOnClickListener(DismissFeedbackClickListener(dialog, inAppFeedbackView))
        dialog.find<View>(R.id.feedbackClose).setOnClickListener(DismissFeedbackClickListener(dialog, inAppFeedbackView))
        dialog.show()
    }

    /**
     * The app-wide pop-up of the promotional pass template (its first banner not yet dismissed):
     * learn more, close and dismiss go to the callback.
     */
    fun showPromotionalPassTemplate(activity: BaseActivity, callback: PromotionalPassView, template: PromotionalPassJSONModel) {
        // Only the first banner not yet dismissed is shown. A null template list, or one whose
        // banners are all dismissed, shows nothing.
        val banner = template.appTemplate?.firstOrNull { !it.isPopupDismissed } ?: return
        // All three callbacks receive that same banner, so the caller knows which banner the user
        // acted on.
        PromotionalBannerPopupDialog.showPopup(activity, banner,
            onLearnMore = { callback.onGeneralLearnMoreClicked(banner) },
            onClose = { callback.onGeneralCrossCloseClicked(banner) },
            onDismiss = { callback.onGeneralPromotionalContentDismissed(banner) })
    }
}
