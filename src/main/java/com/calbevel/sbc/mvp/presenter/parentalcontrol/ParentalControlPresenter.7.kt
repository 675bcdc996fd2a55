package com.calbevel.sbc.mvp.presenter.parentalcontrol

import android.database.SQLException
import android.util.Log
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.response.ParentBlockDevices
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk

/**
 * Several steps run one request per call, so the counters and cached models below keep their state
 * between calls on the same presenter.
 */
class ParentalControlPresenter : BasePresenter<ParentalControlModel, ParentalControlView>() {

    /**
     * Counts the profiles already sent in the current pause-all pass. It is reset to 0 together
     * with profileDetailsId and apiAction when the pass ends.
     */
    private var profileCount = 0
    /**
     * Index of the profile being paused. It moves to the next profile only when that profile's
     * device loop in addEditDeviceToProfile finishes.
     */
    private var profileDetailsId = 0
    /**
     * Index of the next device in allDeviceList1 to send. It is incremented after each request.
     */
    private var selectedDeviceCount = 0
    private var pcProfileModel1 = PCProfileDBModelGOB()
    private var allDeviceList1 = ArrayList<AllDevicesModel>()
    /**
     * "MODIFY" sends the stored device's IDX; any other value sends "-1".
     */
    private var setOperation = "MODIFY"
    private var profileNameToEdit = ""
    private var groupTime = ""
    var apiAction = ""

    // Picks "Unknown", "Unknown1", ... up to "Unknown30": the first name that is not taken,
    // or that is already taken by a profile with the same time.
    private fun createProfileName(helper: DBHelper, s: String): String {
        var str = "Unknown"
        var check: PCProfileDBModelGOB?
        var sameCheck: PCProfileDBModelGOB?
        for (i in 0..30) {
            // Index 0 keeps the bare name "Unknown".
            if (i > 0) {
                str = "Unknown$i"
            }
            check = checkProfileNamePresent(str, helper)
            sameCheck = checkProfileNameWithTime(str, s, helper)
            // If all 31 names are taken with a different time, the loop ends and "Unknown30" is
            // still returned.
            if (check != null && sameCheck == null) {
                continue
            } else {
                break
            }
        }
        return str
    }

