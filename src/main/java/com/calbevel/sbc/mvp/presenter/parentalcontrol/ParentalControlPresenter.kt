package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DeviceRuleRequestModel
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ProfileRequestModel
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {

    private var setOperation: String = "MODIFY"
    private var pcProfileModel1: PCProfileDBModelGOB = PCProfileDBModelGOB()
    private var allDeviceList1: ArrayList<AllDevicesModel> = ArrayList()
    private var apiAction: String = ""
    private var profileDetailsId: Int = 0
    private var pcDeleteDevice: PCProfileDBModelGOB = PCProfileDBModelGOB()
    private var deviceToDelete: DeviceRuleDBModelGOB? = null
    private var profileCount: Int = 0
    private var profileNameToEdit : String = ""
    val sdfHM = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private var groupTime:String=""
    private var selectedDeviceCount: Int = 0
    private var setDeleteOperation: Int = 0


    private fun setParentalControl(setParentalRequestModel: ParentalControlRequestModel) {
        model?.let {
            // The request is sent only when disableButtons() returns true. A null model or a false
            // result falls through to the "Please login" error tagged "performLCALogin".
            if (UserDetailsUtils.disableButtons()) {
                it.setParentalControl(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    setParentalRequestModel,
                    "setParentalControl"
                )
                // Returning here keeps a sent request from also reporting the login error below.
                return
            }
        }
        showErrorResponse("Please login", "performLCALogin", "")
    }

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
     * setOperation, pcProfileModel1 and allDeviceList1 must already hold the pending operation
     * when the response arrives. A "DELETE" operation goes to the delete handler, and any other
     * value goes to add or edit.
     */
    fun showResponse(response: Any?, apiType: String) {
        if (apiType.equals("SET_PARENT_BLOCK_DEVICES_ALL")) {
            if (setOperation.equals("DELETE")) {
                deleteProfileGOB1(pcProfileModel1, response, apiType)
            } else {
                addEditDeviceToProfile(pcProfileModel1, allDeviceList1, response, apiType)
            }
        } else {
            view?.showResponse(response, apiType, "")
        }
    }

    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        view?.let {
            // A certificate path validation failure asks the view to update its URL instead of
            // showing the error.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                it.updateURL()
            } else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get(
                        "CLOUD_TYPE",
                        ""
                    ) == "MEGHA"
                )
                    ratLogin(apiType)
                // Every response containing "401" stops here, so it never reaches the view's error
                // display. A re-login through ratLogin is attempted only when the stored
                // CLOUD_TYPE is "MEGHA".
                return
            }
            it.showErrorResponse(response, apiType, errorCode)
        }
    }

    override fun showLoginResponse(response: Any?, apiType: String) {
        when (NetworkUtil.getAccessType()) {
            // Under RAT_LCA a login result takes the error path, with the API type passed as both
            // apiType and errorCode.
            AccessType.RAT_LCA -> {
                showErrorResponse(response.toString(), apiType, apiType)
            }
            else -> showResponse(response, apiType)
        }
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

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
            // Each listed device is sent with "ADD", inside a "MODIFY" of the profile that keeps
            // its alias, blockAll and idx.
            deviceRequestModel.opertype = "ADD"
            deviceRuleList.add(deviceRequestModel)
        }
        requestModel.deviceList = deviceRuleList
        val pcProfileRequestModel = PCProfileRequestModel()
        pcProfileRequestModel.opertype = "MODIFY"
        pcProfileRequestModel.pcProfileModel = requestModel
        setParentalControlProfile(pcProfileRequestModel)
    }


    fun addProfile(
        context: Context,
        edtProfileName: EditText,
        dialog: Dialog,
        profileList: ArrayList<PCProfileDBModel>,
        idx: String,
        position: Int,
        errorTextView: TextView
    ) {
        if (TextUtils.isEmpty(edtProfileName.text.toString().trim())) {
            errorTextView.text = context.getString(R.string.error_add_profile_name)
            errorTextView.visibility = View.VISIBLE
            return
        } else if (edtProfileName.text.toString().length > 32) {
            errorTextView.text = context.getString(R.string.error_add_profile_name_size)
            errorTextView.visibility = View.VISIBLE
            return
        } else if (profileList.size >= 20) {
            // The limit of 20 profiles applies only to a new profile (position == -1). Editing an
            // existing profile continues even when 20 or more exist.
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
        if (profileList.size > 0) {
            for (i in 0 until profileList.size) {
                // Names are compared trimmed and case-insensitively, so "Kids" and " kids " count
                // as the same profile name.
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
            // An idx of "-1" creates a profile that starts unblocked ("0"). Any other idx modifies
            // the profile at position and keeps its current blockAll and idx.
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
            view.updateProfileModel(edtProfileName.text.toString())
        } else {
            // With no existing profiles there is nothing to compare against, so the duplicate-name
            // check is not run.
            requestModel = PCProfileRequestModel()
            requestModel.opertype = "ADD"
            val pcProfileRequestModel = ProfileRequestModel()
            pcProfileRequestModel.alias = edtProfileName.text.toString()
            pcProfileRequestModel.blockAll = "0"
            requestModel.pcProfileModel = pcProfileRequestModel
            view?.showProgress(true)
        }
        setParentalControlProfile(requestModel)
        dialog.dismiss()
    }

    fun pauseProfileInternet(blockAll: String, pcProfileModelData: PCProfileDBModel) {
        val requestModel = ProfileRequestModel()
        requestModel.alias = pcProfileModelData.alias
        // blockAll is sent exactly as given. Alias and idx are copied so the profile itself is
        // unchanged.
        requestModel.blockAll = blockAll
        requestModel.idx = pcProfileModelData.idx
        val pcProfilePauseRequestModel = PCProfileRequestModel()
        pcProfilePauseRequestModel.opertype = "MODIFY"
        pcProfilePauseRequestModel.pcProfileModel = requestModel
        setParentalControlProfile(pcProfilePauseRequestModel)
    }


    fun updateDeviceData(
        dbModels: ArrayList<PCProfileDBModel>?,
        hostAllList: ArrayList<AllDevicesModel>,
        dbHelper: DBHelper
    ): java.util.ArrayList<AllDevicesModel> {

        // Rules from all profiles are merged into one list, so a device assigned to any profile is
        // excluded below. A profile whose deviceList is null throws here.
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
            // All MAC comparisons below ignore case, so "AA:BB" matches "aa:bb".
            hostAllList.forEach { device ->
                // Skip routers, devices already in a profile, this client and extenders
                var exist: Boolean = false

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
                    for (model in deviceList) {
                        if (device.macAddress.equals(model.macAddress, ignoreCase = true)) {
                            exist = true
                            break
                        }
                    }
                }

                // Keeps this client's own MAC, when one is stored, out of the assignable list.
                if (!exist && Hawk.contains("CLIENT_MAC_ADDRESS") &&
                    Hawk.get<String>("CLIENT_MAC_ADDRESS")
                        .equals(device.macAddress, ignoreCase = true)
                ) {
                    exist = true
                }


                // Devices whose name contains "mAX-Ext", in any case, are always excluded, even
                // when no other check matched.
                if (device.deviceName?.contains("mAX-Ext", true) == true) {
                    exist = true
                }

                if (!exist) {
                    val allDevicesModel = AllDevicesModel()
                    val deviceAdditionalList: List<DeviceInfoDB>? =
                        NetworkMapDBOperations.getDeviceByMacAddress(
                            dbHelper,
                            device.macAddress!!
                        )
                    if (!deviceAdditionalList.isNullOrEmpty()) {
                        // The name and type stored for the MAC take precedence, and an empty
                        // stored value becomes "Device".
                        allDevicesModel.deviceName =
                            if (deviceAdditionalList.get(0).friendlyname.equals("")) "Device" else deviceAdditionalList.get(
                                0
                            ).friendlyname
                        allDevicesModel.deviceType =
                            if (deviceAdditionalList.get(0).devicetype.equals(""))
                                "Device" else deviceAdditionalList.get(0).devicetype
                    } else {
                        // When nothing is stored, the host's own name is used unless it is null or
                        // empty, and the type is always "Device".
                        allDevicesModel.deviceName =
                            if (device.deviceName != null && device.deviceName?.contains(
                                    "mAX-Ext",
                                    true
                                ) == false && !device.deviceName.equals("")
                            ) device.deviceName else "Device"
                        allDevicesModel.deviceType = "Device"
                    }
                    allDevicesModel.macAddress = device.macAddress
                    allDevicesModel.deviceSelected =
                        device.deviceSelected
                    ap5List.add(allDevicesModel)
                }


            }
        }

        // This list holds only hosts that passed every exclusion, and it is empty when hostAllList
        // is empty.
        return ap5List
    }

}
