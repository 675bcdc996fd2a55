/*
 * Drives the parental-control screens. Each view action becomes a request sent through the model
 * with the stored credentials and token. Responses are mapped into OrmLite rows keyed by user and
 * router category, and stored rules are checked against the clock to find blocked profiles. On
 * routers where either of two category checks holds, group profiles are changed through a
 * block-device call that carries one device per request. Each SET_PARENT_BLOCK_DEVICES_ALL
 * response reaching showResponse sends the next device, so the shared pending profile, device
 * list, counter and operation must be set before the first request. Without a model or a passing
 * login check, a login error goes to the view.
 */
package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.app.Dialog
import android.content.Context
import android.database.SQLException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.android.cloudmodule.aws.responses.SignInResponse
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DeviceRuleRequestModel
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.request.ProfileRequestModel
import com.android.dmkmodule.models.request.TimeBlockModel
import com.android.dmkmodule.models.request.TimeRuleRequestModel
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel.ParentGroupDevices
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel.ParentGroupDevices.GroupDeviceList
import com.android.dmkmodule.models.response.HostsList
import com.android.dmkmodule.models.response.PCModel
import com.android.dmkmodule.models.response.PCProfileModel
import com.android.dmkmodule.models.response.ParentBlockDevices
import com.android.dmkmodule.models.response.ParentKeywordOrURLFilter
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentKeywordFilterAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentURLFilterAllModel
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceRequestBaseModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.models.ContentFilterModel
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.TimeRuleDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.ParentalControlUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProfileAlertDialog
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {
    /**
     * Operation of the running block-device sequence: "ADD", "MODIFY" or "DELETE". showResponse
     * reads it to choose between the delete handler and the add/edit handler, and it is passed to
     * the view as the third argument when a sequence ends. Every sequence starter sets it before
     * its first request, because a stale value would send the next response to the wrong handler.
     */
    private var setOperation: String = "MODIFY"
    /**
     * Profile whose devices are being sent one request at a time. showResponse hands it to the
     * handlers on every block-device response, so it must already name the right profile when the
     * first response arrives. deleteDeviceGOB sets it to an empty profile on purpose, so that the
     * delete handler finds no remaining devices.
     */
    private var pendingProfile: PCProfileDBModelGOB = PCProfileDBModelGOB()
    /**
     * Devices of the running add or modify sequence; selectedDeviceCount is the index into this
     * list of the next device to send.
     */
    private var pendingDevices: ArrayList<AllDevicesModel> = ArrayList()
    /**
     * Holds "PAUSE_ALL_PROFILES" while pauseResumeNextProfile is walking all profiles, and ""
     * otherwise. When one profile's sequence finishes, this value decides whether the presenter
     * moves to the next profile through view.pauseProfile() or refreshes the block list for the
     * view.
     */
    private var apiAction: String = ""
    /**
     * Index, in the list given to pauseResumeNextProfile, of the profile being paused or resumed.
     * It is advanced only when that profile's requests have all completed, and reset to 0 when the
     * whole run ends.
     */
    private var profileDetailsId: Int = 0
    /**
     * Profile that owned the device removed by deleteDeviceGOB. Once the delete response arrives,
     * it is read again to rewrite the stored profile row.
     */
    private var pcDeleteDevice: PCProfileDBModelGOB = PCProfileDBModelGOB()
    /**
     * Device removed by deleteDeviceGOB. Its physical address is cut out of the profile's stored
     * comma-separated MAC list when the delete completes on the second router type.
     */
    private var deviceToDelete: DeviceRuleDBModelGOB? = null
    /**
     * Number of profiles pauseResumeNextProfile has started in the current run. It is compared
     * with the list size to detect the end of the run, and reset to 0 with profileDetailsId.
     */
    private var profileCount: Int = 0
    /**
     * Profile name written into every block request as the HOSTNAME prefix "<name>*#}*<device
     * name>" and stored as the group name when a sequence completes. A rename changes this value,
     * and the whole rename rides on it.
     */
    private var profileNameToEdit : String = ""
    /**
     * Parses "HH:mm" rule times. Every parsed value falls on the same base date, so comparing the
     * millisecond values of two results compares times of day, e.g. "22:00" is later than "06:00".
     */
    val sdfHM = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    /**
     * Parses the current time built as "$hour:$minute:$second". The fields are not zero-padded,
     * e.g. "9:5:3", which SimpleDateFormat accepts in its default lenient mode. The result shares
     * sdfHM's base date, so it can be compared directly with parsed rule times.
     */
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    private val sdfMDHM = SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH)
    private val sdfAMPM = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    /**
     * DATE_TIME value sent for every device of the running sequence and stored as the group's time
     * when the sequence completes, e.g. "0,0,0", "AlwaysBlock" or "127,00:00,23:59".
     */
    private var groupTime:String=""
    /**
     * Index of the next device to send in a one-request-per-device sequence. A starter builds the
     * request for index 0 and only then sets the counter to 1, because createBlockDeviceRequest
     * reads this field to pick the device. Each response sends the device at the current index and
     * increments it, and the sequence ends once the counter reaches the list size.
     */
    private var selectedDeviceCount: Int = 0
    /**
     * -1 marks a single-device delete started by deleteDeviceGOB. At the end of the delete
     * sequence that value makes deleteNextProfileDeviceGOB rewrite the stored profile row. Other
     * sequences set it to 0.
     */
    private var setDeleteOperation: Int = 0

    /**
     * Sends the request only when a model exists and disableButtons() returns true. The return
     * inside the let keeps the login error from also being shown. With a null model, or when the
     * check fails, the view instead receives "Please login" tagged "performLCALogin". The other
     * network wrappers below follow the same pattern with their own call tags.
     */
    private fun setParentalControl(setParentalRequestModel: ParentalControlRequestModel) {
        model?.let {
            if (UserDetailsUtils.disableButtons()) {
                it.setParentalControl(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    setParentalRequestModel,
                    "setParentalControl"
                )
                return
            }
        }
        showErrorResponse("Please login", "performLCALogin", "")
    }

    /**
     * Fetches the global parental-control state, tagged "getParentalControl"; a missing model or
     * failed login check yields the login error instead.
     */
    fun getParentalControl() {
        model?.let {
            if (UserDetailsUtils.disableButtons()) {
                it.getParentalControl(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    "getParentalControl"
                )
                return
            }
        }
        showErrorResponse("Please login", "performLCALogin", "")
    }

    /**
     * Fetches the profile list, tagged "GET_PROFILE_LIST". Gated the same way as
     * setParentalControl.
     */
    fun getProfileList() {
        model?.let {
            if (UserDetailsUtils.disableButtons()) {
                it.getProfileList(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    "GET_PROFILE_LIST"
                )
                return
            }
        }
        showErrorResponse("Please login", "performLCALogin", "")
    }

    /**
     * Single exit for every profile, device-rule and time-rule change built by the non-group
     * methods below. Each of those wraps its change in a PCProfileRequestModel tagged
     * "setParentalControlProfile", so all their responses reach the view under that tag.
     */
    private fun setParentalControlProfile(pcProfileRequestModel: PCProfileRequestModel) {
        model?.let {
            if (UserDetailsUtils.disableButtons()) {
                it.setParentalControlProfile(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    pcProfileRequestModel,
                    "setParentalControlProfile"
                )
                return
            }
        }
        showErrorResponse("Please login", "performLCALogin", "")
    }

    /**
     * Fetches every host known to the router, tagged "getAllHosts"; updateDeviceData later filters
     * that list into the devices that can still be added to a profile.
     */
    fun getHostsAll() {
        model?.let {
            if (UserDetailsUtils.disableButtons()) {
                it.getAllHosts(
                    Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get(
                        "KEY_LCA_PASSWORD"
                    ),
                    UserDetailsUtils.retrieveToken(), "getAllHosts"
                )
                return
            }
        }
        showErrorResponse("Please login", "performLCALogin", "")
    }

    /**
     * Block-device responses share one API type for adding, editing and deleting devices, so
     * setOperation, pendingProfile and pendingDevices must already hold the pending operation
     * when the response arrives. A "DELETE" operation goes to the delete handler, and any other
     * value goes to add or edit.
     */
    fun showResponse(response: Any?, apiType: String) {
        if (apiType.equals("SET_PARENT_BLOCK_DEVICES_ALL")) {
            if (setOperation.equals("DELETE")) {
                deleteNextProfileDeviceGOB(pendingProfile, response, apiType)
            } else {
                addEditDeviceToProfile(pendingProfile, pendingDevices, response, apiType)
            }
        } else {
            // Any other call tag goes straight to the view with an empty operation argument.
            view?.showResponse(response, apiType, "")
        }
    }

    /**
     * Everything happens inside view?.let, so with no view attached nothing is shown, and the
     * re-login branch does not run either.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        view?.let {
            // A certificate path validation failure asks the view to update its URL and still
            // shows the error.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                it.updateURL()
            } else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get(
                        "CLOUD_TYPE",
                        ""
                    ) == "MEGHA"
                ) {
                    ratLogin(apiType)
                    // A response containing "401" stops here only when the stored CLOUD_TYPE is
                    // "MEGHA", which re-logs in through ratLogin; otherwise it reaches the view.
                    return
                }
            }
            it.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * With access type RAT_LCA, a login response is turned into an error. Its toString() becomes
     * the message, and the call tag is used as both apiType and errorCode. Any other access type
     * treats it as a normal response, which for SET_PARENT_BLOCK_DEVICES_ALL continues the pending
     * block-device sequence.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        when (NetworkUtil.getAccessType()) {
            AccessType.RAT_LCA -> {
                showErrorResponse(response.toString(), apiType, apiType)
            }
            else -> showResponse(response, apiType)
        }
    }

    /**
     * A failed login goes through the normal error path with the last call as apiType, so a
     * response containing "401" can start another re-login.
     */
    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Builds a single MODIFY request for the profile that carries every given device as an "ADD"
     * entry. Alias, blockAll and idx are copied so the server can identify the profile and keep
     * its block state. Unlike the group path, all devices travel in one request.
     */
    private fun addDevice(profileModel: PCProfileDBModel, deviceList: ArrayList<AllDevicesModel>) {
        val deviceRuleList: ArrayList<DeviceRuleRequestModel> =
            ArrayList()
        val requestModel = ProfileRequestModel()
        requestModel.alias = profileModel.alias
        requestModel.blockAll = profileModel.blockAll
        requestModel.idx = profileModel.idx

        val deviceSize = deviceList.size
        for (i in 0 until deviceSize) {
            val deviceRequestModel = DeviceRuleRequestModel()
            deviceRequestModel.deviceName = deviceList.get(i).deviceName
            deviceRequestModel.macAddress = deviceList.get(i).macAddress
            deviceRequestModel.opertype = "ADD"
            deviceRuleList.add(deviceRequestModel)
        }
        requestModel.deviceList = deviceRuleList
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = requestModel
        setParentalControlProfile(pcProfileRequestModel)
    }

    /**
     * Validates the dialog's name before any request is sent. Each failure writes its message into
     * errorTextView and returns with the dialog still open, except the profile-limit failure,
     * which closes it.
     */
    fun addProfile(
        context: Context,
        edtProfileName: EditText,
        dialog: Dialog,
        profileList: ArrayList<PCProfileDBModel>,
        idx: String,
        position: Int,
        errorTextView: TextView
    ) {
        // A name of only spaces counts as empty because it is trimmed before the check.
        if (TextUtils.isEmpty(edtProfileName.text.toString().trim())) {
            errorTextView.text = context.getString(R.string.error_add_profile_name)
            errorTextView.visibility = View.VISIBLE
            return
        } else if (edtProfileName.text.toString().length > 32) {
            errorTextView.text = context.getString(R.string.error_add_profile_name_size)
            errorTextView.visibility = View.VISIBLE
            return
        } else if (profileList.size >= 20) {
            if (position == -1) {
                dialog.dismiss()
                ArrisUtils.viewOpen()
                val alertDialog = AlertDialogUtil()
                alertDialog.errorSetFailDialog(
                    context.getString(R.string.error_invalid_profile_Length),
                    context,
                    "DISMISSED"
                )
                return
            }
        }
        val requestModel: PCProfileRequestModel
        // The duplicate check compares the trimmed name with every alias, ignoring case, and that
        // includes the profile being edited. Renaming "Kids" to "kids" therefore shows the
        // same-name error.
        if (profileList.size > 0) {
            for (i in 0 until profileList.size) {
                if (edtProfileName.text.toString().trim()
                        .equals(profileList.get(i).alias, true)
                ) {
                    errorTextView.text = context.getString(R.string.error_same_profile_name)
                    errorTextView.visibility = View.VISIBLE
                    return
                }
            }
            requestModel = PCProfileRequestModel()
            val pcProfileRequestModel = ProfileRequestModel()
            pcProfileRequestModel.alias = edtProfileName.text.toString().trim()
            // An idx of "-1" means a new profile with nothing blocked. Any other idx edits
            // profileList[position], keeping its blockAll and idx so that only the alias changes.
            if (idx == "-1") {
                requestModel.opertype = "ADD"
                pcProfileRequestModel.blockAll = "0"
            } else {
                requestModel.opertype = "MODIFY"
                pcProfileRequestModel.blockAll = profileList.get(position).blockAll
                pcProfileRequestModel.idx = profileList.get(position).idx
            }
            requestModel.pcProfileModel = pcProfileRequestModel
            view?.showProgress(true)
            // The view receives the untrimmed text, while the request carries the trimmed alias.
            view.updateProfileModel(edtProfileName.text.toString())
        } else {
            // With no profiles yet there is nothing to clash with, so the duplicate check is
            // skipped. The request is always an ADD here, whatever idx says, and the alias is sent
            // untrimmed.
            requestModel = PCProfileRequestModel()
            requestModel.opertype = "ADD"
            val pcProfileRequestModel = ProfileRequestModel()
            pcProfileRequestModel.alias = edtProfileName.text.toString()
            pcProfileRequestModel.blockAll = "0"
            requestModel.pcProfileModel = pcProfileRequestModel
            view?.showProgress(true)
        }
        // The request is sent before the dialog is dismissed. If the login check fails, the dialog
        // still closes and the login error is shown.
        setParentalControlProfile(requestModel)
        dialog.dismiss()
    }

    /**
     * Re-sends the profile as a MODIFY with a new blockAll value. blockedProfileList treats "1" as
     * blocked regardless of time rules.
     */
    fun pauseProfileInternet(blockAll: String, pcProfileModelData: PCProfileDBModel) {
        val requestModel = ProfileRequestModel()
        requestModel.alias = pcProfileModelData.alias
        requestModel.blockAll = blockAll
        requestModel.idx = pcProfileModelData.idx
        val pcProfilePauseRequestModel = PCProfileRequestModel()
        pcProfilePauseRequestModel.opertype = "MODIFY"
        pcProfilePauseRequestModel.pcProfileModel = requestModel
        setParentalControlProfile(pcProfilePauseRequestModel)
    }

    /**
     * Builds the list of hosts that can still be added to a profile. A host is dropped when its
     * MAC matches a router's MAC or client MAC, when it already sits in any profile, when it
     * matches the phone's stored CLIENT_MAC_ADDRESS, or when its name contains the extender
     * marker. Every profile in dbModels must have a non-null deviceList, since it is read with !!.
     */
    fun updateDeviceData(
        dbModels: ArrayList<PCProfileDBModel>?,
        hostAllList: ArrayList<AllDevicesModel>,
        dbHelper: DBHelper
    ): java.util.ArrayList<AllDevicesModel> {

        val deviceList: java.util.ArrayList<DeviceRuleDBModel> = java.util.ArrayList()
        if (dbModels != null && dbModels.size > 0) {
            for (model in dbModels) {
                if (model.deviceList!!.size > 0) {
                    for (device in model.deviceList!!) {
                        deviceList.add(device)
                    }
                }
            }
        }

        val componentDeviceList: ArrayList<DeviceInfoDB> = ArrayList()
        val routerDetails =
            NetworkMapDBOperations.getRouterDetails(dbHelper)

        //For total devices not including components
        val ap5List: java.util.ArrayList<AllDevicesModel> = java.util.ArrayList()
        ap5List.clear()

        ArrisUtils.getMacAddr()

        if (hostAllList.size > 0) {
            hostAllList.forEach { device ->
                // Skip routers, devices already in a profile, this client and extenders
                var exist: Boolean = false

                // return@iterRouter only ends the current lambda call, so the remaining routers
                // are still checked. exist stays true once set, so the result does not change.
                routerDetails.forEach iterRouter@{ router ->
                    if ((router.macAddress != null || router.clientMacAddress != null) &&
                        (router.macAddress.equals(
                            device.macAddress,
                            ignoreCase = true
                        ) || router.clientMacAddress.equals(
                            device.macAddress,
                            ignoreCase = true
                        ))
                    ) {
                        exist = true
                        return@iterRouter
                    }
                }
                if (!exist) {
                    // Devices already assigned to any profile are matched by MAC, ignoring case,
                    // against the flattened list built above.
                    for (model in deviceList) {
                        if (device.macAddress.equals(model.macAddress, ignoreCase = true)) {
                            exist = true
                            break
                        }
                    }
                }

                if (!exist && Hawk.contains("CLIENT_MAC_ADDRESS") &&
                    Hawk.get<String>("CLIENT_MAC_ADDRESS")
                        .equals(device.macAddress, ignoreCase = true)
                ) {
                    exist = true
                }


                // The extender check runs regardless of the earlier results and can only add
                // exclusions.
                if (device.deviceName?.contains("mAX-Ext", true) == true) {
                    exist = true
                }

                if (!exist) {
                    val allDevicesModel = AllDevicesModel()
                    // The local network-map record, if present, supplies the displayed name and
                    // type. An empty friendlyname or devicetype falls back to "Device".
                    val deviceAdditionalList: List<DeviceInfoDB>? =
                        NetworkMapDBOperations.getDeviceByMacAddress(
                            dbHelper,
                            device.macAddress!!
                        )
                    if (!deviceAdditionalList.isNullOrEmpty()) {
                        allDevicesModel.deviceName =
                            if (deviceAdditionalList.get(0).friendlyname.equals("")) "Device" else deviceAdditionalList.get(
                                0
                            ).friendlyname
                        allDevicesModel.deviceType =
                            if (deviceAdditionalList.get(0).devicetype.equals(""))
                                "Device" else deviceAdditionalList.get(0).devicetype
                    } else {
                        // Without a local record, the host's own name is used unless it is null or
                        // empty, in which case "Device" is shown. The type is always "Device" on
                        // this branch.
                        allDevicesModel.deviceName =
                            if (device.deviceName != null && device.deviceName?.contains(
                                    "mAX-Ext",
                                    true
                                ) == false && !device.deviceName.equals("")
                            ) device.deviceName else "Device"
                        allDevicesModel.deviceType = "Device"
                    }
                    allDevicesModel.macAddress = device.macAddress
                    // The selection flag is carried over from the input, so a list rebuilt after a
                    // refresh keeps the user's ticks.
                    allDevicesModel.deviceSelected =
                        device.deviceSelected
                    ap5List.add(allDevicesModel)
                }


            }
        }

        return ap5List
    }

    /**
     * Validates a time-rule dialog and sends the rule or rules as one profile MODIFY. At least one
     * day or "always" must be chosen, both times must be set (not the "Add" placeholder), and they
     * must differ. When the start is later than the end the rule crosses midnight and is split in
     * two. For example, Monday 22:00 to 06:00 becomes Monday 22:00–23:59 plus Tuesday 00:00–06:00.
     */
    fun setTimeBlock(context: Context, sMonday: Boolean, sTuesday: Boolean, sWednesday: Boolean, sThursday: Boolean,
                     sFriday: Boolean, sSaturday: Boolean, sSunday: Boolean, always: Boolean,
                     startTime: String, endTime: String, pcProfileModelData: PCProfileDBModel,
                     timeList: ArrayList<TimeRuleDBModel>, position: Int, dialog: Dialog) {
        var errorMessage = ""
        if (always || sSunday || sMonday || sTuesday || sWednesday ||
            sThursday || sFriday || sSaturday || always
        ) {
            if (startTime.equals("Add", true) || endTime.equals("Add", true)) {
                errorMessage = context.getString(R.string.select_start_end_time)
            } else if (startTime == endTime) {
                errorMessage = context.getString(R.string.compare_start_end_time)
            }
        } else {
            errorMessage = context.getString(R.string.select_restrict_by_date)
        }

        if (errorMessage.isEmpty()) {
            val timeRuleRequestModel = arrayListOf<TimeRuleRequestModel>()
            var isError = false
            var isEdit = true
            // Parsing happens only after validation, so the "Add" placeholder never reaches the
            // parser.
            val startDate = sdfHM.parse(startTime.trim())
            val endDate = sdfHM.parse(endTime.trim())

            val getTimeBlockRequestModel: ArrayList<TimeRuleRequestModel>
            val getCheckLengthIsValid: Int
            // Strictly greater, because equal times were rejected above. Only an overnight range
            // produces two rules and raises the expected count by two.
            if (startDate.time > endDate.time) {
                getTimeBlockRequestModel = addEditTimeRule(sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, timeList, position, startTime, endTime, 2)
                getCheckLengthIsValid = timeList.size + 2
                isError = true
            } else {
                getTimeBlockRequestModel = addEditTimeRule(sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, timeList, position, startTime, endTime, 1)
                getCheckLengthIsValid = timeList.size + 1
                isError = false
            }

            // The new rules are compared with the stored ones. Any identical rule blocks the
            // request and leaves the dialog open.
            errorMessage = checkWeatherParticularTimeRuleIsAdd(timeList, getTimeBlockRequestModel, context)

            if (errorMessage.isEmpty()) {
                // isEdit here means "the rule count grows". That is true for any overnight rule,
                // since its second half is always an ADD, and for a brand-new rule (position -1).
                // A plain edit replaces one rule in place.
                isEdit = if (isError) {
                    true
                } else position == -1
                // Editing a single rule does not add to the count; new or overnight rules do
                if ((if (isEdit) getCheckLengthIsValid else timeList.size) <= 10) {
                    dialog.dismiss()
                    val profileModel = ProfileRequestModel()
                    profileModel.alias = pcProfileModelData.alias
                    profileModel.blockAll = pcProfileModelData.blockAll
                    profileModel.idx = pcProfileModelData.idx
                    val timeRuleList = arrayListOf<TimeRuleRequestModel>()
                    // Each rule is copied into a fresh request object with only opertype, enable,
                    // days and times. The timeBlock used for the duplicate check is not carried
                    // into the request.
                    for (sourceRule in getTimeBlockRequestModel) {
                        val timeRuleRequestModelObj = TimeRuleRequestModel()
                        timeRuleRequestModelObj.opertype = sourceRule.opertype
                        timeRuleRequestModelObj.enable = sourceRule.enable
                        timeRuleRequestModelObj.days = sourceRule.days
                        timeRuleRequestModelObj.endTime = sourceRule.endTime
                        timeRuleRequestModelObj.startTime = sourceRule.startTime

                        if (!(timeRuleRequestModelObj.idx == "")) {
                            timeRuleRequestModelObj.idx = sourceRule?.idx
                        }
                        timeRuleList.add(timeRuleRequestModelObj)
                    }

                    // The profile's alias, blockAll and idx travel with the rules so the server
                    // applies them to the right profile.
                    profileModel.timeRule = timeRuleList
                    val pcProfileRequestModel = PCProfileRequestModel()
                    pcProfileRequestModel.opertype = "MODIFY"
                    pcProfileRequestModel.pcProfileModel = profileModel
                    ArrisUtils.viewOpen()
                    view?.showProgress(true)
                    ArrisUtils.setShowAlert(true)
                    setParentalControlProfile(pcProfileRequestModel)
                } else {
                    dialog.dismiss()
                    ArrisUtils.viewOpen()
                    val alertDialogUtil = AlertDialogUtil()
                    alertDialogUtil.errorSetFailDialog(
                        context.getString(R.string.error_invalid_overnight_timeRule_length), context, "DISMISSED"
                    )
                }
            } else {
                // A duplicate rule shows the error but leaves the dialog open so the user can
                // change the times.
                val alertDialogUtil = AlertDialogUtil()
                alertDialogUtil.errorSetFailDialog(errorMessage, context)
            }
        } else {
            val alertDialogUtil = AlertDialogUtil()
            alertDialogUtil.errorSetFailDialog(errorMessage, context)
        }
    }

    /**
     * Produces one rule, or two when limit is 2. Rule 0 runs from the start time to the end time,
     * or to "23:59" when split, on the chosen days. Rule 1 runs from "00:00" to the end time on
     * the days shifted one forward by updateDays. When editing (position != -1), rule 0 MODIFYs
     * the existing rule, keeping its idx and enable flag. Rule 1 is always a new enabled ADD with
     * an empty idx.
     */
    private fun addEditTimeRule(
        sMonday: Boolean, sTuesday: Boolean, sWednesday: Boolean, sThursday: Boolean,
        sFriday: Boolean, sSaturday: Boolean, sSunday: Boolean, always: Boolean,
        timeList: ArrayList<TimeRuleDBModel>, position: Int, startTiME: String, endTime: String,
        limit: Int
    ): ArrayList<TimeRuleRequestModel> {
        val timeRuleRequestModel = java.util.ArrayList<TimeRuleRequestModel>()
        for (i in 0 until limit) {
            val timeRule = TimeRuleRequestModel()
            var timeBlock: TimeBlockModel? = null
            if (position != -1) {
                if (i == 1) {
                    timeRule.opertype = "ADD"
                    timeRule.enable = "1"
                    timeRule.idx = ""
                } else {
                    timeRule.opertype = "MODIFY"
                    timeRule.idx = timeList[position]?.idx
                    timeRule.enable = timeList[position].enable
                }

            } else {
                // For a new rule, every part is an enabled ADD and the server assigns the index.
                timeRule.opertype = "ADD"
                timeRule.enable = "1"
            }

            if (i == 0) {
                timeRule.startTime = startTiME
                if (limit == 2) {
                    timeRule.endTime = "23:59"
                } else {
                    timeRule.endTime = endTime
                }
                timeBlock = updateDays(
                    sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, 1
                )
            } else {
                timeRule.startTime = "00:00"
                timeRule.endTime = endTime
                timeBlock = updateDays(
                    sMonday, sTuesday, sWednesday, sThursday, sFriday,
                    sSaturday, sSunday, always, 2
                )
            }

            timeRule.timeBlock = timeBlock
            timeRule.days = timeBlock?.daysSelected
            timeRuleRequestModel.add(timeRule)
        }
        return timeRuleRequestModel
    }

    /** Check Weather The Particular Time Rule Is Added **/
    private fun checkWeatherParticularTimeRuleIsAdd(
        timeRules: java.util.ArrayList<TimeRuleDBModel>,
        newTimeRules: ArrayList<TimeRuleRequestModel>,
        context: Context
    ): String {
        var errorMessage = ""
        if (timeRules.isNotEmpty()){
            for (leftData in timeRules) {
                val timeBlockModel = ParentalControlUtils.updateLogicDays(leftData.days!!)
                if (newTimeRules.isNotEmpty()){
                    for (rightData in newTimeRules) {
                        if (rightData?.startTime.equals(leftData?.startTime, false) && rightData?.endTime.equals(leftData?.endTime, false)) {
                            if (rightData?.timeBlock?.isEveryDay == timeBlockModel?.isEveryDay && rightData?.timeBlock?.isMonday == timeBlockModel?.isMonday
                                && rightData?.timeBlock?.isTuesday == timeBlockModel?.isTuesday && rightData?.timeBlock?.isWednesday == timeBlockModel?.isWednesday
                                && rightData?.timeBlock?.isThursday == timeBlockModel?.isThursday && rightData?.timeBlock?.isFriday == timeBlockModel?.isFriday
                                && rightData?.timeBlock?.isSaturday == timeBlockModel?.isSaturday && rightData?.timeBlock?.isSunday == timeBlockModel?.isSunday) {
                                errorMessage = context.getString(R.string.error_same_time_rule)
                                break
                            }
                        }
                    }
                }
            }
        }
        return errorMessage
    }

    /**
     * Builds the comma-separated day string and the per-day flags for a rule. Days are appended in
     * the order Sunday to Saturday. With limit 2 every day moves one forward for the
     * after-midnight half, Saturday wrapping to "Sun". For example, Friday and Saturday with limit
     * 2 give "Sat,Sun", while Sunday and Saturday give "Mon,Sun", because output order follows
     * input order.
     */
    fun updateDays(
        monday: Boolean, tuesday: Boolean, wednesday: Boolean, thursday: Boolean,
        friday: Boolean, saturday: Boolean, sunday: Boolean, everyDay: Boolean,
        limit: Int
    ): TimeBlockModel {
        val timeBlockModel = TimeBlockModel()
        var days: String

        // "Always" produces the full week string. The per-day flags are still copied from the
        // arguments below, so isEveryDay is the only extra flag set.
        if (everyDay) {
            timeBlockModel.isEveryDay = true
            days = "Sun,Mon,Tue,Wed,Thu,Fri,Sat"
        } else {
            days = ""
           var dayName="Sun"
           var dayNameChange="Mon"
            if (sunday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

           dayName="Mon"
           dayNameChange="Tue"
            if (monday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Tue"
            dayNameChange="Wed"
            if (tuesday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Wed"
            dayNameChange="Thu"
            if (wednesday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Thu"
            dayNameChange="Fri"
            if (thursday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Fri"
            dayNameChange="Sat"
            if (friday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

            dayName="Sat"
            dayNameChange="Sun"
            if (saturday){
                days = if (limit == 2) {
                    manyDaysSelected(days,dayNameChange)
                } else {
                    manyDaysSelected(days,dayName)
                }
            }

        }

        timeBlockModel.daysSelected = days
        // The flags are shifted the same way as the names, so that
        // checkWeatherParticularTimeRuleIsAdd compares the after-midnight half on its real days.
        if (limit == 2) {
            timeBlockModel.isMonday = sunday
            timeBlockModel.isTuesday = monday
            timeBlockModel.isWednesday = tuesday
            timeBlockModel.isThursday = wednesday
            timeBlockModel.isFriday = thursday
            timeBlockModel.isSaturday = friday
            timeBlockModel.isSunday = saturday
        } else {
            timeBlockModel.isSunday = sunday
            timeBlockModel.isMonday = monday
            timeBlockModel.isTuesday = tuesday
            timeBlockModel.isWednesday = wednesday
            timeBlockModel.isThursday = thursday
            timeBlockModel.isFriday = friday
            timeBlockModel.isSaturday = saturday
        }
        return timeBlockModel
    }

    /**
     * Adds a comma only between names: "" with "Mon" gives "Mon", and "Mon" with "Tue" gives
     * "Mon,Tue".
     */
    private fun manyDaysSelected(days: String, name: String): String {
        return if (days.isNotEmpty()) "$days,$name" else days + name
    }

    /**
     * Removes one device from a profile by sending a profile MODIFY with a single DELETE entry.
     * The entry carries only the device rule's idx.
     */
    fun deleteDevice(
        pcProfileModelData: PCProfileDBModel,
        deviceRuleModel: DeviceRuleDBModel
    ) {
        val deviceRuleRequestModel = arrayListOf<DeviceRuleRequestModel>()
        val profileModel = ProfileRequestModel()
        profileModel.alias = pcProfileModelData.alias
        profileModel.blockAll = pcProfileModelData.blockAll
        profileModel.idx = pcProfileModelData.idx

        val deviceRuleRequest = DeviceRuleRequestModel()
        deviceRuleRequest.idx = deviceRuleModel.idx
        deviceRuleRequest.opertype = "DELETE"
        deviceRuleRequestModel.add(deviceRuleRequest)

        profileModel.deviceList = deviceRuleRequestModel
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = profileModel
        setParentalControlProfile(pcProfileRequestModel)
    }

    /**
     * Turns a stored rule on or off. The rule's idx, days and times are re-sent unchanged inside a
     * profile MODIFY, and only enable changes to "1" or "0".
     */
    fun timeBlockEnableDisable(
        isEnable: Boolean,
        timeRuleModelData: TimeRuleDBModel,
        pcProfileModelData: PCProfileDBModel
    ) {
        val timeRuleRequestModelList = arrayListOf<TimeRuleRequestModel>()
        val profileModel = ProfileRequestModel()

        profileModel.alias = pcProfileModelData.alias
        profileModel.blockAll = pcProfileModelData.blockAll
        profileModel.idx = pcProfileModelData.idx

        val timeRuleRequest = TimeRuleRequestModel()
        timeRuleRequest.idx = timeRuleModelData?.getIdx()
        timeRuleRequest.days = timeRuleModelData?.days
        timeRuleRequest.endTime = timeRuleModelData?.endTime
        timeRuleRequest.startTime = timeRuleModelData?.startTime
        timeRuleRequest.opertype = "MODIFY"
        timeRuleRequest.enable = if (isEnable) "1" else "0"

        timeRuleRequestModelList.add(timeRuleRequest)
        profileModel.timeRule = timeRuleRequestModelList
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = profileModel
        setParentalControlProfile(pcProfileRequestModel)
    }

    /**
     * Deletes a rule by idx inside a profile MODIFY. No days or times are sent.
     */
    fun deleteTimeBlock(timeRuleModelData: TimeRuleDBModel, pcProfileModelData: PCProfileDBModel) {

        val timeRuleRequestModelList = arrayListOf<TimeRuleRequestModel>()
        val profileModel = ProfileRequestModel()

        profileModel.alias = pcProfileModelData.alias
        profileModel.blockAll = pcProfileModelData.blockAll
        profileModel.idx = pcProfileModelData.idx

        val timeRuleRequest = TimeRuleRequestModel()
        timeRuleRequest.idx = timeRuleModelData?.getIdx()
        timeRuleRequest.opertype = "DELETE"

        timeRuleRequestModelList.add(timeRuleRequest)
        profileModel.timeRule = timeRuleRequestModelList
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = profileModel
        setParentalControlProfile(pcProfileRequestModel)

    }

    /**
     * Wraps the given enable value in a MODIFY of the global setting. The value is passed through
     * as given, without checking it.
     */
    fun enableDisableParentalControl(enableDisableParentalControl: String) {
        val parentalControlRequestModel = ParentalControlRequestModel()
        parentalControlRequestModel.opertype = "MODIFY"
        val pcModel = PCModel()
        pcModel.enable = enableDisableParentalControl
        parentalControlRequestModel.pcRequest = pcModel
        setParentalControl(parentalControlRequestModel)
    }

    /**
     * Adds the ticked devices to a profile, with at most 16 devices per profile counting those
     * already in it. For example, 14 existing plus 3 ticked makes 17, which shows the limit error.
     * With nothing ticked, a warning dialog is shown and no request is sent.
     */
    fun addNewDevice(
        pcProfileModel: PCProfileDBModel, allDeviceList: java.util.ArrayList<AllDevicesModel>,
        context: Context
    ) {
        var deviceCount = 0
        val deviceList = arrayListOf<AllDevicesModel>()
        allDeviceList.forEachIndexed { index, allDevice ->
            if (allDeviceList[index].deviceSelected) {
                deviceList.add(allDeviceList[index])
            }
        }

        if (deviceList?.size!! > 0) {
            if (pcProfileModel.deviceList != null) {
                deviceCount = pcProfileModel.deviceList?.size!!
            }

            deviceCount += deviceList!!.size
            // Only within the limit is progress shown and the single add request sent through
            // addDevice.
            if (deviceCount <= 16) {
                ArrisUtils.viewOpen()
                view?.showProgress(true)
                addDevice(pcProfileModel, deviceList);
            } else {
                ArrisUtils.viewOpen()
                ProfileAlertDialog.errorDialog(
                    context.getString(R.string.error_invalid_devices_length), context, false,
                    false, context.getString(R.string.ok), "", null, -1
                )
            }
        } else {
            ArrisUtils.viewOpen()
            ProfileAlertDialog.errorDialog(
                context.getString(R.string.devices_message_warning), context, false,
                false, context.getString(R.string.ok), "", null, -1
            )
        }
    }

    /**
     * Opens the rule dialog in add mode (position -1) only while fewer than 10 rules exist. The
     * presenter is handed to the dialog so it can call setTimeBlock. At 10 rules the limit error
     * is shown instead.
     */
    fun addNewTimeBlock(
        pcProfileModel: PCProfileDBModel, supportFragmentManager: FragmentManager?,
        timeList: java.util.ArrayList<TimeRuleDBModel>, presenter: ParentalControlPresenter,
        context: Context
    ) {
        if (timeList.size < 10) {
            ArrisUtils.viewOpen()
            ProfileAlertDialog.addEditTimeBlockDialog(
                context, pcProfileModel, supportFragmentManager, timeList, -1,
                presenter
            )
        } else {
            ArrisUtils.viewOpen()
            ProfileAlertDialog.errorDialog(
                context.getString(R.string.error_invalid_timeRule_length), context, false,
                false, context.getString(R.string.ok), "", null, -1
            )
        }
    }

    /**
     * Returns the profiles that are blocked completely or by a time rule active right now.
     */
    fun blockedProfileList(
        profileList: ArrayList<PCProfileDBModel>,
        isParentalControlPauseState: Boolean
    ): ArrayList<PCProfileDBModel> {
        // The clock is read once, so every profile and rule is compared against the same moment.
        val deviceSelected = Calendar.getInstance()
        val hour = deviceSelected.get(Calendar.HOUR_OF_DAY)
        val minute = deviceSelected.get(Calendar.MINUTE)
        val second = deviceSelected.get(Calendar.SECOND)
        // The day name uses English formatting, like the rule times and the current time.
        val format = SimpleDateFormat("EEE", Locale.ENGLISH)
        val day: String = format.format(Date())

        val blockedProfileList: ArrayList<PCProfileDBModel> = ArrayList()
        if (profileList.size > 0) {
            profileList.forEach { profile ->
                var isProfileBlocked = profile.blockAll == "1"
                if (!isProfileBlocked) {
                    // A profile that is not fully blocked must have a non-null timeRule list,
                    // since its size is read with !!.
                    if (profile.timeRule?.size!! > 0) {
                        for (timeRule in profile.timeRule!!) {
                            if (timeRule.startTime == null || timeRule.endTime == null) {
                                continue
                            }
                            val startDate = sdfHM.parse(timeRule.startTime?.trim().toString())
                            val endDate = sdfHM.parse(timeRule.endTime?.trim().toString())
                            val startTime: Long = startDate.time
                            val endTime = endDate.time
                            val currentDate = sdf.parse("$hour:$minute:$second")
                            val currTime: Long = currentDate.time
                            // Before the rule's start the rule is skipped. At exactly the start
                            // second neither branch runs, and the loop moves on to the next rule.
                            if (currTime < startTime) {
                                continue
                            }
                            var enabled = false
                            if (currTime > startTime) {
                                // The end is exclusive, and the rule must be enabled ("1"). For
                                // example, a rule from 22:00 to 23:59 on "Mon,Tue" blocks the
                                // profile on Monday at 22:30:00. The after-midnight half from
                                // 00:00 to 06:00 on "Tue" covers early Tuesday.
                                enabled = currTime < endTime && timeRule.enable == "1"
                                val ruleDays = timeRule.days
                                // The day check is a substring match against the rule's days. The
                                // day name comes from "EEE" in English (e.g. "Mon"), the same
                                // spelling as the stored days.
                                if (ruleDays?.contains(day) == true && enabled) {
                                    isProfileBlocked = true
                                    break
                                } else {
                                    continue
                                }
                            }
                        }
                    }
                }
                // The matched profile objects are changed in place and added to the result, so
                // callers see the new flags on their own list entries too.
                if (isProfileBlocked) {
                    profile.blockedDevices = false
                    profile.pauseParentalControl = isParentalControlPauseState
                    blockedProfileList.add(profile)
                }
            }
        }

        return blockedProfileList
    }

    /**
     * delete parental control profile
     */
    fun deleteProfile(pcProfileModel: PCProfileDBModel) {
        // A profile is deleted by idx alone; no alias or rules are sent.
        val profileRequestModel = ProfileRequestModel()
        profileRequestModel.idx = pcProfileModel.idx
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.setOpertype("DELETE")
        pcProfileRequestModel.setPcProfileModel(profileRequestModel)
        setParentalControlProfile(pcProfileRequestModel)
    }

    /**
     * Replaces the stored global setting: all PCDBModel rows are removed through
     * deleteAllObjectsByEmailAndProductType, then one row is written. The user row is found by
     * KEY_EMAIL_ID while emailId is filled from KEY_LCA_EMAIL_ID. With a null dbHelper nothing is
     * deleted or written. Only android.database.SQLException is caught.
     */
    fun saveParentalControlResponse(pcModel: PCModel?, dbHelper: DBHelper?) {
        //delete old data and insert new data
        dbHelper?.deleteAllObjectsByEmailAndProductType(PCDBModel::class.java)
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        val pcDBModel = PCDBModel()
        pcDBModel.enable = pcModel?.enable
        pcDBModel.numOfProfiles = pcModel?.numOfProfiles
        pcDBModel.numOfUrlsBlck = pcModel?.numOfUrlsBlck
        pcDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        pcDBModel.userInfo = userInfoDB
        pcDBModel.productType = ArrisUtils.selectedRouterCategory
        try {
            dbHelper?.createOrUpdate(pcDBModel, PCDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Maps the response the same way but only in memory: it has no user link and writes nothing to
     * the database.
     */
    fun updateParentalControlResponse(pcModel: PCModel?): PCDBModel {
        val pcDBModel = PCDBModel()
        pcDBModel.enable = pcModel?.enable
        pcDBModel.numOfProfiles = pcModel?.numOfProfiles
        pcDBModel.numOfUrlsBlck = pcModel?.numOfUrlsBlck
        pcDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        pcDBModel.productType = ArrisUtils.selectedRouterCategory
        return pcDBModel
    }

    /**
     * Reads the first stored row for the current user and the selected router category. If the
     * user or the row is missing, a blank PCDBModel is returned, so callers never receive null.
     */
    fun getPCDbModelData(dbHelper: DBHelper): PCDBModel {
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        val dbModel: PCDBModel? = if (userInfoDB != null) {
            val dao = dbHelper.getDao(PCDBModel::class.java)
            val builder = dao.queryBuilder()
            val where = builder.where()
            where.eq("USERID", userInfoDB.getId()).and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
            val preparedQuery = builder.prepare()
            dbHelper.queryForFirst(preparedQuery, PCDBModel::class.java)
        } else {
            null
        }
        return dbModel ?: PCDBModel()
    }

    /**
     * Replaces the stored profiles only when the user row exists, so on an unknown user the old
     * rows stay. Each device's name and type come from the local network map when a record exists,
     * falling back to the server name or "Device". Every device must have a MAC address, since it
     * is read with !!.
     */
    fun saveProfileResponse(profileList: List<PCProfileModel>?, dbHelper: DBHelper?) {
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        if (userInfoDB != null && dbHelper != null) {
            dbHelper.deleteAllObjectsByEmailAndProductType(PCProfileDBModel::class.java)
            profileList?.forEach { p ->
                val profileDB = PCProfileDBModel()
                profileDB.alias = p.alias
                profileDB.blockAll = p.blockAll
                profileDB.idx = p.idx
                if (p.deviceList != null) {
                    val deviceList: ArrayList<DeviceRuleDBModel> = ArrayList()
                    p.deviceList!!.forEach { d ->
                        val deviceRuleDB = DeviceRuleDBModel()
                        deviceRuleDB.deviceName = d.deviceName
                        deviceRuleDB.idx = d.idx
                        deviceRuleDB.macAddress = d.macAddress

                        //getting the device name from local db
                        val infoModel =
                            NetworkMapDBOperations.getDeviceByMacAddress(dbHelper, d.macAddress!!)

                        if (infoModel == null || infoModel.isEmpty()) {
                            deviceRuleDB.deviceName = if (d.deviceName == "") "Device" else d.deviceName
                            deviceRuleDB.deviceType = "Device"
                        } else {
                            deviceRuleDB.deviceName =
                                if (infoModel[0].friendlyname == "") "Device" else infoModel[0].friendlyname
                            deviceRuleDB.deviceType =
                                if (infoModel[0].devicetype == "") "Device" else infoModel[0].devicetype
                        }
                        val deviceType = deviceRuleDB.deviceType

                        deviceList.add(deviceRuleDB)
                    }
                    profileDB.deviceList = deviceList
                }
                if (p.timeRule != null) {
                    val timeRule: ArrayList<TimeRuleDBModel> = ArrayList()
                    p.timeRule!!.forEach { t ->
                        val timeRuleDBModel = TimeRuleDBModel()
                        timeRuleDBModel.days = t.days
                        timeRuleDBModel.idx = t.idx
                        timeRuleDBModel.enable = t.enable
                        timeRuleDBModel.endTime = t.endTime
                        timeRuleDBModel.startTime = t.startTime

                        timeRule.add(timeRuleDBModel)
                    }
                    profileDB.timeRule = timeRule
                }
                profileDB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                profileDB.userInfo = userInfoDB
                profileDB.productType = ArrisUtils.selectedRouterCategory
                try {
                    dbHelper.createOrUpdate(profileDB, PCProfileDBModel::class.java)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Maps the server profiles in memory with the same name and type lookup as
     * saveProfileResponse. The pause state is stamped on each profile, nothing is saved, and no
     * user row is attached.
     */
    fun updateProfileResponse(
        profileList: List<PCProfileModel>?,
        dbHelper: DBHelper,
        isParentalControlPauseState: Boolean
    ): ArrayList<PCProfileDBModel> {
        val allPcProfileDBModel = ArrayList<PCProfileDBModel>()
        profileList?.forEach { p ->
            val profileDB = PCProfileDBModel()
            profileDB.alias = p.alias
            profileDB.blockAll = p.blockAll
            profileDB.idx = p.idx

            if (p.deviceList != null) {
                val deviceList: ArrayList<DeviceRuleDBModel> = ArrayList()
                p.deviceList!!.forEach { d ->
                    val deviceRuleDB = DeviceRuleDBModel()
                    deviceRuleDB.deviceName = d.deviceName
                    deviceRuleDB.idx = d.idx
                    deviceRuleDB.macAddress = d.macAddress
                    val infoModel =
                        NetworkMapDBOperations.getDeviceByMacAddress(dbHelper, d.macAddress!!)

                    if (infoModel == null || infoModel.isEmpty()) {
                        deviceRuleDB.deviceName = if (d.deviceName == "") "Device" else d.deviceName
                        deviceRuleDB.deviceType = "Device"
                    } else {
                        deviceRuleDB.deviceName =
                            if (infoModel[0].friendlyname == "") "Device" else infoModel[0].friendlyname
                        deviceRuleDB.deviceType =
                            if (infoModel[0].devicetype == "") "Device" else infoModel[0].devicetype
                    }

                    deviceList.add(deviceRuleDB)
                }
                profileDB.deviceList = deviceList
            }
            if (p.timeRule != null) {
                val timeRule: ArrayList<TimeRuleDBModel> = ArrayList()
                p.timeRule!!.forEach { t ->
                    val timeRuleDBModel = TimeRuleDBModel()
                    timeRuleDBModel.days = t.days
                    timeRuleDBModel.idx = t.idx
                    timeRuleDBModel.enable = t.enable
                    timeRuleDBModel.endTime = t.endTime
                    timeRuleDBModel.startTime = t.startTime

                    timeRule.add(timeRuleDBModel)
                }
                profileDB.timeRule = timeRule
            }
            profileDB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
            profileDB.productType = ArrisUtils.selectedRouterCategory
            profileDB.pauseParentalControl = isParentalControlPauseState
            allPcProfileDBModel.add(profileDB)
        }
        return allPcProfileDBModel
    }

    /**
     * Lists the stored profiles of the current user for the selected router category. An empty
     * list is returned when no user row matches.
     */
    fun getProfileData(dbHelper: DBHelper): ArrayList<PCProfileDBModel> {
        val userInfoDB: UserInfoDB? = dbHelper?.let {
            NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID"))
        }
        val pcProfileModelList: ArrayList<PCProfileDBModel>? = if (userInfoDB != null) {
            val dao = dbHelper.getDao(PCProfileDBModel::class.java)
            val builder = dao.queryBuilder()
            val where = builder.where()
            where.eq("USERID", userInfoDB?.getId()).and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
            val preparedQuery = builder.prepare()
            dbHelper.queryByPrepared(preparedQuery, PCProfileDBModel::class.java) as ArrayList<PCProfileDBModel>
        } else {
            null
        }
        return pcProfileModelList ?: ArrayList<PCProfileDBModel>()
    }

    /**
     * Returns the earlier selection flag of the device with this MAC, so a rebuilt list can keep
     * ticks. Unlike the other MAC checks, this comparison is case-sensitive, and an unknown MAC
     * gives false.
     */
    fun changeState(oldSelected: ArrayList<AllDevicesModel>, macAddress: String?): Boolean {
        var isSelected = false
        for (i in oldSelected) {
            if (i.macAddress == macAddress) {
                isSelected = i.deviceSelected
                break
            }
        }
        return isSelected
    }

    /**
     * Takes the friendly name of the first stored device whose MAC matches, ignoring case. The
     * matched record must have a non-null friendlyname, since it is read with !!. An empty name
     * falls back to the host name, or to "" when that is null too.
     */
    fun updateFriendlyName(hostsList: HostsList, deviceInfoDetails: List<DeviceInfoDB>): String? {
        var friendlyName: String? = ""
        for (deviceDetails in deviceInfoDetails) {
            if (deviceDetails.macaddress!!.equals(hostsList.macAddress, ignoreCase = true)) {
                friendlyName = deviceDetails.friendlyname!!
                break
            }
        }
        // fall back to the host name when no friendly name is known
        if (friendlyName == null || friendlyName == "") {
            friendlyName = hostsList.hostName ?: ""
        }
        return friendlyName
    }

    /**
     * Fetches all group profiles with their devices, tagged "GET_PARENT_GROUP_DEVICE_ALL";
     * saveProfileResponseGOB stores the result.
     */
    fun getParentGroupDeviceAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD")
            val token = UserDetailsUtils.retrieveToken()
            model!!.getParentGroupDeviceAll(email, password, token, "GET_PARENT_GROUP_DEVICE_ALL")
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * When the user row exists, stored group profiles are replaced by the server list and each
     * saved profile is returned. profileList must then be non-null, since it is read with !!. A
     * profile's device list and MAC string are set only when the server sent a device list. With
     * no user row nothing is deleted and an empty list is returned.
     */
    fun saveProfileResponseGOB(
        profileList: List<ParentGroupDeviceAllModel.ParentGroupDevice>?,
        dbHelper: DBHelper?
    ): ArrayList<PCProfileDBModelGOB> {
        val pcProfileDBModelGOBArrayList = ArrayList<PCProfileDBModelGOB>()

        val userInfoDB =
            dbHelper?.let { NetworkMapDBOperations.getUserByEmail(it, Hawk.get<String>("KEY_EMAIL_ID")) }

        if (userInfoDB != null) {
            dbHelper!!.deleteAllObjectsByEmailAndProductType(PCProfileDBModelGOB::class.java)
            if (profileList!!.isNotEmpty()) {
                for (arrayList in profileList) {
                    val groupCreate = PCProfileDBModelGOB()
                    groupCreate.groupIDX = arrayList.groupIDX
                    groupCreate.groupName = arrayList.groupName
                    groupCreate.groupActive = arrayList.groupActive
                    groupCreate.groupPause = arrayList.groupPause
                    groupCreate.groupKeyWordList = arrayList.groupKeyWordList
                    groupCreate.groupDomainList = arrayList.groupDomainList
                    groupCreate.groupDateTime = arrayList.groupDateTime
                    val deviceRuleList = ArrayList<DeviceRuleDBModelGOB>()
                    var macAddress = ""
                    if (arrayList.groupDevicesList != null) {
                        for (deviceList in arrayList.groupDevicesList!!) {
                            val deviceRuleDB = DeviceRuleDBModelGOB()
                            deviceRuleDB.clientIDX = deviceList.clientIDX
                            deviceRuleDB.clientDeviceName = deviceList.clientName
                            deviceRuleDB.clientPhysicalAddress = deviceList.clientPhyAddress
                            deviceRuleDB.clientState = deviceList.clientState
                            deviceRuleList.add(deviceRuleDB)

                            // Puma6 devices keep a comma-separated list of the profile's MAC addresses
                            if (ArrisUtils.isPuma6Device()) {
                                macAddress = if (macAddress.isEmpty()) {
                                    "${deviceList.clientPhyAddress}"
                                } else {
                                    "$macAddress,${deviceList.clientPhyAddress}"
                                }
                            }
                        }
                        groupCreate.macAddress = macAddress
                        groupCreate.deviceList = deviceRuleList
                    }

                    groupCreate.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    groupCreate.userInfo = userInfoDB
                    groupCreate.productType = ArrisUtils.getSelectedRouterCategory()
                    try {
                        dbHelper.createOrUpdate(groupCreate, PCProfileDBModelGOB::class.java)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    pcProfileDBModelGOBArrayList.add(groupCreate)
                }
            }
        }
        return pcProfileDBModelGOBArrayList
    }

    /**
     * On routers using the block-device call, nothing is sent. The profile is created locally with
     * the lowest free index from getIdx and marked not paused. Its time is "0,0,0", or
     * "127,00:00,23:59" on the second router type; getWeeklyDaysList turns 127 into seven 1 bits,
     * so every day is set. showResponse then reports success to the view as if the server had
     * answered.
     */
    fun addProfileGOB(profileName: String, dbHelper: DBHelper) {
        if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            val pcProfileDBModelGOBArrayList = ArrayList<PCProfileDBModelGOB>()

            val emailId = Hawk.get<String>("KEY_EMAIL_ID")
            val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
            if (userInfoDB != null) {
                val parentGroupDevices = PCProfileDBModelGOB()
                parentGroupDevices.groupIDX = getIdx(dbHelper)
                parentGroupDevices.groupName = profileName
                parentGroupDevices.groupPause = "false"
                parentGroupDevices.groupDateTime = "0,0,0"
                parentGroupDevices.previousDateTime = "0,0,0" //default value

                if (ArrisUtils.isPuma6Device()) {
                    parentGroupDevices.groupDateTime = "127,00:00,23:59"
                    parentGroupDevices.previousDateTime = "127,00:00,23:59"
                }
                parentGroupDevices.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                parentGroupDevices.userInfo = userInfoDB
                parentGroupDevices.productType = ArrisUtils.getSelectedRouterCategory()
                try {
                    dbHelper.createOrUpdate(parentGroupDevices, PCProfileDBModelGOB::class.java)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                pcProfileDBModelGOBArrayList.add(parentGroupDevices)

            }

            // The view is told of success even when no user row was found and nothing was stored.
            showResponse("", "setParentalControlProfile")
            return
        }

        // Other routers send a group ADD without an index, not paused, with time "0,0,0". The
        // server assigns the index.
        val parentControlProfileRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentGroupDevices()

        parentGroupDevices.groupName = profileName
        parentGroupDevices.groupPause = "false"
        parentGroupDevices.groupDateTime = "0,0,0"
        parentControlProfileRequestModel.operType = "ADD"
        parentControlProfileRequestModel.parentGroupDevices = parentGroupDevices
        view?.showProgress(true)
        model.setParentalGroupProfileGOB(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
            Hawk.get<String>("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(),
            parentControlProfileRequestModel,
            "setParentalControlProfile")
    }

    /**
     * On block-device routers a profile with devices is removed device by device. Device 0 is sent
     * here, and each response sends the next one through deleteNextProfileDeviceGOB. When every
     * device has been sent, the view gets the response with operation "DELETE". A profile without
     * devices is only deleted locally by groupIDX, then the block list is reloaded. Other routers
     * send one group DELETE with an empty device list.
     */
    fun deleteProfileGOB(profileModel: PCProfileDBModelGOB, dbHelper: DBHelper) {
        if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            pendingProfile = profileModel
            if (profileModel.deviceList != null
                && profileModel.deviceList?.isNotEmpty()!!
            ) {
                val parentPauseGroupRequest = ParentBlockOrPauseDeviceRequestModel()
                parentPauseGroupRequest.operType = "DELETE"
                setOperation = "DELETE"
                selectedDeviceCount = 0
                // The request for device 0 is built before the counter moves to 1, which is the
                // index the next response will send.
                val clientIdx = "${profileModel.deviceList?.get(selectedDeviceCount)?.clientIDX}"
                selectedDeviceCount++
                setParentalDeviceBlock(createDeleteBlockDeviceRequest(clientIdx))
                return
            }
            pendingProfile?.let {
                it.id
                // Deletion is by groupIDX, which must be non-null.
                dbHelper.deleteProfileByEmailAndProductType(PCProfileDBModelGOB::class.java, it.groupIDX!!)
            }
            getParentDeviceBlockAll()

        } else {
            val parentControlRequestModel = ParentalGroupProfileRequestModel()
            val parentGroupDevices = ParentGroupDevices()
            val parentGroupDeviceArrayList = ArrayList<GroupDeviceList>()
            parentGroupDevices.groupIDX = profileModel.groupIDX
            parentGroupDevices.groupDeviceList = parentGroupDeviceArrayList
            parentControlRequestModel.operType = "DELETE"
            parentControlRequestModel.parentGroupDevices = parentGroupDevices
            view.showProgress(true)
            model.setParentalGroupProfileGOB(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                parentControlRequestModel,
                "setParentalControlProfile")
        }
    }

    /**
     * Sends any group request tagged "setParentalControlProfile". Unlike the other senders, it has
     * no login check, and with a null model nothing happens and no error is shown.
     */
    fun modifyProfiles(modifyParentalControlProfileRequestModel: ParentalGroupProfileRequestModel) {
        /*setParentalControlProfile*/
        model?.setParentalGroupProfileGOB(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
            Hawk.get<String>("KEY_LCA_PASSWORD"),
            UserDetailsUtils.retrieveToken(),
            modifyParentalControlProfileRequestModel,
            "setParentalControlProfile")
    }

    /**
     * "1" pauses the group with "AlwaysBlock". Any other value resumes it with "0,0,0", which
     * blockedProfileListGOB treats as not blocked. No progress indicator is shown here.
     */
    fun pauseResumeProfiles(pauseInternetForAllProfiles: String, pcProfileDBModelGOB: PCProfileDBModelGOB) {
        val parentGroupDevicesRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentGroupDevices()
        parentGroupDevices.groupIDX = pcProfileDBModelGOB.groupIDX
        parentGroupDevices.groupName = pcProfileDBModelGOB.groupName

        if (pauseInternetForAllProfiles == "1") {
            parentGroupDevices.groupPause = "true"
            parentGroupDevices.groupDateTime = "AlwaysBlock"
        } else {
            parentGroupDevices.groupPause = "false"
            parentGroupDevices.groupDateTime = "0,0,0"
        }
        parentGroupDevicesRequestModel.parentGroupDevices = parentGroupDevices
        parentGroupDevicesRequestModel.operType = "MODIFY"
        /*setParentalControlProfile*/
        modifyProfiles(parentGroupDevicesRequestModel)

    }

    fun showNetworkMapAll() {
        // This call checks that credentials are stored instead of calling disableButtons(), and
        // reports a missing login through view.showError.
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model?.getNetworkMapGOBA(Hawk.get<String>("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "GET")
        } else {
            view?.showError("Please login")
        }
    }

    /**
     * Adds the ticked devices to a group, with at most 16 devices per group counting those already
     * in it. For example, 10 existing plus 7 ticked makes 17 and shows the limit error. The
     * pending profile, devices and counter are set before addDeviceToProfile starts the sequence.
     * On the second router type, profileDeviceCount becomes the IDX of the first request.
     */
    fun addNewDeviceInProfileGOB(profileDeviceCount: String, pcProfileModel: PCProfileDBModelGOB, allDeviceList: ArrayList<AllDevicesModel>, context: Context) {
        var size = 0
        val devicesModel = ArrayList<AllDevicesModel>()
        for (i in 0 until allDeviceList.size) {
            if (allDeviceList[i].deviceSelected) {
                devicesModel.add(allDeviceList[i])
            }
        }

        if (devicesModel.size > 0) {
            if (pcProfileModel.deviceList != null) {
                size = pcProfileModel.deviceList!!.size
            }
            // A profile holds at most 16 devices
            if (size + devicesModel.size <= 16) {
                pendingProfile = pcProfileModel
                pendingDevices = devicesModel
                selectedDeviceCount = 0
                addDeviceToProfile(profileDeviceCount, pcProfileModel, devicesModel)
            } else {
                ProfileAlertDialog.errorDialog("${context.getString(R.string.error_invalid_devices_length)}",
                    context, false, false, context.getString(R.string.ok), "", null, -1)
            }
        } else ProfileAlertDialog.errorDialog("${context.getString(R.string.devices_message_warning)}", context,
            false, false, context.getString(R.string.ok), "", null, -1)

    }

    /**
     * On block-device routers this starts an ADD sequence: device 0 is sent now, and every
     * response sends the next device through addEditDeviceToProfile until the list is done. The
     * profile's name and time are saved into profileNameToEdit and groupTime so that each device's
     * HOSTNAME and DATE_TIME match. Other routers receive one group MODIFY that lists every device
     * as an ADD and keeps the name, pause state and time.
     */
    private fun addDeviceToProfile(profileName: String, profile: PCProfileDBModelGOB, devicesModel: ArrayList<AllDevicesModel>) {
        if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            profile.let {
                this.pendingProfile = profile
                pendingDevices = devicesModel
                selectedDeviceCount = 0
                val parentPauseGroupRequest = ParentBlockOrPauseDeviceRequestModel()
                setDeleteOperation = 0
                setOperation = "ADD"
                profileNameToEdit = profile.groupName.toString()
                groupTime = profile.groupDateTime.toString()
                parentPauseGroupRequest.operType = setOperation
                setParentalDeviceBlock(createBlockDeviceRequest(if (!ArrisUtils.isPuma6Device()) "-1" else profileName,
                    profileNameToEdit, devicesModel, groupTime))
                // The increment comes after the request string is built, because
                // createBlockDeviceRequest reads the counter to pick device 0.
                selectedDeviceCount++
            }

            return
        }

        val parentControlRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentGroupDevices()
        val parentGroupDeviceList = ArrayList<GroupDeviceList>()
        for (i in 0 until devicesModel.size) {
            val parentGroupDeviceArrayList = GroupDeviceList()
            parentGroupDeviceArrayList.clientOperatorType = "ADD"
            parentGroupDeviceArrayList.clientPhysicalAddress = devicesModel[i].macAddress
            parentGroupDeviceArrayList.clientName = devicesModel[i].deviceName
            parentGroupDeviceList.add(parentGroupDeviceArrayList)
        }
        parentGroupDevices.groupDeviceList = parentGroupDeviceList
        parentGroupDevices.groupIDX = profile.groupIDX
        parentGroupDevices.groupName = profile.groupName
        parentGroupDevices.groupPause = profile.groupPause
        parentGroupDevices.groupDateTime = profile.groupDateTime
        parentControlRequestModel.parentGroupDevices = parentGroupDevices
        parentControlRequestModel.operType = "MODIFY"
        view.showProgress(true)
        /*setParentalControlProfile*/
        modifyProfiles(parentControlRequestModel)
    }

    /**
     * On block-device routers one DELETE is sent by clientIDX, which must be non-null.
     * pendingProfile is emptied so that the response handler finds no devices left and goes
     * straight to its final step. There, setDeleteOperation -1 makes it rewrite the stored profile
     * row. Other routers send a group MODIFY with a single DELETE entry carrying the device's MAC
     * and index.
     */
    fun deleteDeviceGOB(profileModel: PCProfileDBModelGOB, deviceRuleDBModelGOB: DeviceRuleDBModelGOB) {
        if(ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {

            deviceToDelete = deviceRuleDBModelGOB
            pcDeleteDevice = profileModel
            pendingProfile = PCProfileDBModelGOB()
            ParentBlockOrPauseDeviceRequestModel().operType = "DELETE"
            setDeleteOperation = -1
            setOperation = "DELETE"
            setParentalDeviceBlock(createDeleteBlockDeviceRequest(deviceRuleDBModelGOB.clientIDX!!))
        } else {
            val prepareRequestModelForDeleteDevice = ParentalGroupProfileRequestModel()
            val groupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
            val groupDeviceList = ArrayList<ParentalGroupProfileRequestModel.ParentGroupDevices.GroupDeviceList>()
            val deviceList = ParentalGroupProfileRequestModel.ParentGroupDevices.GroupDeviceList()
            deviceList.clientOperatorType = "DELETE"
            deviceList.clientPhysicalAddress = deviceRuleDBModelGOB.clientPhysicalAddress
            deviceList.clientIDX = deviceRuleDBModelGOB.clientIDX
            groupDeviceList.add(deviceList)
            groupDevices.groupDeviceList = groupDeviceList
            groupDevices.groupIDX = profileModel.groupIDX
            groupDevices.groupName = profileModel.groupName
            groupDevices.groupPause = profileModel.groupPause
            groupDevices.groupDateTime = profileModel.groupDateTime
            prepareRequestModelForDeleteDevice.parentGroupDevices = groupDevices
            prepareRequestModelForDeleteDevice.operType = "MODIFY"
            view.showProgress(true)
            modifyProfiles(prepareRequestModelForDeleteDevice)
        }
    }

    /**
     * Returns the groups that are blocked now. Only groups with groupPause "true" and a non-null
     * time are examined. "AlwaysBlock" always counts and "0,0,0" never does. Any other value is
     * read as "mask,start,end". The mask's day must include today and the clock must be strictly
     * between start and end. Calendar DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
     */
    fun blockedProfileListGOB(profileList: ArrayList<PCProfileDBModelGOB>): ArrayList<PCProfileDBModelGOB> {
        val calendar = Calendar.getInstance()
        val hours = calendar[Calendar.HOUR_OF_DAY]
        val mins = calendar[Calendar.MINUTE]
        val secs = calendar[Calendar.SECOND]
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val blockedProfiles = ArrayList<PCProfileDBModelGOB>()
        if (profileList.size > 0) {
            for (j in profileList.indices) {
                if (profileList[j].groupPause == "true" && profileList[j].groupDateTime != null) {
                    if (profileList[j].groupDateTime == "AlwaysBlock") {
                        blockedProfiles.add(profileList[j])
                    } else if (profileList[j].groupDateTime != "0,0,0") {
                        // The value must have at least three comma-separated parts, because parts
                        // 1 and 2 are read without a size check.
                        val dayTimeHrsMins =
                            profileList[j].groupDateTime!!.split(",")
                        if (dayTimeHrsMins.isNotEmpty()) {
                            var timeAvailable: Int
                            var isGroupDaysAvail = false
                            val weekStr = getWeeklyDaysList(dayTimeHrsMins[0])

                            // For example, mask 65 gives the bits [1,0,0,0,0,0,1], so only index 0
                            // (Saturday) and index 6 (Sunday) match. A small mask gives a short
                            // list, e.g. 1 gives [1], which is why each check tests the size
                            // first.
                            if (weekStr.size > 0) {
                                // Index 6 of the day mask is Sunday, index 0 is Saturday
                                if (dayOfWeek == 1 && weekStr.size > 6 && weekStr[6] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 2 && weekStr.size > 5 && weekStr[5] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 3 && weekStr.size > 4 && weekStr[4] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 4 && weekStr.size > 3 && weekStr[3] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 5 && weekStr.size > 2 && weekStr[2] == 1) {
                                    isGroupDaysAvail = true
                                }
                                if (dayOfWeek == 6 && weekStr.size > 1 && weekStr[1] == 1) {
                                    isGroupDaysAvail = true
                                }
                                timeAvailable = 0
                                if (dayOfWeek == 7 && weekStr[0] == 1) {
                                    isGroupDaysAvail = true
                                }
                            } else {
                                timeAvailable = 0
                                isGroupDaysAvail = false
                            }

                            if (isGroupDaysAvail) {
                                // A part without ":" counts as "0:0". When both parts are "0:0"
                                // the time check is skipped, timeAvailable stays 0 and the group
                                // is not listed.
                                val stTime: String = if (!dayTimeHrsMins[1].contains(":")) {
                                    "0:0"
                                } else {
                                    dayTimeHrsMins[1]
                                }
                                val endTime: String = if (!dayTimeHrsMins[2].contains(":")) {
                                    "0:0"
                                } else {
                                    dayTimeHrsMins[2]
                                }

                                if (stTime != "0:0" || endTime != "0:0") {
                                    val startDate = sdfHM.parse(stTime.trim().toString())
                                    val endDate = sdfHM.parse(endTime.trim().toString())
                                    val startMillis = startDate.time
                                    val endMillis = endDate.time

                                    val nowDate = sdf.parse("$hours:$mins:$secs")
                                    val nowMillis = nowDate.time

                                    // Both ends are exclusive. For example, with "20:00,22:00" the
                                    // group is blocked at 21:00:00 but not at exactly 20:00:00 or
                                    // 22:00:00.
                                    if (nowMillis >= startMillis) {
                                        if (nowMillis > startMillis) {
                                            if (nowMillis < endMillis) timeAvailable =
                                                1
                                            if (timeAvailable == 1) {
                                                timeAvailable = 1
                                            } else timeAvailable = 0
                                        }
                                    }
                                }

                                if (timeAvailable == 1) {
                                    blockedProfiles.add(profileList[j])
                                }
                            }
                        }
                    }
                }
            }
        }
        return blockedProfiles
    }

    /**
     * For example, "127" gives seven 1s, one for each day. "0" gives an empty list, and values
     * above 127 also give an empty list, since the loop never starts. Text that is not a number
     * throws from toInt.
     */
    private fun getWeeklyDaysList(number: String): ArrayList<Int> {
        val binary = ArrayList<Int>()
        var num = number.toInt()
        // Collect the bits of the day mask, lowest bit first, while the value is within 1..127
        while (1 <= num && 127 >= num) {
            binary.add(num % 2)
            num /= 2
        }
        return binary
    }

    /**
     * The view shows the new name at once. On block-device routers other than the second type, a
     * group with devices is renamed by re-sending every device as MODIFY with the new HOSTNAME
     * prefix, and the first request uses the first device's clientIDX. The second type, or a group
     * with no devices, is renamed only in the local row, and the view is told as if a "MODIFY"
     * block sequence had finished. Other routers send a group MODIFY.
     */
    fun updateProfileName(profileName: String, profileModel: PCProfileDBModelGOB, dbHelper: DBHelper) {
        view.updateProfileModel(profileName)
        if(ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
            val deviceList = ArrayList<AllDevicesModel>()
            var macAddressToBlock = "-1"
            if (profileModel.deviceList != null) {
                if (profileModel.deviceList!!.size > 0) {
                    for (i in profileModel.deviceList!!.indices) {
                        val model = AllDevicesModel()
                        model.deviceName = profileModel.deviceList!![i].clientDeviceName
                        model.isDeviceSelected = false
                        model.setMacAddress(profileModel.deviceList!![i].clientPhysicalAddress)
                        deviceList.add(model)
                        // deviceList[0] is the first device added, so this matches at i = 0 and
                        // picks up that device's clientIDX. A later device with the same MAC would
                        // override it.
                        if (deviceList[0].getMacAddress() == profileModel.deviceList!![i].clientPhysicalAddress) {
                            macAddressToBlock = profileModel.deviceList!![i].clientIDX.toString()
                        }
                    }
                }
            }
            if (deviceList.size > 0 && !ArrisUtils.isPuma6Device()) {
                selectedDeviceCount = 0
                pendingProfile = profileModel
                pendingDevices = deviceList
                ParentBlockOrPauseDeviceRequestModel().operType = "MODIFY"
                setDeleteOperation = 0
                setOperation = "MODIFY"
                profileNameToEdit = profileName
                groupTime = profileModel.groupDateTime.toString()
                setParentalDeviceBlock(createBlockDeviceRequest(macAddressToBlock, profileName, deviceList, groupTime))
                selectedDeviceCount ++
            } else {
                val profileList = ArrayList<PCProfileDBModelGOB>()
                val userName = Hawk.get<String>("KEY_EMAIL_ID")
                val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, userName)
                if (userInfoDB != null) {
                    val mPcProfileDBModelGOB = PCProfileDBModelGOB()
                    mPcProfileDBModelGOB.groupIDX = profileModel.groupIDX
                    mPcProfileDBModelGOB.groupName = profileName
                    mPcProfileDBModelGOB.groupPause = profileModel.groupPause
                    mPcProfileDBModelGOB.groupDateTime = profileModel.groupDateTime
                    mPcProfileDBModelGOB.previousDateTime = profileModel.previousDateTime
                    mPcProfileDBModelGOB.macAddress = profileModel.macAddress
                    mPcProfileDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    mPcProfileDBModelGOB.userInfo = userInfoDB
                    mPcProfileDBModelGOB.productType = ArrisUtils.getSelectedRouterCategory()
                    try {
                        // The row is found by groupIDX, which must be non-null.
                        dbHelper.updateProfileName(mPcProfileDBModelGOB, PCProfileDBModelGOB::class.java, mPcProfileDBModelGOB.groupIDX!!)
                    } catch (exception: SQLException) {
                        exception.printStackTrace()
                    }
                    profileList.add(mPcProfileDBModelGOB)
                }
                setOperation = "MODIFY"
                if (view != null) {
                    view.showResponse("", "SET_PARENT_BLOCK_DEVICES_ALL", setOperation)
                }
            }
        } else {
            val prepareGroupUpdateRequest = ParentalGroupProfileRequestModel()
            val createGroupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
            createGroupDevices.groupIDX = profileModel.groupIDX
            createGroupDevices.groupName = profileName
            createGroupDevices.groupPause = profileModel.groupPause
            createGroupDevices.groupDateTime = profileModel.groupDateTime
            prepareGroupUpdateRequest.parentGroupDevices = createGroupDevices
            prepareGroupUpdateRequest.operType = "MODIFY"
            view.showProgress(true)
            modifyProfiles(prepareGroupUpdateRequest)
        }
    }

    /**
     * Checks in this order: mask "0" means no day was chosen; equal times are rejected; then the
     * start must be strictly earlier than the end. Overnight ranges such as 22:00–06:00 therefore
     * fail here with the time error. On block-device routers the new "mask,start,end" is applied
     * by re-sending each device with the new DATE_TIME. Other routers send a group MODIFY with the
     * new time and the same name.
     */
    fun updateTimeRule(context: Context, decimalValueOfSelectedDays: String, startTime: String, endTime: String, pcProfileModelData: PCProfileDBModelGOB, dialog : Dialog, dbHelper: DBHelper) {
        val errorMsg : String = if (decimalValueOfSelectedDays == "0") {
            context.getString(R.string.select_restrict_by_date)
        } else if (startTime == endTime) {
            context.getString(R.string.compare_start_end_time)
        } else if (compareTime(startTime, endTime)) {
            ""
        } else {
            context.getString(R.string.select_time_error)
        }
        if (errorMsg.isBlank()) {
            if(ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
                dialog.dismiss()
                view.showProgress(true)
                val pauseTime = getDateTime(
                    decimalValueOfSelectedDays,
                    startTime,
                    endTime
                )
                // getDateTime never returns null, so apiAction is always cleared. That makes the
                // end of the device sequence refresh the block list instead of moving on to
                // another profile.
                if (pauseTime != null) {
                    apiAction = ""
                }
                updateParticularProfileInternetPauseTime(
                    pauseTime,
                    pcProfileModelData,
                    dbHelper
                )
            } else {
                val prepareRequestModelForEditProfileName = ParentalGroupProfileRequestModel()
                val createEditProfileNameRequest = ParentalGroupProfileRequestModel.ParentGroupDevices()
                createEditProfileNameRequest.groupIDX = pcProfileModelData.groupIDX
                createEditProfileNameRequest.groupName = pcProfileModelData.groupName
                createEditProfileNameRequest.groupDateTime =
                    getDateTime(
                        decimalValueOfSelectedDays,
                        startTime,
                        endTime
                    )
                prepareRequestModelForEditProfileName.parentGroupDevices = createEditProfileNameRequest
                prepareRequestModelForEditProfileName.operType = "MODIFY"
                dialog.dismiss()
                view.showProgress(true)
                modifyProfiles(prepareRequestModelForEditProfileName)
            }
        } else {
            AlertDialogUtil().errorSetFailDialog(errorMsg, context)
        }
    }

    /**
     * A time whose length is not 5 gets one leading zero. For example, "127", "9:30" and "17:00"
     * give "127,09:30,17:00".
     */
    private fun getDateTime(decimalValueOfSelectedDays: String, selectWebStartTime: String, selectWebEndTime: String): String {
        val paddedStartTime: String = if (selectWebStartTime.length != 5) {
            "0$selectWebStartTime"
        } else {
            selectWebStartTime
        }
        val paddedEndTime: String = if (selectWebEndTime.length != 5) {
            "0$selectWebEndTime"
        } else {
            selectWebEndTime
        }
        return "$decimalValueOfSelectedDays,$paddedStartTime,$paddedEndTime"
    }

    /**
     * Both times must be "H:M" with numeric parts, or split/toInt throws. The result is true only
     * when the start is strictly earlier, e.g. "08:15" before "08:30".
     */
    private fun compareTime(selectWebStartTime: String, selectWebEndTime: String): Boolean {
        val startLocalHour = selectWebStartTime.split(":")[0].toInt()
        val startLocalMinute = selectWebStartTime.split(":")[1].toInt()
        val endLocalHour = selectWebEndTime.split(":")[0].toInt()
        val endLocalMinute = selectWebEndTime.split(":")[1].toInt()
        return (startLocalHour < endLocalHour || startLocalHour == endLocalHour && startLocalMinute < endLocalMinute)
    }

    /**
     * Device records come from the view. Without a view an empty list is returned.
     */
    fun getAllFingDevicesFromDB(): List<FingDeviceDB> {
        var dataList: List<FingDeviceDB> = emptyList()
        if (view != null) {
            dataList = view.getAllFingDevices()
        }
        return dataList
    }

    /**
     * Passes the record to the view for storage. Does nothing without a view.
     */
    fun updateFingInfoTable(fingDeviceDB: FingDeviceDB) {
        if (view != null) {
            view.updateFingInfo(fingDeviceDB)
        }
    }

    /**
     * clientId must be non-null whenever a view is attached, since it is read with !! before being
     * passed on.
     */
    fun updateHitCount(clientId: String?) {
        if (view != null) {
            view.updateHitCount(clientId!!)
        }
    }

    /**
     * Requests account details only when the connectivity check emits true. The stored sign-in
     * response must be a SignInResponse, or the cast throws. The subscription is not kept.
     */
    fun getFriendlyName() {
        ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
            if (hasInternet) {
                val signInResponse = Hawk.get<Any>("key_signin_response") as SignInResponse
                model.getAccountInfo(signInResponse.token, ArrisUtils.getEndPointAccountDetails(), "GET")
            }
        }
    }

    /**
     * Opens an AWS session with the stored email and generated password, both defaulting to "",
     * once the connectivity check emits true.
     */
    fun getAwsSession(userInfoParams: Any?) {
        ArrisUtils.hasInternetConnection().subscribe {
            if (it) {
                val emailID = Hawk.get("KEY_EMAIL_ID", "")
                val generatedPassword = Hawk.get("KEY_GENERATED_PASSWORD", "")
                model.getAWSSession(emailID, generatedPassword, userInfoParams, "", "")
            }
        }
    }

    fun showApisSuccessResponse(response: Any) {
        view.showApiResponse(response)
    }

    /**
     * DEVICE INFO GET
     */
    fun getDeviceInfo() {
        // Checks that credentials are stored rather than calling disableButtons(). With a null
        // model or missing credentials, the login error is shown only when a view exists.
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            model!!.getDeviceInfoIp(
                Hawk.get<String>("KEY_LCA_EMAIL_ID", ""), Hawk.get<String>("KEY_LCA_PASSWORD", ""),
                UserDetailsUtils.retrieveToken(), "getDeviceInfo"
            )
        }
        else {
            if (view != null) {
                showErrorResponse(
                    "Please login",
                    "performLCALogin", "")
            }
        }
    }

    /**
     * Replaces the stored device-info row. The client MAC is lowercased with the default locale,
     * and softwareVersion is copied only when present, so a null leaves the model's default.
     */
    fun saveDeviceInfoDetails(deviceInfo: DeviceInfo, dbHelper: DBHelper) {

        dbHelper.deleteAllObjectsByEmailAndProductType(DeviceInfoDBModel::class.java)

        val userDb = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID"))

        val deviceInfoDdModel = DeviceInfoDBModel()
        deviceInfoDdModel.gwIp = deviceInfo.gwIp
        deviceInfoDdModel.ipAddress = deviceInfo.ipAddress
        deviceInfoDdModel.clientMacAddress = deviceInfo.clientMacAddress?.lowercase(Locale.getDefault())
        deviceInfoDdModel.parentalEnable = deviceInfo.parentalEnable
        deviceInfoDdModel.productRegState = deviceInfo.productRegState
        deviceInfoDdModel.bandSteering = deviceInfo.bandSteering
        deviceInfo.softwareVersion?.let {
            deviceInfoDdModel.softwareVersion = it
        }

        deviceInfoDdModel.emailId=Hawk.get("KEY_LCA_EMAIL_ID")
        deviceInfoDdModel.userInfo=userDb
        deviceInfoDdModel.productType=ArrisUtils.getSelectedRouterCategory()
        try {
            dbHelper.createOrUpdate(deviceInfoDdModel, DeviceInfoDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Filters by user id only, without the router category, and returns the first row. A blank
     * model is returned when the email key, user or row is missing.
     */
    fun getDeviceInfoData(dbHelper: DBHelper): DeviceInfoDBModel {

        var deviceInfoDBModel: DeviceInfoDBModel? = null
        if(Hawk.contains("KEY_EMAIL_ID"))
        {
            var userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID", ""))
            if (userInfoDB != null) {
                val preparedQuery = dbHelper.getDao(DeviceInfoDBModel::class.java).queryBuilder().where()
                    .eq("USERID", userInfoDB.id)
                    .prepare()
                val storedRow: DeviceInfoDBModel? = dbHelper.queryForFirst(preparedQuery, DeviceInfoDBModel::class.java)
                if (storedRow != null) {
                    deviceInfoDBModel = storedRow
                }
            }
        }
        return deviceInfoDBModel ?: DeviceInfoDBModel()
    }

    /**
     * DEVICE INFO SET
     */
    fun setDeviceInfo(deviceInfoRequestModel: DeviceInfoBaseModel) {
        // Progress is shown before the login check, so it also appears on the error path.
        view.showProgress(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.showAlert=true
            model!!.setDeviceInfoAll(
                Hawk.get<String>("KEY_LCA_EMAIL_ID", ""), Hawk.get<String>("KEY_LCA_PASSWORD", ""),UserDetailsUtils.retrieveToken(), deviceInfoRequestModel,"SET_DEVICE_INFO")
        }
        else {
                showErrorResponse(
                    "Please login",
                    "performLCALogin", "")
            }

    }

    /**
     * Builds a device-info MODIFY that carries only the parental enable flag.
     */
    fun getDeviceInfoRequest(parentalControl: String): DeviceInfoBaseModel {
        val deviceInfoRequestModel = DeviceInfoBaseModel()
        deviceInfoRequestModel.operType = "MODIFY"
        val deviceInfo = DeviceInfo()
        deviceInfo.parentalEnable = parentalControl
        deviceInfoRequestModel.deviceInfo = deviceInfo

        return deviceInfoRequestModel
    }

    /**
     * Both overloads use the tag "SET_PARENT_BLOCK_DEVICES_ALL", so every response goes back
     * through showResponse and continues the pending sequence. If the login check fails here the
     * chain stops, and the pending fields keep their values until the next starter resets them.
     */
    private fun setParentalDeviceBlock(requestModel: ParentBlockOrPauseDeviceRequestModel) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.setParentalDeviceBlock(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), requestModel, "SET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", "")
        }
    }

    /**
     * Sends the JSON text built by createBlockDeviceRequest or createDeleteBlockDeviceRequest.
     */
    private fun setParentalDeviceBlock(requestBody: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.setParentalDeviceBlock(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), requestBody, "SET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", "")
        }
    }

    /**
     * GET PARENT DEVICE BLOCK ALL
     */
    fun getParentDeviceBlockAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getParentDeviceBlockAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get<String>("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", "")
        }
    }

    /**
     * Rebuilds the stored groups from the router's flat block-device list. The stored groups are
     * read and then all deleted. Groups that had no devices are saved back first. Each block entry
     * then has its time normalised, its group name resolved, and is either appended to the group
     * stored under that name or creates a new group. Because each lookup queries the database,
     * entries saved earlier in this call are found, so entries sharing a name collect into one
     * group.
     */
    fun saveProfileResponse1GOB(
        pcProfileList: List<ParentBlockDevices>,
        dbHelper: DBHelper?,
        eventClicked: String = ""
    ) {
        val parentalGroupDBModelGOBArrayList = ArrayList<PCProfileDBModelGOB>()
        var userInfoDb: UserInfoDB? = null
        if (dbHelper != null) userInfoDb = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get<String>("KEY_EMAIL_ID")
        )
        if (userInfoDb != null) {
            val profileDBModelGOBList =
                getProfileDataGOB(dbHelper!!)
            dbHelper.deleteAllObjectsByEmailAndProductType(PCProfileDBModelGOB::class.java)

            if (!profileDBModelGOBList.isEmpty()) {
                for (profileDBModelGOB in profileDBModelGOBList) {
                    if (profileDBModelGOB.deviceList == null || profileDBModelGOB.deviceList!!
                        .size <= 0
                    ) {
                        val groupDBModelGOB = PCProfileDBModelGOB()
                        groupDBModelGOB.groupIDX = profileDBModelGOB.groupIDX
                        groupDBModelGOB.groupName = profileDBModelGOB.groupName
                        groupDBModelGOB.groupPause = profileDBModelGOB.groupPause
                        groupDBModelGOB.groupDateTime = profileDBModelGOB.groupDateTime
                        if (ArrisUtils.isPuma6Device()) {
                            groupDBModelGOB.macAddress = profileDBModelGOB.macAddress
                        }
                        // The previous time is kept unless it is null, "0,0,0" or "AlwaysBlock",
                        // in which case the current time takes its place. For example, a stored
                        // previous time of "0,0,0" with a current time of "62,08:00,16:00" stores
                        // "62,08:00,16:00".
                        groupDBModelGOB.previousDateTime = if (profileDBModelGOB.previousDateTime != null && !profileDBModelGOB.previousDateTime!!.equals("0,0,0", false)
                            && !profileDBModelGOB.previousDateTime!!.equals("AlwaysBlock", false))
                            profileDBModelGOB.previousDateTime
                        else profileDBModelGOB.groupDateTime
                        groupDBModelGOB.emailId=Hawk.get("KEY_LCA_EMAIL_ID")
                        groupDBModelGOB.userInfo=userInfoDb
                        groupDBModelGOB.productType=ArrisUtils.getSelectedRouterCategory()
                            try {
                            dbHelper.createOrUpdate(groupDBModelGOB, PCProfileDBModelGOB::class.java)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                        parentalGroupDBModelGOBArrayList.add(groupDBModelGOB)
                    }
                }
            }

            if (pcProfileList.isNotEmpty()) {
                for (devices in pcProfileList) {
                    val groupDBModelGOB = PCProfileDBModelGOB()
                    // "AlwaysBlock" and "127,0,24" both become "127,0:0,23:59", and "0,," becomes
                    // "0,0,0". Any other value is kept as received.
                    val pauseTime = if(devices.dateTime=="AlwaysBlock" || devices.dateTime=="127,0,24")
                        "127,0:0,23:59"
                    else if(devices.dateTime=="0,,")
                        "0,0,0"
                    else devices.dateTime

                    // A hostname may carry "<profile name>*#}*<device name>"
                    val groupName = if (devices.hostname != null && devices.hostname!!.contains("*#}*")) {
                        // For example, "Kids*#}*Tablet" gives the group "Kids" here and the device
                        // name "Tablet" further below.
                        val hostSplit = devices.hostname!!.split("*#}*")
                        hostSplit[0]
                    } else {
                        if (ArrisUtils.isPuma6Device()) {
                            var names = ""
                            // On the second router type the name comes from the first stored group
                            // whose MAC list contains the entry's address, and that address must
                            // be non-null. A group with no MAC list sets a generated name but does
                            // not stop the loop, so a later match still wins.
                            if (profileDBModelGOBList.size > 0) {
                                for (profileDBModelGOB in profileDBModelGOBList) {
                                    if (profileDBModelGOB.macAddress != null) {
                                        if (profileDBModelGOB.macAddress!!.contains(
                                                devices.data!!
                                            )
                                        ) {
                                            names = profileDBModelGOB.groupName
                                                ?: createProfileName(dbHelper, pauseTime!!)
                                            groupDBModelGOB.macAddress = profileDBModelGOB.macAddress
                                            break
                                        }
                                    } else {
                                        names = createProfileName(dbHelper, pauseTime!!)
                                    }
                                }
                            } else {
                                names = createProfileName(dbHelper, pauseTime!!)
                            }
                            names
                        } else {
                            createProfileName(dbHelper, pauseTime!!)
                        }
                    }

                    // Finds a group already stored under this name, which may be one saved earlier
                    // in this same loop.
                    val groupModel = checkProfileNamePresent(groupName, dbHelper)
                    val deviceRuleDBModelGOBList = ArrayList<DeviceRuleDBModelGOB>()
                    if (groupModel != null) {
                        groupDBModelGOB.groupIDX = groupModel.groupIDX
                        groupDBModelGOB.groupName = groupModel.groupName

                        if (ArrisUtils.isSBG8300Selected()) {
                            groupDBModelGOB.groupPause = ArrisUtils.getProfileStatus(
                                groupName,
                                profileDBModelGOBList,
                                pauseTime,
                                eventClicked
                            )
                        } else {
                            // The group counts as paused unless its time is "0,0,0"; for example,
                            // "AlwaysBlock" gives "true".
                            groupDBModelGOB.groupPause = (pauseTime != "0,0,0").toString()
                        }

                        groupDBModelGOB.groupDateTime = pauseTime
                        for (profile in profileDBModelGOBList) {
                            if (profile.groupName.equals(groupName, ignoreCase = true)) {
                                if (ArrisUtils.isSBG8300Selected()) {
                                    groupDBModelGOB.previousDateTime = ArrisUtils.getGroupPreviousDateTime(
                                        groupName,
                                        profileDBModelGOBList,
                                        pauseTime
                                    )
                                } else {
                                    // On this branch the previous time is copied only for "0,0,0"
                                    // or an "AlwaysBlock" entry. Otherwise it keeps whatever the
                                    // new object held.
                                    if (pauseTime == "0,0,0" || devices.dateTime == "AlwaysBlock") {
                                        groupDBModelGOB.previousDateTime = profile.previousDateTime
                                    }
                                }

                                break
                            }
                        }
                        // The group's stored devices are copied first and the new entry is
                        // appended, so update receives the complete list.
                        if (groupModel.deviceList != null && groupModel.deviceList!!.size > 0) {
                        for (previousDevices in groupModel.deviceList!!) {
                            val previousDevice = DeviceRuleDBModelGOB()
                            previousDevice.clientIDX = previousDevices.clientIDX
                            previousDevice.clientDeviceName = previousDevices.clientDeviceName
                            previousDevice.clientPhysicalAddress = previousDevices.clientPhysicalAddress
                            deviceRuleDBModelGOBList.add(previousDevice)
                        }
                        }
                        val hostDevice = DeviceRuleDBModelGOB()
                        hostDevice.clientIDX = devices.iDX
                        hostDevice.clientDeviceName = if (devices.hostname != null && devices.hostname!!.contains(
                                "*#}*"
                            )
                        ) {
                            val hostSplit = devices.hostname!!.split("*#}*")
                            hostSplit[1]
                        } else {
                            devices.hostname
                        }
                        hostDevice.clientPhysicalAddress = devices.data
                        deviceRuleDBModelGOBList.add(hostDevice)

                    } else {
                        // A new group takes the lowest free index from getIdx and starts with
                        // groupActive "0".
                        groupDBModelGOB.groupIDX = getIdx(dbHelper)
                        groupDBModelGOB.groupName = groupName
                        groupDBModelGOB.groupActive = "0"
                        if (ArrisUtils.isSBG8300Selected()) {
                            groupDBModelGOB.groupPause =
                                ArrisUtils.getProfileStatus(
                                    groupName,
                                    profileDBModelGOBList,
                                    pauseTime,
                                    eventClicked
                                )
                        } else {
                            groupDBModelGOB.groupPause = (pauseTime != "0,0,0").toString()
                        }
                        groupDBModelGOB.groupDateTime = pauseTime
                        var previousDateAvailable = false
                        for (previousProfileDBGOB in profileDBModelGOBList) {
                            if (previousProfileDBGOB.groupName.equals(
                                    groupName,
                                    ignoreCase = true
                                )
                            ) {
                                if (ArrisUtils.isSBG8300Selected()) {
                                    groupDBModelGOB.previousDateTime =
                                        ArrisUtils.getGroupPreviousDateTime(
                                            groupName, profileDBModelGOBList, pauseTime
                                        )
                                    previousDateAvailable = true
                                } else {
                                    if (pauseTime == "0,0,0" || devices.dateTime == "AlwaysBlock") {
                                        groupDBModelGOB.previousDateTime =
                                            previousProfileDBGOB.previousDateTime
                                    }

                                    previousDateAvailable = true
                                }
                                break
                            }
                        }
                        // A name with no earlier group has no history, so the current time becomes
                        // the previous time as well.
                        if (!previousDateAvailable) {
                            groupDBModelGOB.previousDateTime = pauseTime
                        }
                        val hostDevice = DeviceRuleDBModelGOB()
                        hostDevice.clientIDX = devices.iDX
                        val clientDeviceName = if (devices.hostname != null && devices.hostname!!.contains("*#}*")) {
                            val hostSplit = devices.hostname!!.split("*#}*")
                            hostSplit[1]
                        } else {
                            devices.hostname
                        }
                        hostDevice.clientDeviceName = clientDeviceName
                        hostDevice.clientPhysicalAddress = devices.data
                        deviceRuleDBModelGOBList.add(hostDevice)
                    }
                    groupDBModelGOB.deviceList = deviceRuleDBModelGOBList
                    groupDBModelGOB.emailId=Hawk.get("KEY_LCA_EMAIL_ID")
                    groupDBModelGOB.userInfo=userInfoDb
                    groupDBModelGOB.productType=ArrisUtils.getSelectedRouterCategory()
                    try {
                        // An existing group is updated by its index together with the full device
                        // list. A new group is inserted.
                        if (groupModel!= null) {
                            dbHelper.update(groupDBModelGOB, PCProfileDBModelGOB::class.java,groupModel.groupIDX!!,deviceRuleDBModelGOBList)
                        }
                        else{
                            dbHelper.createOrUpdate(groupDBModelGOB, PCProfileDBModelGOB::class.java)
                        }
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    parentalGroupDBModelGOBArrayList.add(groupDBModelGOB)
                }
            }
        }
    }

    // Picks "Unknown", "Unknown1", ... up to "Unknown30": the first name that is not taken,
    // or that is already taken by a profile with the same time.
    private fun createProfileName(helper: DBHelper, pauseTime: String): String {
        // For example, if "Unknown" exists with another time and "Unknown1" does not exist,
        // "Unknown1" is returned. When all 31 names are taken with other times, the loop ends and
        // "Unknown30" is still returned.
        var profileName = "Unknown"
        var check: PCProfileDBModelGOB?
        var sameCheck: PCProfileDBModelGOB?
        for (i in 0..30) {
            if (i > 0) {
                profileName = "Unknown$i"
            }
            check = checkProfileNamePresent(profileName, helper)
            sameCheck = checkProfileNameWithTime(profileName, pauseTime, helper)
            if (check != null && sameCheck == null) {
                continue
            } else {
                break
            }
        }
        return profileName
    }

    // Returns the lowest group index from 0 to 30 that no stored profile uses, or -1 if all are used.
    private fun getIdx(helper: DBHelper): String {
        val profileDataGOB = getProfileDataGOB(helper)
        var profileId = -1

        // For example, stored indices "0", "1" and "3" give "2", and no stored groups give "0".
        // Each stored groupIDX must be numeric, since toInt throws otherwise.
        for (i in 0..30) {
            if (profileDataGOB.isNotEmpty()) {
                var isSet = i
                for (model in profileDataGOB) {
                    val groupIDX = model.groupIDX
                    if (groupIDX != null && i == groupIDX.toInt()) {
                        isSet = -1
                        break
                    } else {
                        isSet = i
                    }
                }
                profileId = isSet
                if (profileId == -1) {
                    continue
                }
            } else {
                profileId = i
            }
            break
        }
        return profileId.toString()
    }

    private fun checkProfileNamePresent(
        profileName: String,
        helper: DBHelper
    ): PCProfileDBModelGOB? {
        // Matches the current user, the selected router category and the exact group name,
        // returning the first stored group or null. null is also returned when the email key or
        // the user row is missing.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfoDB =
                NetworkMapDBOperations.getUserByEmail(
                    helper,
                    Hawk.get("KEY_EMAIL_ID", "")
                )
            if (userInfoDB != null) {
                val pcProfileDBModelGOB = helper.getDao<Dao<PCProfileDBModelGOB, *>, PCProfileDBModelGOB>(
                    PCProfileDBModelGOB::class.java
                ).queryBuilder()
                    .where().eq("USERID", userInfoDB.id).and()
                    .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                    .and().eq("GROUPNAME", profileName).prepare()

                return helper.queryForFirst(pcProfileDBModelGOB, PCProfileDBModelGOB::class.java)
            }
        }
        return null
    }

    private fun checkProfileNameWithTime(
        profileName: String,
        profileDateTime: String?,
        helper: DBHelper
    ): PCProfileDBModelGOB? {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfoDB =
                NetworkMapDBOperations.getUserByEmail(helper, Hawk.get("KEY_EMAIL_ID", ""))
            if (userInfoDB != null) {
                val where = helper.getDao<Dao<PCProfileDBModelGOB, *>, PCProfileDBModelGOB>(
                    PCProfileDBModelGOB::class.java
                ).queryBuilder()
                    .where().eq("USERID", userInfoDB.id).and()
                    .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                    .and().eq("GROUPNAME", profileName)
                // A null time leaves the time filter out, and the query then matches on the name
                // alone.
                if (profileDateTime != null) {
                    where.and()
                        .eq("GROUPDATETIME", profileDateTime)
                }
                val pcProfileDBModelGOB = where.prepare()

                return helper.queryForFirst(pcProfileDBModelGOB, PCProfileDBModelGOB::class.java)
            }
        }
        return null
    }

    fun getProfileDataGOB(dbHelper: DBHelper): java.util.ArrayList<PCProfileDBModelGOB> {

        // Lists every stored group of the current user for the selected router category; an empty
        // list is returned without a user row.
        val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        val pcProfileDBModelGOB: PreparedQuery<PCProfileDBModelGOB>
        if (userInfoDB != null) {
            pcProfileDBModelGOB = dbHelper.getDao<Dao<PCProfileDBModelGOB, *>, PCProfileDBModelGOB>(PCProfileDBModelGOB::class.java)
                .queryBuilder()
                .where().eq("USERID", userInfoDB.id).and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory).prepare()
            return dbHelper.queryByPrepared<PCProfileDBModelGOB>(
                pcProfileDBModelGOB,
                PCProfileDBModelGOB::class.java
            ) as java.util.ArrayList<PCProfileDBModelGOB>
        }
        return java.util.ArrayList()
    }

    fun pauseResumeNextProfile(
        pauseInternet: String,
        dbHelper: DBHelper,
        pauseAllProfileList: ArrayList<PCProfileDBModelGOB>
    ) {
        // Handles one profile per call. profileCount counts the profiles started, and
        // profileDetailsId advances only when a profile's requests have finished and
        // view.pauseProfile() is called. For example, with 3 profiles, calls 1 to 3 update indices
        // 0 to 2, and the 4th call resets both counters, clears apiAction and reloads the block
        // list.
        apiAction = "PAUSE_ALL_PROFILES"
        if (pauseAllProfileList.size > profileCount) {
            profileCount += 1
            /**
             * profile paused but get pause main button is selected or not
             */

            var date = "0,0,0"
            // On the first router type the main pause-button state and a marker are stored in Hawk
            // under the group name. Pausing sends "AlwaysBlock". Resuming restores the previous
            // time only when its stored flag is set, and otherwise keeps "0,0,0".
            if (ArrisUtils.isSBG8300Selected()) {
                Hawk.put(
                    pauseAllProfileList[profileDetailsId].groupName + "pause_profile_main_button_state",
                    pauseInternet == "1"
                )
                Hawk.put(pauseAllProfileList[profileDetailsId].groupName, "pause profile")
                if (pauseInternet != "0") {
                    date = "AlwaysBlock"
                } else {
                    val prviousRuleStatue: Boolean
                    prviousRuleStatue =
                        Hawk.get(pauseAllProfileList[profileDetailsId].groupName + "previous_time_rule_status", false)
                    // On resume, a previous time is restored only when its flag was stored. A null,
                    // empty or "AlwaysBlock" previous time keeps "0,0,0".
                    if (prviousRuleStatue) {
                        if (!pauseAllProfileList[profileDetailsId].previousDateTime.isNullOrEmpty()
                            && !pauseAllProfileList[profileDetailsId].previousDateTime
                                .equals("AlwaysBlock", ignoreCase = true)
                        ) {
                            val previousDeviceDateTime =
                                pauseAllProfileList[profileDetailsId].previousDateTime
                            date = previousDeviceDateTime!!
                        }
                    }
                }
            } else {
                // On other routers, pausing restores the previous schedule, or "AlwaysBlock" when
                // that is null, "0,0,0" or "AlwaysBlock". For example, a previous time of
                // "62,08:00,16:00" is sent as the pause. Resuming sends "0,0,0".
                if (pauseInternet != "0") {
                    val previousDeviceDateTime =
                        pauseAllProfileList[profileDetailsId].previousDateTime
                    date =
                        if (previousDeviceDateTime == null
                            || previousDeviceDateTime.equals("0,0,0")
                            || previousDeviceDateTime.equals("AlwaysBlock")
                        ) {
                            "AlwaysBlock"
                        }
                        else {
                            previousDeviceDateTime
                        }
                }
            }
            updateParticularProfileInternetPauseTime(
                date,
                pauseAllProfileList[profileDetailsId],
                dbHelper
            )
        } else {
            profileDetailsId = 0
            profileCount = 0
            apiAction = ""
            getParentDeviceBlockAll()
        }
    }

    fun updateCurrentConnectedDevice(
        allData: ArrayList<AllDevicesModel>, allProfileList: ArrayList<PCProfileDBModelGOB>,
        dbHelper: DBHelper
    ): ArrayList<AllDevicesModel> {
        // Returns copies of the devices that can be offered for a profile. The phone's own MAC
        // (CLIENT_MAC_ADDRESS_GW), compared ignoring case, is dropped, and so is any device
        // already in a profile. On the second router type, trusted devices are also dropped,
        // matched by exact MAC string.
        val connectedDevices = java.util.ArrayList<AllDevicesModel>()
        val filterConnectedDevice = java.util.ArrayList<AllDevicesModel>()
        val currentConnectedDevices = java.util.ArrayList<AllDevicesModel>()

        val mobileMacAddress = Hawk.get<String>("CLIENT_MAC_ADDRESS_GW", "")
        LoggerUtil.loggerResponse("CLIENT_MAC_ADDRESS_GW", mobileMacAddress)
        for (i in allData.indices) {
            if (allData[i].macAddress != null) {
                LoggerUtil.loggerResponse("CLIENT_MAC_ADDRESS_GW", allData[i].macAddress!!)
            }
            Log.e(
                "BAckT",
                "BackT ALL DATA" + allData[i].macAddress + "///" + mobileMacAddress
            )
            if (!allData[i].macAddress.equals(mobileMacAddress, ignoreCase = true)) {
                filterConnectedDevice.add(allData[i])
            }
        }

        for (it in filterConnectedDevice.indices) {
            // allProfileContainsMacAddress returns true when no profile holds the MAC, so only
            // unassigned devices are kept.
            if (allProfileContainsMacAddress(filterConnectedDevice[it].macAddress, allProfileList)) {
                connectedDevices.add(filterConnectedDevice[it])
            }
        }
        if (ArrisUtils.isPuma6Device()) {
            val currentConnectedTrustedDevice = getParentalControlTrustedDeviceGOB(dbHelper)
            Log.e(
                "BAckT",
                "BackT parentalControlTrustedDeviceList" + currentConnectedTrustedDevice.size + "//" + currentConnectedTrustedDevice + "///" + filterConnectedDevice.size
            )
            for (it in filterConnectedDevice) {
                for (trustedDevice in currentConnectedTrustedDevice) {
                    Log.e(
                        "BAckT",
                        "BackT MAC" + trustedDevice.mac + "///" + it.macAddress
                    )
                    if (trustedDevice.mac == it.macAddress) {
                        connectedDevices.remove(it)
                    }
                }
            }
        }
        // Fresh AllDevicesModel objects are returned, so changes made by the caller do not reach
        // the input list.
        for (it in connectedDevices.indices) {
            val connectedDeviceDetail = AllDevicesModel()
            connectedDeviceDetail.deviceName = connectedDevices[it].deviceName
            connectedDeviceDetail.deviceSelected = connectedDevices[it].deviceSelected
            connectedDeviceDetail.deviceType = connectedDevices[it].deviceType
            connectedDeviceDetail.macAddress = connectedDevices[it].macAddress
            currentConnectedDevices.add(connectedDeviceDetail)
        }
        return currentConnectedDevices
    }

    // Returns false if any profile already holds a device with this MAC address.
    private fun allProfileContainsMacAddress(
        mac: String?,
        devicePausedProfile: java.util.ArrayList<PCProfileDBModelGOB>
    ): Boolean {
        // Every stored device must have a non-null address, since it is read with !!. A null mac
        // never matches, so it counts as not held.
        for (pool in 0 until devicePausedProfile.size) {
            val listOfDevice = devicePausedProfile[pool].deviceList
            if (listOfDevice != null) {
                for (deviceIndex in listOfDevice.indices) {
                    val macAddress = listOfDevice[deviceIndex].clientPhysicalAddress!!
                    if (macAddress.equals(mac, ignoreCase = true))
                        return false
                }
            }
        }
        return true
    }

    /**
     * Runs on each block-device response of an add or modify sequence. While devices remain, the
     * device at selectedDeviceCount is sent and the counter advances. For MODIFY, the profile's
     * stored device with the same MAC supplies its clientIDX, so every device in the list must be
     * in profile.deviceList, or iDX!! throws. When all devices are done, a pause-all run moves to
     * the next profile. Otherwise the stored group takes the new name, time and MAC list, and the
     * view gets the response with the operation.
     */
    private fun addEditDeviceToProfile(
        profile: PCProfileDBModelGOB,
        devices: java.util.ArrayList<AllDevicesModel>,
        requestBody: Any?,
        apiName: String
    ) {
        if (selectedDeviceCount < devices.size) {
            this.pendingProfile = profile
            this.pendingDevices = devices
            val pcSetDeviceBlockRequest = ParentBlockOrPauseDeviceRequestModel()

            pcSetDeviceBlockRequest.operType = setOperation
            val pcParentBlockOrPauseDeviceData = ParentBlockDevices()
            if (setOperation == "MODIFY") {
                run {
                    profile.deviceList!!.firstOrNull { pcProfileModel ->
                        devices[selectedDeviceCount].macAddress == pcProfileModel.clientPhysicalAddress
                    }?.let { deviceRuleDBModel ->
                        pcParentBlockOrPauseDeviceData.iDX = deviceRuleDBModel.clientIDX
                    }
                }
            }
            // The only field read from this object later is iDX; the request actually sent is the
            // JSON built by createBlockDeviceRequest.
            pcParentBlockOrPauseDeviceData.hostname = profileNameToEdit + "*#}*" + devices[selectedDeviceCount].deviceName
            pcParentBlockOrPauseDeviceData.data = devices[selectedDeviceCount].macAddress
            pcParentBlockOrPauseDeviceData.dateTime = groupTime

            pcSetDeviceBlockRequest.parentPauseDevice = pcParentBlockOrPauseDeviceData
            if (setOperation == "MODIFY") {
                val param = createBlockDeviceRequest(
                    pcParentBlockOrPauseDeviceData.iDX!!,
                    profileNameToEdit,
                    devices,
                    groupTime
                )
                setParentalDeviceBlock(param)
            } else {
                val param =
                    createBlockDeviceRequest("-1", profileNameToEdit, devices, groupTime)
                setParentalDeviceBlock(param)
            }
            selectedDeviceCount += 1
        } else {
            // Advancing profileDetailsId before view.pauseProfile() lets the next
            // pauseResumeNextProfile call pick the following profile.
            if (apiAction == "PAUSE_ALL_PROFILES") {
                ++profileDetailsId
                this.view?.pauseProfile()
            } else {
                val pcProfileDBModelGOBList = ArrayList<PCProfileDBModelGOB>()
                val userInfoDB = this.view?.getDBHHelper()?.let {
                    NetworkMapDBOperations.getUserByEmail(
                        it,
                        Hawk.get<String>(
                            "KEY_EMAIL_ID"
                        )
                    )
                }
                if (userInfoDB != null) {
                    // On routers other than the second type the stored MAC list is written as "".
                    var macAddress = ""
                    if (ArrisUtils.isPuma6Device())
                        for (allDeviceList in devices) {
                            var mac = ""
                            val storedMacAddresses = if (profile.macAddress == null)
                                ""
                            else
                                profile.macAddress

                            if (storedMacAddresses != null) {
                                mac = if (storedMacAddresses.isEmpty()) {
                                    allDeviceList.macAddress.toString()
                                } else {
                                    if (!storedMacAddresses.contains(
                                            allDeviceList.macAddress.toString(),
                                            ignoreCase = true
                                        )
                                    ) {
                                        storedMacAddresses + "," + allDeviceList.macAddress
                                    } else {
                                        profile.macAddress!!
                                    }

                                }
                                macAddress = mac
                            }
                        }
                    val pcProfileDBModelGOB = PCProfileDBModelGOB()

                    // pendingProfile equals profile here, because the branch above set it on every
                    // step, so the group keeps its index and pause flag.
                    pcProfileDBModelGOB.groupIDX = this.pendingProfile.groupIDX
                    pcProfileDBModelGOB.groupName = profileNameToEdit
                    pcProfileDBModelGOB.groupPause = this.pendingProfile.groupPause
                    pcProfileDBModelGOB.groupDateTime = groupTime
                    pcProfileDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    pcProfileDBModelGOB.userInfo = userInfoDB
                    pcProfileDBModelGOB.macAddress = macAddress
                    pcProfileDBModelGOB.productType = ArrisUtils.selectedRouterCategory
                    try {
                        view?.getDBHHelper()
                            ?.updateProfileName(
                                pcProfileDBModelGOB,
                                PCProfileDBModelGOB::class.java,
                                pcProfileDBModelGOB.groupIDX!!
                            )
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    pcProfileDBModelGOBList.add(pcProfileDBModelGOB)
                }
                // The view receives the last response with the operation that was run, e.g. "ADD"
                // or "MODIFY".
                this.view?.showResponse(requestBody, apiName, setOperation)
            }
        }
    }

    /**
     * A group with devices is updated by re-sending each device as MODIFY with the new time, and
     * the first request uses the clientIDX of the first device. A group without devices is updated
     * only in the local row. Its pause flag is true unless the time is "0,0,0", and the previous
     * time takes the new value too. Afterwards a pause-all run continues, or the view is told and
     * the list is reloaded.
     */
    private fun updateParticularProfileInternetPauseTime(
                    pauseStatus: String, profileToBeUpdated: PCProfileDBModelGOB, dbHelper: DBHelper) {
            val allDeviceList = java.util.ArrayList<com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel>()
            var deviceId = "-1"
            if (profileToBeUpdated.deviceList != null && profileToBeUpdated.deviceList!!.size > 0) {
                for (i in 0 until profileToBeUpdated.deviceList!!.size) {
                    val allDevicesModel = com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel()
                    allDevicesModel.deviceName = profileToBeUpdated.deviceList!![i].clientDeviceName
                    allDevicesModel.deviceSelected = false
                    allDevicesModel.macAddress = profileToBeUpdated.deviceList!![i].clientPhysicalAddress
                    allDeviceList.add(allDevicesModel)
                    // The rule id is taken from the device matching the first entry's MAC address
                    if (allDeviceList[0].macAddress == profileToBeUpdated.deviceList!![i].clientPhysicalAddress) {
                        deviceId = profileToBeUpdated.deviceList!![i].clientIDX.toString()
                    }
                }
            }
            if (allDeviceList.size > 0) {
                selectedDeviceCount = 0
                pendingProfile = profileToBeUpdated
                pendingDevices = allDeviceList
                val parentalControlDeviceBlockModel = com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel()
                setOperation = "MODIFY"
                setDeleteOperation = 0
                profileNameToEdit = profileToBeUpdated.groupName.toString()
                // groupTime reaches each later request and the final stored row. On the second
                // router type, createBlockDeviceRequest sends a fixed full-week DATE_TIME instead.
                groupTime = pauseStatus
                parentalControlDeviceBlockModel.operType = setOperation
                setParentalDeviceBlock(
                    createBlockDeviceRequest(
                        deviceId,
                        profileNameToEdit, allDeviceList, groupTime)
                )
                selectedDeviceCount++
            } else {
                val parentalControlGob = PCProfileDBModelGOB()
                parentalControlGob.groupIDX = profileToBeUpdated.groupIDX
                parentalControlGob.groupName = profileToBeUpdated.groupName
                parentalControlGob.groupPause = ((pauseStatus != "0,0,0").toString())
                parentalControlGob.groupDateTime = pauseStatus
                parentalControlGob.previousDateTime = pauseStatus
                // The row is found by groupIDX, which must be non-null.
                dbHelper.updateDateTime(parentalControlGob, PCProfileDBModelGOB::class.java, profileToBeUpdated.groupIDX!!)

                if(apiAction.equals("PAUSE_ALL_PROFILES")){
                    profileDetailsId++
                    view?.pauseProfile()
                }else {
                    view.uiChanges("UPDATE_API")
                    getParentDeviceBlockAll()
                }
            }
    }

    /**
     * Builds the JSON text {"REQUEST": {operation, "PARENT_BLOCK_DEVICES": {...}}} for the device
     * at selectedDeviceCount, which must be below the list size. On the second router type it is
     * always an ADD with IDX, DATA holds the MAC without colons, and DATE_TIME is a fixed full
     * week. Otherwise it is a MODIFY with IDX, or an ADD without IDX when deviceId is "-1". For
     * example, "Kids", "Tablet", "AA:BB:CC:DD:EE:FF" and "0,0,0" give HOSTNAME "Kids*#}*Tablet".
     */
    private fun createBlockDeviceRequest(
        deviceId: String, profileToEdit: String,
        allDevicesModels: ArrayList<AllDevicesModel>, pauseStatus: String
    ): String {
        val parentBlockDevices = JSONObject()
        val addOperationDataJsonObject = JSONObject()

        if (ArrisUtils.isPuma6Device()) {
            addOperationDataJsonObject.put(Const.OPERTYPE, "ADD")
            parentBlockDevices.put("IDX", deviceId)
        } else {
            if (deviceId != "-1") {
                addOperationDataJsonObject.put(Const.OPERTYPE, "MODIFY")
                parentBlockDevices.put("IDX", deviceId)
            } else {
                addOperationDataJsonObject.put(Const.OPERTYPE, "ADD")
            }
        }

        if (ArrisUtils.isPuma6Device()) {
            parentBlockDevices.put("DATA", allDevicesModels[selectedDeviceCount].macAddress?.replace(":", ""))
            val pause = "127,00:00,23:59"

            parentBlockDevices.put("DATE_TIME", pause)
        } else {
            parentBlockDevices.put("DATA", allDevicesModels[selectedDeviceCount].macAddress)
            parentBlockDevices.put("DATE_TIME", pauseStatus)
            parentBlockDevices.put("HOSTNAME", profileToEdit+ "*#}*"+allDevicesModels[selectedDeviceCount].deviceName)
        }

        addOperationDataJsonObject.put("PARENT_BLOCK_DEVICES", parentBlockDevices)

        val requestJSON = JSONObject()
        requestJSON.put("REQUEST", addOperationDataJsonObject)

        LoggerUtil.loggerRequest("createBlockDeviceRequest", requestJSON.toString())
        return requestJSON.toString()
    }

    /**
     * Runs on each block-device response of a delete sequence. While selectedDeviceCount is below
     * the profile's device count, the next device's clientIDX is deleted and the counter advances.
     * An empty or missing device list gives a count of -1, which goes straight to the final step.
     * There the counter resets; after a single-device delete the stored group is rewritten, and
     * the view is told with operation "DELETE".
     */
    private fun deleteNextProfileDeviceGOB(
        profileGOB: PCProfileDBModelGOB, `object`: Any?, endPoint: String) {
        var macAddress: String
        var deviceId = "-1"
        var deviceCount = -1
        if (profileGOB.deviceList != null && profileGOB.deviceList!!.size > 0) {
            deviceCount = profileGOB.deviceList!!.size
        }

        if (selectedDeviceCount < deviceCount) {
            pendingProfile = profileGOB
            val deleteOperationDataJsonObject = ParentBlockOrPauseDeviceRequestModel()
            deleteOperationDataJsonObject.operType = "DELETE"
            setDeleteOperation = 0
            setOperation = "DELETE"
            deviceId = if (profileGOB.deviceList != null && profileGOB.deviceList!!.size > 0) {
                profileGOB.deviceList!![selectedDeviceCount].clientIDX.toString()
            } else {
                "-1"
            }
            // The counter advances before the request is sent, so the next response deletes the
            // following device.
            selectedDeviceCount++
            setParentalDeviceBlock(createDeleteBlockDeviceRequest(deviceId))
        } else {
            selectedDeviceCount = 0
            // Only deleteDeviceGOB sets -1. The rewritten row keeps the group's name, pause and
            // time, with an empty device list. On the second router type the removed device's
            // address is also cut out of the stored MAC string.
            if (setDeleteOperation == -1) {
                val dbHelper: DBHelper? = view?.getDBHHelper()
                var userInfoGob: UserInfoDB? = null
                if (view != null && dbHelper != null) {
                    userInfoGob = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get(Const.AUTH_EMAIL))
                }
                if (userInfoGob != null) {
                    val updatedProfile = PCProfileDBModelGOB()
                    updatedProfile.groupIDX = pcDeleteDevice.groupIDX
                    updatedProfile.groupName = pcDeleteDevice.groupName
                    updatedProfile.groupPause = pcDeleteDevice.groupPause
                    updatedProfile.groupDateTime = pcDeleteDevice.groupDateTime
                    updatedProfile.emailId = Hawk.get(Const.AUTH_LCA_EMAIL)
                    updatedProfile.userInfo = userInfoGob
                    updatedProfile.productType = ArrisUtils.selectedRouterCategory
                    val list = ArrayList<DeviceRuleDBModelGOB>()
                    if (ArrisUtils.isPuma6Device() && pcDeleteDevice.macAddress != null) {
                        if (pcDeleteDevice.macAddress!!.contains(deviceToDelete?.clientPhysicalAddress.toString())) {
                            macAddress = pcDeleteDevice.macAddress!!.replace(deviceToDelete?.clientPhysicalAddress.toString(), "")
                            updatedProfile.macAddress = macAddress
                        }
                    }
                    try {
                        view?.getDBHHelper()?.update(updatedProfile, PCProfileDBModelGOB::class.java, pcDeleteDevice.groupIDX!!, list)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }

                }
            }
            view?.showResponse(`object`, endPoint,setOperation)
        }
    }

    fun pauseProfile(pauseStatus: String, profileModel: PCProfileDBModelGOB,dbHelper: DBHelper) {
        // Clearing apiAction makes the end of the sequence refresh the view instead of moving to
        // another profile.
        apiAction = ""
        updateParticularProfileInternetPauseTime(pauseStatus, profileModel, dbHelper)
    }

    /**
     * "0" resumes the group with "0,0,0". Any other value pauses it with "AlwaysBlock". Unlike
     * pauseResumeProfiles, progress is shown first.
     */
    fun pauseParticularProfileG34G36(pauseInternet: String, pcProfileDBModelGOB: PCProfileDBModelGOB) {
        val parentalGroupProfileRequestModel = ParentalGroupProfileRequestModel()
        val parentGroupDevices = ParentalGroupProfileRequestModel.ParentGroupDevices()
        parentGroupDevices.groupIDX = pcProfileDBModelGOB.groupIDX
        parentGroupDevices.groupName = pcProfileDBModelGOB.groupName
        parentGroupDevices.groupPause = if(pauseInternet == "0") "false" else "true"
        parentGroupDevices.groupDateTime = if(pauseInternet == "0") "0,0,0" else "AlwaysBlock"
        parentalGroupProfileRequestModel.parentGroupDevices = parentGroupDevices
        parentalGroupProfileRequestModel.operType = "MODIFY"
        view?.showProgress(true)
        modifyProfiles(parentalGroupProfileRequestModel)
    }

    /**
     * Builds {"REQUEST": {"DELETE", "PARENT_BLOCK_DEVICES": {"IDX": deviceId}}}. The device is
     * identified by its index alone.
     */
    private fun createDeleteBlockDeviceRequest(deviceId: String): String {
        val parentBlockDevices: JSONObject
        val addOperationDataJsonObject: JSONObject

        parentBlockDevices = JSONObject()
        addOperationDataJsonObject = JSONObject()

        addOperationDataJsonObject.put(Const.OPERTYPE, "DELETE")
        parentBlockDevices.put("IDX", deviceId)
        addOperationDataJsonObject.put("PARENT_BLOCK_DEVICES", parentBlockDevices)

        val requestJSONObject = JSONObject()
        requestJSONObject.put(Const.REQUEST, addOperationDataJsonObject)
        LoggerUtil.loggerRequest("createBlockDeviceRequest", requestJSONObject.toString())
        return requestJSONObject.toString()
    }

    /**
     * The URL, keyword and trusted-device fetches all use the tag "GET_PARENTAL_CONTROL_URL_LIST",
     * so their responses reach the view under the same apiType.
     */
    fun getParentURLFilterAll() {
        if (model != null && UserDetailsUtils.disableButtons())
            model.getParentURLFilterAll(Hawk.get(Const.AUTH_LCA_EMAIL), Hawk.get(Const.AUTH_LCA_PASSWORD), UserDetailsUtils.retrieveToken(), "GET_PARENTAL_CONTROL_URL_LIST")
        else
            showErrorResponse("Please login", "performLCALogin", "")
    }

    fun getParentKeywordFilterAll() {
        if (model != null && UserDetailsUtils.disableButtons())
            model.getParentkeywordFilterAll(Hawk.get(Const.AUTH_LCA_EMAIL), Hawk.get(Const.AUTH_LCA_PASSWORD), UserDetailsUtils.retrieveToken(), "GET_PARENTAL_CONTROL_URL_LIST")
        else
            showErrorResponse("Please login", "performLCALogin", "")
    }

    fun getTrustedDeviceMac() {
        if (model != null && UserDetailsUtils.disableButtons())
            model.getTrustedDeviceMac(Hawk.get(Const.AUTH_LCA_EMAIL), Hawk.get(Const.AUTH_LCA_PASSWORD), UserDetailsUtils.retrieveToken(), "GET_PARENTAL_CONTROL_URL_LIST")
        else
            showErrorResponse("Please login", "performLCALogin", "")
    }

    /*

         * Save Parental Control URL filters GOB
         * */
    fun saveParentalControlURLFilterGOB(pcURLFilterList: List<ParentURLFilterAllModel.ParentURLFilter>, dbHelper: DBHelper?)
            : java.util.ArrayList<PCURLFilterDBModelGOB> {
            val pcURLGobList = java.util.ArrayList<PCURLFilterDBModelGOB>()
            var userInfoGob: UserInfoDB? = null
            if (dbHelper != null)
            {
                userInfoGob = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get(Const.AUTH_EMAIL))
            }
            if (userInfoGob != null)
            {
                dbHelper?.deleteAllObjectsInParticularEmail(PCURLFilterDBModelGOB::class.java)
                dbHelper?.deleteAllObjectsByEmailAndProductType(PCURLFilterDBModelGOB::class.java)
                if (!pcURLFilterList.isEmpty())
                {
                    for (parentURLFilterModel: ParentURLFilterAllModel.ParentURLFilter in pcURLFilterList)
                    {
                        val profileGOB = PCURLFilterDBModelGOB()
                        profileGOB.iDX = parentURLFilterModel.idx
                        profileGOB.data = parentURLFilterModel.data
                        profileGOB.dateTime = parentURLFilterModel.dateTime
                        profileGOB.emailId = Hawk.get(Const.AUTH_LCA_EMAIL)
                        profileGOB.userInfo = userInfoGob
                        profileGOB.productType = Hawk.get("key_router_selectiontype")
                        try {
                            dbHelper?.createOrUpdate(profileGOB, PCURLFilterDBModelGOB::class.java)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                        pcURLGobList.add(profileGOB)
                    }
                }

            }
            return pcURLGobList
    }

    /**
     * Reads the URL filters of the current user for the router type stored under
     * "key_router_selectiontype"; an empty list is returned without a user row.
     */
    fun getParentalControlURLGOB(dbHelper: DBHelper): java.util.ArrayList<PCURLFilterDBModelGOB> {
        val userInfoGob = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get(Const.AUTH_EMAIL))
        if (userInfoGob != null) {
            val pcURLFilterDao = dbHelper.getDao(PCURLFilterDBModelGOB::class.java)
            val preparedQuery = pcURLFilterDao.queryBuilder().where().eq("USERID", userInfoGob.id)
                .and().eq("PRODUCT_TYPE", Hawk.get("key_router_selectiontype")).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCURLFilterDBModelGOB::class.java) as java.util.ArrayList<PCURLFilterDBModelGOB>
        }
        return java.util.ArrayList()
    }

    /**
     * Replaces the stored keyword filters in the same way as the URL filters. Without a user row
     * nothing changes and an empty list is returned.
     */
    fun saveParentalControlKeywordFilterGOB(pcKeywordFilterList: List<ParentKeywordFilterAllModel.ParentKeyWordFilter>,dbHelper: DBHelper?): ArrayList<PCKeywordFilterDBModelGOB> {
        val pcKeywordFilterDBModelGOBList: ArrayList<PCKeywordFilterDBModelGOB> = ArrayList<PCKeywordFilterDBModelGOB>()
        val userInfoModel: UserInfoDB? = dbHelper?.let { NetworkMapDBOperations.getUserByEmail(it, Hawk.get("KEY_EMAIL_ID")) }
        if (userInfoModel != null) {
            if (dbHelper != null) {
                dbHelper.deleteAllObjectsInParticularEmail(PCKeywordFilterDBModelGOB::class.java)
            }
            if (dbHelper != null) {
                dbHelper.deleteAllObjectsByEmailAndProductType(PCKeywordFilterDBModelGOB::class.java)
            }
            if (pcKeywordFilterList.isNotEmpty()) {
                for (parentKeyFilter in pcKeywordFilterList) {
                    val pcKeywordFilterDBModelGOB = PCKeywordFilterDBModelGOB()
                    pcKeywordFilterDBModelGOB.iDX = parentKeyFilter.idx
                    pcKeywordFilterDBModelGOB.data = parentKeyFilter.data
                    pcKeywordFilterDBModelGOB.dateTime = parentKeyFilter.dateTime
                    pcKeywordFilterDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    pcKeywordFilterDBModelGOB.userInfo = userInfoModel
                    pcKeywordFilterDBModelGOB.productType = Hawk.get("key_router_selectiontype")
                    try {
                        if (dbHelper != null) {
                            dbHelper.createOrUpdate(pcKeywordFilterDBModelGOB, PCKeywordFilterDBModelGOB::class.java)
                        }
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    pcKeywordFilterDBModelGOBList.add(pcKeywordFilterDBModelGOB)
                }
            }
        }
        return pcKeywordFilterDBModelGOBList
    }

    /**
     * Reads the keyword filters of the current user and the stored router type.
     */
    fun getParentalControlKeywordGOB(dbHelper: DBHelper): ArrayList<PCKeywordFilterDBModelGOB> {
        val userInfoModel: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        if (userInfoModel != null) {
            val queryBuilder = dbHelper.getDao(PCKeywordFilterDBModelGOB::class.java).queryBuilder()
            val where = queryBuilder.where()
            val preparedQuery: PreparedQuery<PCKeywordFilterDBModelGOB> = where.eq("USERID", userInfoModel.id).and().eq("PRODUCT_TYPE", Hawk.get("key_router_selectiontype")).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCKeywordFilterDBModelGOB::class.java) as ArrayList<PCKeywordFilterDBModelGOB>
        }
        else
        {
            return arrayListOf()
        }
    }

    /**
     * With a user row, stored trusted devices are replaced, and pcTrustedDeviceList must be
     * non-null since it is read with !!. Entries with the all-zero MAC are not stored. The
     * friendly name is read from Hawk with the MAC as key, defaulting to "Unknown".
     */
    fun saveParentalControlTrustedDeviceGOB(pcTrustedDeviceList: List<TrustedDeviceMacBaseModel.TrustedDevice>?, dbHelper: DBHelper?, deviceList: ArrayList<DeviceInfoDB> = ArrayList()) {
        val userInfoModel: UserInfoDB? = dbHelper?.let { NetworkMapDBOperations.getUserByEmail(it, Hawk.get("KEY_EMAIL_ID")) }
        if (userInfoModel != null) {
            if (dbHelper != null) {
                dbHelper.deleteAllObjectsByEmailAndProductType(PCTrustedDeviceDBModelGOB::class.java)
            }
            if (pcTrustedDeviceList!!.isNotEmpty()) {
                for (trustedDevice in pcTrustedDeviceList) {
                    val pcTrustedDeviceDBModelGOB = PCTrustedDeviceDBModelGOB()
                    pcTrustedDeviceDBModelGOB.iDX = trustedDevice.iDX
                    pcTrustedDeviceDBModelGOB.mac = trustedDevice.macAddress
                    pcTrustedDeviceDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    pcTrustedDeviceDBModelGOB.userInfo = userInfoModel
                    pcTrustedDeviceDBModelGOB.productType = Hawk.get("key_router_selectiontype")
                    if(trustedDevice.macAddress != "00:00:00:00:00:00"){
                        pcTrustedDeviceDBModelGOB.friendlyname = Hawk.get(trustedDevice.macAddress,"Unknown")
                        try {
                            if (dbHelper != null) {
                                dbHelper.createOrUpdate(pcTrustedDeviceDBModelGOB, PCTrustedDeviceDBModelGOB::class.java)
                            }
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the trusted devices of the current user and the stored router type; an empty list is
     * returned without a user row.
     */
    fun getParentalControlTrustedDeviceGOB(dbHelper: DBHelper): ArrayList<PCTrustedDeviceDBModelGOB> {
        val userInfoModel: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        if (userInfoModel != null) {
            val queryBuilder = dbHelper.getDao(PCTrustedDeviceDBModelGOB::class.java).queryBuilder()
            val where = queryBuilder.where()
            val preparedQuery: PreparedQuery<PCTrustedDeviceDBModelGOB> = where.eq("USERID", userInfoModel.id).and().eq("PRODUCT_TYPE", Hawk.get("key_router_selectiontype")).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCTrustedDeviceDBModelGOB::class.java) as ArrayList<PCTrustedDeviceDBModelGOB>
        }
        else
        {
            return arrayListOf()
        }
    }

    fun setAddModifyParentalFilterModel(filterModel: ContentFilterModel, size: Int, selectedTabIndex: String) {
        // The new filter's index is one past the current count; for example, 4 existing filters
        // give "5". The tab "KEYWORD_INDEX" selects the keyword list, and any other tab selects
        // the URL list.
        val requestCount = size + 1
        if (selectedTabIndex == "KEYWORD_INDEX") {
            val parentKeywordFilterAllRequestModel = ParentalKeywordFilterAddDeleteRequestModel()
            val parentKeywordFilter = prepareKeywordUrlData(filterModel, requestCount)
            parentKeywordFilterAllRequestModel.opertype = "ADD"
            parentKeywordFilterAllRequestModel.parentalKeywordFilter = parentKeywordFilter
            setParentalKeywordFilter(parentKeywordFilterAllRequestModel, "SET_PARENTAL_CONTROL_KEYWORD_LIST")
        }
        else {
            val parentURLFilterAllRequestModel = ParentURLFilterAllRequestModel()
            val parentURLFilter = prepareKeywordUrlData(filterModel, requestCount)
            parentURLFilterAllRequestModel.operType = "ADD"
            parentURLFilterAllRequestModel.parentURLFilter = parentURLFilter
            setParentalURLFilter(parentURLFilterAllRequestModel, "SET_PARENTAL_CONTROL_URL_LIST")
        }
    }

    /**
     * The schedule is sent as "days,start,end", with both times first converted by
     * changeTime24FormatString.
     */
    private fun prepareKeywordUrlData(trustedUrlOrKeywordModel: ContentFilterModel, requestCount: Int): ParentKeywordOrURLFilter{
        val parentalKeywordFilter = ParentKeywordOrURLFilter()
        parentalKeywordFilter.iDX = "$requestCount"
        parentalKeywordFilter.data = trustedUrlOrKeywordModel.filterText
        val days = trustedUrlOrKeywordModel.days
        val beginTime = ParentalControlUtils.changeTime24FormatString(trustedUrlOrKeywordModel.startTime)
        val endTime = ParentalControlUtils.changeTime24FormatString(trustedUrlOrKeywordModel.endTime)

        val dateTime = "$days,$beginTime,$endTime"
        parentalKeywordFilter.dateTime = dateTime
        return parentalKeywordFilter
    }

    /**
     * Deletes a keyword or URL filter by re-sending its stored index, text and schedule with
     * DELETE. Any other object type is ignored.
     */
    fun setDeleteParentalFilterModel(filterList: Any) {
        if(filterList is PCKeywordFilterDBModelGOB){
            val parentalKeywordFilterAllRequestModel = ParentalKeywordFilterAddDeleteRequestModel()
            val parentKeywordFilterAllModel = ParentKeywordOrURLFilter()
            parentalKeywordFilterAllRequestModel.opertype = "DELETE"
            parentKeywordFilterAllModel.iDX = filterList.iDX
            parentKeywordFilterAllModel.data = filterList.data
            parentKeywordFilterAllModel.dateTime = filterList.dateTime
            parentalKeywordFilterAllRequestModel.parentalKeywordFilter = parentKeywordFilterAllModel
            setParentalKeywordFilter(parentalKeywordFilterAllRequestModel, "DELETE_PARENTAL_CONTROL_KEYWORD_LIST")
        }
        else if(filterList is PCURLFilterDBModelGOB){
            val parentalURLFilterAllRequestModel = ParentURLFilterAllRequestModel()
            val parentURLFilterAllModel = ParentKeywordOrURLFilter()
            parentalURLFilterAllRequestModel.operType = "DELETE"
            parentURLFilterAllModel.iDX = filterList.iDX
            parentURLFilterAllModel.data = filterList.data
            parentURLFilterAllModel.dateTime = filterList.dateTime
            parentalURLFilterAllRequestModel.parentURLFilter = parentURLFilterAllModel
            setParentalURLFilter(parentalURLFilterAllRequestModel, "DELETE_PARENTAL_CONTROL_URL_LIST")
        }
    }

    /**
     * Sends the filter with the caller's tag, e.g. "SET_PARENTAL_CONTROL_URL_LIST", after
     * setShowAlert(true).
     */
    fun setParentalURLFilter(urlFilter: ParentURLFilterAllRequestModel, apiTag: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            this.model.setParentalURLFilter(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), urlFilter, apiTag)
        } else {
            this.showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Same as setParentalURLFilter, but for the keyword list.
     */
    fun setParentalKeywordFilter(keywordFilter: ParentalKeywordFilterAddDeleteRequestModel, apiTag: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            this.model.setParentalKeywordFilter(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), keywordFilter, apiTag)
        } else {
            this.showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Sends one MODIFY per device, numbering indices from the current size plus one, and sends
     * MACs without colons. For example, a size of 2 with three devices gives indices "3", "4" and
     * "5".
     */
    fun setModifyTrustedDeviceMac(deviceInfo: ArrayList<DeviceInfoDB>, trustedDeviceListSize: Int) {
        var modifyTrustedDeviceListSize = trustedDeviceListSize
        val trustedDevice = TrustedDeviceMacBaseModel.TrustedDevice()
        for (i in deviceInfo.indices) {
            modifyTrustedDeviceListSize += 1
            trustedDevice.iDX = "$modifyTrustedDeviceListSize"
            trustedDevice.macAddress = deviceInfo[i].macaddress?.replace(":","")
            val trustedDeviceMacBaseModel = TrustedDeviceRequestBaseModel()
            trustedDeviceMacBaseModel.operType = "MODIFY"
            trustedDeviceMacBaseModel.trustedDevice = trustedDevice
            setTrustedDeviceMac(trustedDeviceMacBaseModel, "MODIFY_TRUSTED_DEVICE_LIST")
        }
    }

    /**
     * Sends a trusted-device request with the caller's tag after setShowAlert(true), or shows the
     * login error.
     */
    fun setTrustedDeviceMac(trustedDeviceMac: TrustedDeviceRequestBaseModel, apiType: String) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            this.model.setTrustedDevice(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), trustedDeviceMac, apiType)
        } else {
            this.showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Deletes a trusted device by its stored index only. Any other object type is ignored.
     */
    fun setDeleteTrustedDeviceMac(filterList: Any) {
        val trustedDevice = TrustedDeviceMacBaseModel.TrustedDevice()
        if(filterList is PCTrustedDeviceDBModelGOB){
            trustedDevice.iDX = "${filterList.iDX}"
            val trustedDeviceMacBaseModel = TrustedDeviceRequestBaseModel()
            trustedDeviceMacBaseModel.operType = "DELETE"
            trustedDeviceMacBaseModel.trustedDevice = trustedDevice
            setTrustedDeviceMac(trustedDeviceMacBaseModel, "DELETE_TRUSTED_DEVICE_LIST")
        }
    }

    /**
     * Joins the addresses of the ticked devices with commas and then appends the profile's stored
     * list. For example, "aa" and "bb" ticked with "cc" stored give "aa,bb,cc".
     */
    fun addUpdateAddedDeviceMacAddress(deviceList:ArrayList<AllDevicesModel>,dbHelper: DBHelper,profileModel: PCProfileDBModelGOB) {
        var profileMacAddress = ""
        for (j in 0 until deviceList.size) {
            if(deviceList[j].deviceSelected) {
                if (profileMacAddress.isEmpty()) {
                    profileMacAddress += deviceList[j].macAddress
                }
                else{
                    profileMacAddress += ("," + deviceList[j].macAddress)
                }
            }
        }
        profileMacAddress = when {
            profileModel.macAddress != null -> {
                "$profileMacAddress,${profileModel.macAddress}"
            }
            else -> {
                profileMacAddress
            }
        }

        // The copy keeps the profile's id, so createOrUpdate replaces that row. Only the MAC list
        // changes.
        val pcProfileDBModelGOB = PCProfileDBModelGOB().apply {
            id = profileModel.id
            groupIDX = profileModel.groupIDX
            groupName = profileModel.groupName
            groupPause = profileModel.groupPause
            groupDateTime = profileModel.groupDateTime
            previousDateTime = profileModel.previousDateTime
            emailId = profileModel.emailId
            userInfo = profileModel.userInfo
            productType = profileModel.productType
            this.deviceList = profileModel.deviceList
            macAddress = profileMacAddress
        }
        try {
            dbHelper.createOrUpdate(pcProfileDBModelGOB, PCProfileDBModelGOB::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }
}