    // Returns the lowest group index from 0 to 30 that no stored profile uses, or -1 if all are used.
    private fun getIdx(helper: DBHelper): String {
        // Read once before the loop. A row with a null groupIDX never blocks an index. For
        // example, stored indices 0, 1 and 3 give "2", and no profiles at all gives "0".
        val profileDataGOB = getProfileDataGOB(helper)
        var profileId = -1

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
        // Returns null when no email key is stored or no user row matches, so the caller treats
        // the name as free.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfoDB =
                NetworkMapDBOperations.getUserByEmail(
                    helper,
                    Hawk.get("KEY_LCA_EMAIL_ID", "")
                )
            if (userInfoDB != null) {
                // The match is limited to the current user and the selected router category. Only
                // the first matching row is returned.
                val pcProfileDBModelGOB = helper.getDao<PCProfileDBModelGOB?>(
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
                NetworkMapDBOperations.getUserByEmail(helper, Hawk.get("KEY_LCA_EMAIL_ID", ""))
            if (userInfoDB != null) {
                val where = helper.getDao<PCProfileDBModelGOB?>(
                    PCProfileDBModelGOB::class.java
                ).queryBuilder()
                    .where().eq("USERID", userInfoDB.id).and()
                    .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                    .and().eq("GROUPNAME", profileName)
                // With a null time this matches on name alone, the same as
                // checkProfileNamePresent.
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

        // Returns an empty list when no user matches the stored email.
        val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        val pcProfileDBModelGOB: PreparedQuery<PCProfileDBModelGOB>
        if (userInfoDB != null) {
            pcProfileDBModelGOB = dbHelper.getDao<PCProfileDBModelGOB?>(PCProfileDBModelGOB::class.java)
                .queryBuilder()
                .where().eq("USERID", userInfoDB.id).and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory).prepare()
            // The cast needs queryByPrepared to return an ArrayList.
            return dbHelper.queryByPrepared<PCProfileDBModelGOB, PCProfileDBModelGOB?>(
                pcProfileDBModelGOB,
                PCProfileDBModelGOB::class.java
            ) as java.util.ArrayList<PCProfileDBModelGOB>
        }
        return java.util.ArrayList()
    }

    fun pauseResumeProfiles1(
        pauseInternet: String,
        dbHelper: DBHelper,
        pauseAllProfileList: ArrayList<PCProfileDBModelGOB>
    ) {
        // Lets addEditDeviceToProfile's completion branch move to the next profile instead of
        // saving the profile row.
        apiAction = "PAUSE_ALL_PROFILES"
        // Each call handles one profile. With 3 profiles, calls 1 to 3 send updates and call 4
        // resets the counters and fetches the block list.
        if (pauseAllProfileList.size > profileCount) {
            profileCount += 1
            /**
             * profile paused but get pause main button is selected or not
             */

            var date = "0,0,0"
            if (ArrisUtils.isSBG8300Selected) {
                // The keys are built from the group name, so profiles with the same name share
                // these entries.
                Hawk.put(
                    pauseAllProfileList[profileDetailsId].groupName + "pause_profile_main_button_state",
                    pauseInternet == "1"
                )
                Hawk.put(pauseAllProfileList[profileDetailsId].groupName, "pause profile")
                // Any value other than "0" counts as a pause.
                if (pauseInternet != "0") {
                    date = "AlwaysBlock"
                } else {
                    val prviousRuleStatue: Boolean
                    prviousRuleStatue =
                        Hawk.get(pauseAllProfileList[profileDetailsId].groupName + "previous_time_rule_status", false)
                    // On resume, a previous time is restored only when its flag was stored. A null
                    // or "AlwaysBlock" previous time still gives "AlwaysBlock".
                    if (prviousRuleStatue) {
                        if (pauseAllProfileList[profileDetailsId].previousDateTime != null
                            && !pauseAllProfileList[profileDetailsId].previousDateTime
                                .equals("AlwaysBlock", ignoreCase = true)
                        ) {
                            val previousDeviceDateTime =
                                pauseAllProfileList[profileDetailsId].previousDateTime
                            date = previousDeviceDateTime!!
                        } else {
                            date = "AlwaysBlock"
                        }
                    }
                }
            } else {
                // Resuming always sends "0,0,0". Pausing reuses the previous time unless it is
                // null, "0,0,0" or "AlwaysBlock", compared here with matching case.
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
            // The reset happens before the fetch, so the next pass starts from the first profile
            // with apiAction cleared.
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
            // The phone's own MAC is left out, ignoring case. A device with a null MAC never
            // equals the stored string, so it stays in.
            if (!allData[i].macAddress.equals(mobileMacAddress, ignoreCase = true)) {
                filterConnectedDevice.add(allData[i])
            }
        }

        for (it in filterConnectedDevice.indices) {
            // Keeps only devices that no profile holds yet.
            if (allProfileContainsMacAddress(filterConnectedDevice[it].macAddress, allProfileList)) {
                connectedDevices.add(filterConnectedDevice[it])
            }
        }
        if (ArrisUtils.isPuma6Device) {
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
                    // Trusted devices are removed by an exact, case-sensitive MAC match.
                    if (trustedDevice.mac == it.macAddress) {
                        connectedDevices.remove(it)
                    }
                }
            }
        }
        // Only these four fields are copied into new objects, so the caller's models are never
        // changed.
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
        for (pool in 0..<devicePausedProfile.size) {
            val listOfDevice = devicePausedProfile[pool].deviceList
            if (listOfDevice != null) {
                for (deviceIndex in listOfDevice.indices) {
                    // Throws if a stored device has a null clientPhysicalAddress.
                    val macAddress = listOfDevice[deviceIndex].clientPhysicalAddress!!
                    // A null mac never matches, so such a device counts as unassigned.
                    if (macAddress.equals(mac, ignoreCase = true))
                        return false
                }
            }
        }
        return true
    }

    private fun addEditDeviceToProfile(
        pcProfileModel1: PCProfileDBModelGOB,
        allDeviceList1: java.util.ArrayList<AllDevicesModel>,
        requestBody: Any?,
        apiName: String
    ) {
        // Sends one device per call. When the index reaches the list size, the completion branch
        // runs instead.
        if (selectedDeviceCount < allDeviceList1.size) {
            // Cached for the completion branch, which reads groupIDX and groupPause from it.
            this.pcProfileModel1 = pcProfileModel1
            this.allDeviceList1 = allDeviceList1
            val pcSetDeviceBlockRequest = ParentBlockOrPauseDeviceRequestModel()

            pcSetDeviceBlockRequest.setOperType(setOperation)
            val pcParentBlockOrPauseDeviceData = ParentBlockDevices()
            if (setOperation == "MODIFY") {
                run {
                    // In MODIFY, deviceList must be non-null and must hold this MAC. Otherwise the
                    // IDX stays unset and getIDX()!! below throws.
                    pcProfileModel1.deviceList!!.firstOrNull { pcProfileModel ->
                        allDeviceList1[selectedDeviceCount].macAddress == pcProfileModel.clientPhysicalAddress
                    }?.let { deviceRuleDBModel ->
                        pcParentBlockOrPauseDeviceData.setIDX(deviceRuleDBModel.clientIDX)
                    }
                }
            }
            // The hostname carries the profile name and the device name joined by "*#}*".
            pcParentBlockOrPauseDeviceData.setHostname(profileNameToEdit + "*#}*" + allDeviceList1[selectedDeviceCount].deviceName)
            pcParentBlockOrPauseDeviceData.setData(allDeviceList1[selectedDeviceCount].macAddress)
            pcParentBlockOrPauseDeviceData.setDateTime(groupTime)

            pcSetDeviceBlockRequest.setParentPauseDevice(pcParentBlockOrPauseDeviceData)
            if (setOperation == "MODIFY") {
                val param = createBlockDeviceRequest(
                    pcParentBlockOrPauseDeviceData.getIDX()!!,
                    profileNameToEdit,
                    allDeviceList1,
                    groupTime
                )
                setParentalDeviceBlock(param)
            } else {
                val param =
                    createBlockDeviceRequest("-1", profileNameToEdit, allDeviceList1, groupTime)
                setParentalDeviceBlock(param)
            }
            // Incremented only after the request is sent.
            selectedDeviceCount += 1
        } else {
            if (apiAction == "PAUSE_ALL_PROFILES") {
                // The next pauseProfile round works on the following profile in
                // pauseAllProfileList.
                ++profileDetailsId
                this.view?.pauseProfile()
            } else {
                val pcProfileDBModelGOBList = ArrayList<PCProfileDBModelGOB>()
                // With no view, no user is found and nothing is saved, but showResponse is still
                // called on a null view.
                val userInfoDB = this.view?.getDBHHelper()?.let {
                    NetworkMapDBOperations.getUserByEmail(
                        it,
                        Hawk.get<String>(
                            "KEY_EMAIL_ID"
                        )
                    )
                }
                if (userInfoDB != null) {
                    var macAddress = ""
                    // The MAC list is built only on Puma6. Elsewhere the row is saved with an
                    // empty string.
                    if (ArrisUtils.isPuma6Device)
                        for (allDeviceList in allDeviceList1) {
                            var mac = ""
                            val macAddress1 = if (pcProfileModel1.macAddress == null)
                                ""
                            else
                                pcProfileModel1.macAddress

                            if (macAddress1 != null) {
                                // An empty stored value takes the device MAC alone. Otherwise the
                                // device MAC is appended after a comma unless the stored text
                                // already contains it, ignoring case.
                                mac = if (macAddress1.isEmpty()) {
                                    allDeviceList.macAddress.toString()
                                } else {
                                    if (!macAddress1.contains(
                                            allDeviceList.macAddress.toString(),
                                            ignoreCase = true
                                        )
                                    ) {
                                        macAddress1 + "," + allDeviceList.macAddress
                                    } else {
                                        pcProfileModel1.macAddress!!
                                    }

                                }
                                macAddress = mac
                            }
                        }
                    val pcProfileDBModelGOB = PCProfileDBModelGOB()

                    // updateProfileName locates the row by groupIDX.
                    pcProfileDBModelGOB.groupIDX = this.pcProfileModel1.groupIDX
                    pcProfileDBModelGOB.groupName = profileNameToEdit
                    pcProfileDBModelGOB.groupPause = this.pcProfileModel1.groupPause
                    pcProfileDBModelGOB.groupDateTime = groupTime
                    pcProfileDBModelGOB.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
                    pcProfileDBModelGOB.userInfo = userInfoDB
                    pcProfileDBModelGOB.macAddress = macAddress
                    pcProfileDBModelGOB.productType = ArrisUtils.selectedRouterCategory
                    // A failed update is only printed. The response is still passed to the view.
                    try {
                        view?.getDBHHelper()
                            ?.updateProfileName(
                                pcProfileDBModelGOB,
                                PCProfileDBModelGOB::class.java,
                                pcProfileDBModelGOB.groupIDX
                            )
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    }
                    pcProfileDBModelGOBList.add(pcProfileDBModelGOB)
                }
                this.view?.showResponse(requestBody, apiName, setOperation)
            }
        }
    }
}
