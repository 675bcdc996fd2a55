/*
 * Validates a DHCP lease time and unit entered in a form, converts it to seconds, and sends it as
 * a MODIFY request built from the first DHCP IPv4 range entry. The request goes through the model
 * with the LCA email, password and token read from Hawk. Responses and errors are routed back to
 * the view: certificate errors make the view update its URL, and a 401 on the MEGHA cloud triggers
 * ratLogin. It also caches the range in the local database keyed by the stored email. It turns
 * stored seconds back into a display count, recording the chosen unit in Hawk under
 * "SELECTED_UNIT" and "unit".
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.response.DHCPRangeIPV4ConfigurationModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV4DBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

import java.sql.SQLException

class DHCPLeaseTimePresenter : BasePresenter<DHCPLeaseTimeModel, DHCPLeaseTimeView>() {

    /**
     * Fetches the current ranges only when a model exists, and shows no progress, unlike
     * setDHCPValues.
     */
    fun getDHCPRangeIpv4Status() {
        model?.let {
            model?.getDHCPRangeIpv4Status(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getDHCPIPV4All"
            )
        }
    }

    /**
     * Progress is shown before the check, so it is shown on both paths. The request is sent only
     * when a model exists and UserDetailsUtils.disableButtons() returns true. Otherwise a "Please
     * login" error goes through showErrorResponse with api type performLCALogin.
     */
    fun setDHCPValues(dhcpRangeRequest: DHCPRangeRequest) {
        view?.showProgress(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model?.let {
                model?.setDHCPRange(
                    dhcpRangeRequest,
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    UserDetailsUtils.retrieveToken(),
                    "setDHCPIPV4All"
                )
            }
        } else {
            showErrorResponse(
                "Please login",
                "performLCALogin", ""
            )
        }
    }


    /**
     * Login errors are forwarded only when the message is non-null, and always under the
     * performLCALogin api type.
     */
    override fun showLoginErrorResponse(error: String?, api: String?) {
        error?.let { showErrorResponse(it, "performLCALogin", "") }
    }

    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    fun showResponse(response: Any?, apiType: String) {
        view?.showResponse(response, apiType)
    }

    /**
     * The checks run in order. A certificate path exception calls updateURL and then still falls
     * through to the view's error display. Any message containing "401" anywhere returns without
     * showing an error, and re-logs in only when CLOUD_TYPE is MEGHA.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        view?.let { view ->
            if (response.contains("java.security.cert.CertPathValidatorException", false)) {
                view.updateURL()
            } else if (response.contains("401", false)) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA"
                ) {
                    ratLogin(apiType)
                }
                return
            }
            view.showErrorResponse(response, apiType, errorCode)
        }
    }

    fun saveDHCPLease(
        context: Context,
        dhcpRangeList: List<DHCPRangeIPV4ConfigurationModel>,
        leaseTime: EditText,
        leaseTimeError: TextView,
        timeUnit: TextView,
        timeUnitError: TextView,
        dhcpLeaseTimeView: DHCPLeaseTimeView
    ) {
        //Lease time
        if (TextUtils.isEmpty(leaseTime.text.toString())) {
            // The checks form one chain, so only the first failing rule is reported, and each
            // branch shows one error label and hides the other.
            leaseTimeError.visibility = View.VISIBLE
            timeUnitError.visibility = View.GONE
            leaseTimeError.text = context.getString(R.string.err_message_select_leaseTime)
        }
        //unit
        else if (timeUnit.text == "Select Unit") {
            leaseTimeError.visibility = View.GONE
            timeUnitError.visibility = View.VISIBLE
            timeUnitError.text = context.getString(R.string.err_message_select_unit)
        }

        else if ((timeUnit.text.toString().equals(context.getString(R.string.hourly),true) ||
                    timeUnit.text.toString().equals(context.getString(R.string.minutes),true)
                    || timeUnit.text.toString().equals(context.getString(R.string.days),true)
                    || timeUnit.text.toString()
                .equals(context.getString(R.string.weekly),true))
            && leaseTime.text.toString().toLong() < 1
        ) {
            // A count below 1 is rejected only for minutes, hourly, days and weekly. Any other
            // unit text skips this check and every upper cap, and its text passes through
            // getLeaseTime unchanged.
            leaseTimeError.visibility = View.VISIBLE
            timeUnitError.visibility = View.GONE
            leaseTimeError.text = context.getString(R.string.error_message_lease_time)
        } else if (timeUnit.text.toString()
                .equals(context.getString(R.string.minutes),true) &&
            leaseTime.text.toString().toLong() > 35791394L
        ) {
            // Each cap is the largest count whose seconds still fit in an Int for getLeaseTime's
            // multiplication. For example, 35791394 minutes × 60 = 2,147,483,640, and the Int
            // maximum is 2,147,483,647. Likewise 596523 h × 3600 = 2,147,482,800, 24855 d × 86400
            // = 2,147,472,000 and 3550 weeks × 604800 = 2,147,040,000.
            leaseTimeError.visibility = View.VISIBLE
            timeUnitError.visibility = View.GONE
            leaseTimeError.text = context.getString(R.string.err_message_minutes)
        } else if (timeUnit.text.toString()
                .equals(context.getString(R.string.hourly),true) &&
            leaseTime.text.toString().toLong() > 596523L
        ) {
            leaseTimeError.visibility = View.VISIBLE
            timeUnitError.visibility = View.GONE
            leaseTimeError.text = context.getString(R.string.err_message_hour)
        } else if (timeUnit.text.toString()
                .equals(context.getString(R.string.days),true) &&
            leaseTime.text.toString().toLong() > 24855L
        ) {
            leaseTimeError.visibility = View.VISIBLE
            timeUnitError.visibility = View.GONE
            leaseTimeError.text = context.getString(R.string.err_message_days)
        } else if (timeUnit.text.toString()
                .equals(context.getString(R.string.weekly),true) &&
            leaseTime.text.toString().toLong() > 3550L
        ) {
            leaseTimeError.visibility = View.VISIBLE
            timeUnitError.visibility = View.GONE
            leaseTimeError.text = context.getString(R.string.err_message_weeks)
        } else {
            leaseTimeError.visibility = View.GONE
            timeUnitError.visibility = View.GONE
            // On success both error labels are hidden. Only dhcpRangeList[0] is sent, so the list
            // must be non-empty and its network, idx, start, end and mask fields non-null for the
            // !! calls.
            val leaseTimeValue = getLeaseTime(timeUnit, leaseTime)
            setDHCPValues(
                setDHCPIpv4Values(
                    dhcpRangeList[0].network!!,
                    dhcpRangeList[0].idx!!,
                    dhcpRangeList[0].startaddress!!,
                    dhcpRangeList[0].endaddress!!,
                    dhcpRangeList[0].subnetMask!!,
                    leaseTimeValue
                )
            )
        }
    }

    /**
     * Matches the upper-cased unit against MINUTES, HOURLY, DAYS and WEEKLY and multiplies the
     * count into seconds. For example, "2" with DAYS gives 2 × 86400 = "172800". Blank text gives
     * "0", and any other unit returns the text as typed.
     */
    fun getLeaseTime(timeUnit: TextView, leaseTime: EditText): String {
        return if (TextUtils.isEmpty(leaseTime.text.toString().trim())) {
            "0"
        } else {
            when (timeUnit.text.toString().toUpperCase()) {
                "MINUTES" -> Integer.parseInt(leaseTime.text.toString()).times(60).toString()
                "HOURLY" -> Integer.parseInt(leaseTime.text.toString()).times(60 * 60).toString()
                "DAYS" -> Integer.parseInt(leaseTime.text.toString()).times(60 * 60 * 24)
                    .toString()
                "WEEKLY" -> Integer.parseInt(leaseTime.text.toString())
                    .times(60 * 60 * 24 * 7).toString()
                else -> {
                    leaseTime.text.toString()
                }
            }
        }
    }

    /**
     * Wraps a single range model in a request marked MODIFY. The lease time is expected to be the
     * seconds string from getLeaseTime.
     */
    private fun setDHCPIpv4Values(
        network: String,
        idx: String,
        startAddress: String,
        endAddress: String,
        subnetMask: String,
        leaselime: String
    ): DHCPRangeRequest {
        val dhcpRangeRequest = DHCPRangeRequest()
        dhcpRangeRequest.opertype = "MODIFY"
        val dhcpRangeIPV4ConfigurationModel = DHCPRangeIPV4ConfigurationModel()
        dhcpRangeIPV4ConfigurationModel.network = network
        dhcpRangeIPV4ConfigurationModel.idx = idx
        dhcpRangeIPV4ConfigurationModel.startaddress = startAddress
        dhcpRangeIPV4ConfigurationModel.endaddress = endAddress
        dhcpRangeIPV4ConfigurationModel.subnetMask = subnetMask
        dhcpRangeIPV4ConfigurationModel.leasetime = leaselime
        dhcpRangeRequest.dhcpRangeIPV4ConfigurationModel = dhcpRangeIPV4ConfigurationModel
        return dhcpRangeRequest
    }

    fun setLeaseTimeValues(leaseVal: String) {
        view.showUnitValue(leaseVal)
    }

    /**
     * Reads the cached row whose email_id matches the stored LCA email, or null if dbHelper finds
     * none.
     */
    fun getDHCPDataIPV4(dbHelper: DBHelper): DhcpIPV4DBModel? {
        return dbHelper.querySingleDataByEmailAndProductType(
            DhcpIPV4DBModel::class.java,
            "email_id",
            Hawk.get("KEY_LCA_EMAIL_ID")
        )
    }

    fun saveDHCPIPV4(
        dhcpRangeIPV4Values: DHCPRangeIPV4ConfigurationModel,
        dbHelper: DBHelper
    ) {
        // Existing rows are cleared through dbHelper before the new row is built. An SQLException
        // while writing is only printed, so the caller is not told the cache write failed.
        dbHelper.deleteAllObjectsByEmailAndProductType(DhcpIPV4DBModel::class.java)
        val dhcpIPV4DBModel = DhcpIPV4DBModel()
        dhcpIPV4DBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        dhcpIPV4DBModel.startaddress = dhcpRangeIPV4Values.startaddress
        dhcpIPV4DBModel.endaddress = dhcpRangeIPV4Values.endaddress
        dhcpIPV4DBModel.leasetime = dhcpRangeIPV4Values.leasetime
        dhcpIPV4DBModel.subnetMask = dhcpRangeIPV4Values.subnetMask
        dhcpIPV4DBModel.network = dhcpRangeIPV4Values.network
        dhcpIPV4DBModel.idx = dhcpRangeIPV4Values.idx
        dhcpIPV4DBModel.productType = ArrisUtils.getSelectedRouterCategory()
        try {
            dbHelper.createOrUpdate(dhcpIPV4DBModel, DhcpIPV4DBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a DB model from the first entry without saving it. An empty list yields a model with
     * only emailId set.
     */
    fun updateDHCPConfigurationIPV4(dhcpRangeIPV4ConfigurationModel: List<com.android.dmkmodule.models.response.DHCPRangeIPV4ConfigurationModel>): DhcpIPV4DBModel {

        val dhcpIPV4DBModel = DhcpIPV4DBModel()
        dhcpIPV4DBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        if (dhcpRangeIPV4ConfigurationModel.isNotEmpty()) {
            dhcpIPV4DBModel.startaddress = dhcpRangeIPV4ConfigurationModel[0].startaddress
            dhcpIPV4DBModel.endaddress = dhcpRangeIPV4ConfigurationModel[0].endaddress
            dhcpIPV4DBModel.leasetime = dhcpRangeIPV4ConfigurationModel[0].leasetime
            dhcpIPV4DBModel.subnetMask = dhcpRangeIPV4ConfigurationModel[0].subnetMask
            dhcpIPV4DBModel.network = dhcpRangeIPV4ConfigurationModel[0].network
            dhcpIPV4DBModel.idx = dhcpRangeIPV4ConfigurationModel[0].idx
            dhcpIPV4DBModel.productType = ArrisUtils.getSelectedRouterCategory()
            return dhcpIPV4DBModel
        }
        return dhcpIPV4DBModel
    }

    /**
     * Reverses getLeaseTime, turning seconds into a count in the unit stored under "unit" (default
     * MINUTES). It records the unit's index in SELECTED_UNIT: 0 for minutes, 1 for hourly, 2 for
     * days, 3 for weekly and 4 for forever.
     */
    fun updateLeaseTimeInUI(
        leaseTime: String
    ) : String {
        // Empty or non-numeric text counts as 0.
        val leaseLong = if (TextUtils.isEmpty(leaseTime))
            0L
        else
            leaseTime.toLongOrNull() ?: 0L
        // A negative value always means Forever and overwrites the stored unit. Division
        // truncates, so 90000 seconds with DAYS gives 90000 / 86400 = "1".
        when {
            leaseLong < 0.toLong() -> {
                Hawk.put("SELECTED_UNIT",4)
                Hawk.put("unit","Forever")
                return "-1"
            }
            Hawk.get("unit", "MINUTES").toString().toUpperCase() == "WEEKLY" -> {
                Hawk.put("SELECTED_UNIT",3)
                if (leaseLong > 0) return (leaseLong.div(60).div(60).div(24).div(7)).toString()
            }
            Hawk.get("unit", "MINUTES").toString().toUpperCase() == "DAYS" -> {
                Hawk.put("SELECTED_UNIT",2)
                if (leaseLong > 0) return (leaseLong.div(60).div(60).div(24)).toString()
            }
            // A stored FOREVER unit returns "-1" whatever the value, including 0.
            Hawk.get("unit", "MINUTES").toString().toUpperCase() == "FOREVER" -> {
                Hawk.put("SELECTED_UNIT",4)
                return "-1"
            }
            Hawk.get("unit", "MINUTES").toString().toUpperCase() == "MINUTES" -> {
                Hawk.put("SELECTED_UNIT",0)
                if (leaseLong > 0) return (leaseLong.div(60)).toString()
            }
            Hawk.get("unit", "MINUTES").toString().toUpperCase() == "HOURLY" -> {
                Hawk.put("SELECTED_UNIT",1)
                if (leaseLong > 0) return (leaseLong.div(60).div(60)).toString()
            }
        }

        // This is reached when the value is 0 in a finite unit, whose index is still stored, or
        // when the unit matches none of the names.
        return ""
    }
}
