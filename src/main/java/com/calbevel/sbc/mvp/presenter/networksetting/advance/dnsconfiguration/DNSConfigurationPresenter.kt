/*
 * Presenter for the DNS settings screen. It sends DNS, WAN static IP and device reset requests
 * through DNSConfigurationModel, using credentials stored in Hawk plus a token, and hands results
 * and errors to the view. setDNSIP4Values and setDNSIP6Values check the entered addresses and
 * build a NetworkDNSModel. That model then goes either to the fragment's alert (G34/G36 devices)
 * or to setDNSChanges, which sends it through setNetworkDNS. The last DNS settings are also kept
 * in ORMLite rows keyed by user and router category.
 */
package com.calbevel.sbc.mvp.presenter.networksetting.advance.dnsconfiguration

import android.content.Context
import android.database.SQLException
import android.view.View
import android.widget.TextView

import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.response.NetworkDNSModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration.DNSConfigurationModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.dnsconfiguration.DNSConfigurationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.NetworkDNSDBModel
import com.calbevel.sbc.ui.fragment.networksettings.advance.dnsconfiguration.DNSConfigurationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.ValidationUtil
import com.google.gson.Gson
import com.j256.ormlite.dao.Dao
import com.orhanobut.hawk.Hawk

/**
 * model and view come from BasePresenter and may be null. Each method tests them before use.
 */
class DNSConfigurationPresenter : BasePresenter<DNSConfigurationModel, DNSConfigurationView>() {

    /**
     * The request is labelled with the string "getWANStaticIPVAll", the same as this method's
     * name, and the caller's key is passed through unchanged.
     */
    fun getWANStaticIPVAll(key: String) {
        // The request is sent only when a model is attached and UserDetailsUtils.disableButtons()
        // returns true. Otherwise a "Please login" error is reported with an empty apiType.
        if (model != null && UserDetailsUtils.disableButtons()) {
            (model as DNSConfigurationModel).getWANStaticIPVAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                key,
                "getWANStaticIPVAll"
            )
        } else {
            // This message contains neither the certificate text nor "401", so showErrorResponse
            // passes it straight to the view.
            showErrorResponse("Please login", "", "")
        }
    }

    /**
     * Same guard and credentials as getWANStaticIPVAll, but with no key argument.
     */
    fun getNetworkDNSAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            (model as DNSConfigurationModel).getNetworkDNSAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                "getNetworkDNSAll"
            )
        } else {
            showErrorResponse("Please login", "", "")
        }
    }

    /**
     * Only setDNSChanges calls this. The progress view is shown before the login check, so the
     * else branch runs with progress already visible.
     */
    private fun setNetworkDNS(networkDNS: NetworkDNSRequest) {
        view?.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            (model as DNSConfigurationModel).setNetworkDNS(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                networkDNS,
                "setNetworkDNS"
            )
        } else {
            showErrorResponse("Please login", "", "")
        }
    }

    fun showResponse(
        response: Any?,
        apiType: String
    ) {
        // Responses that arrive after the view is detached are dropped.
        if (view == null) return
        view!!.showResponse(response, apiType)
    }

    fun showErrorResponse(
        response: String,
        apiType: String,
        errorCode: String
    ) {
        // With no view attached, even the 401 re-login branch below is skipped.
        if (view == null) return
        // A certificate path failure asks the view to switch URL and is still shown as an error.
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view!!.updateURL()
        } else if (response.contains("401")) {
            // A 401 re-logs in only when Hawk holds CLOUD_TYPE equal to "MEGHA". In that case
            // ratLogin(apiType) runs and no error is shown. Other cloud types, or a missing key,
            // fall through to the normal error display.
            if (Hawk.contains("CLOUD_TYPE")) {
                val cloudName: String? = Hawk.get("CLOUD_TYPE", "")
                if (cloudName.equals("MEGHA")) {
                    ratLogin(apiType)
                    return
                }
            }
        }
        view!!.showErrorResponse(response, apiType, errorCode)
    }

    fun setDNSIP4Values(
        isIpv4Static: Boolean,
        isIpv6Static: Boolean,
        ipv4_primary_dns_edt: String,
        ipv4_secondary_dns_edt: String,
        context: Context,
        ipv4PrimaryDnsEdtError: TextView,
        ipv4SecondaryDnsEdtError: TextView,
        ipv6_address: String?,
        dnsConfigurationFragment: DNSConfigurationFragment
    ) {
        // Both error labels are cleared first, so an error from an earlier attempt does not stay
        // on screen after its field is corrected.
        ipv4PrimaryDnsEdtError.visibility = View.GONE
        ipv4SecondaryDnsEdtError.visibility = View.GONE
        var dnsipv4Address = ""
        var dnsipv6Address = ""
        var dynamicv4 = "1"
        var dynamicv6 = "1"
        // The primary field is required even when IPv4 is dynamic, although its value is then
        // replaced by zeros.
        if (ipv4_primary_dns_edt.trim().isEmpty()) {
            ipv4PrimaryDnsEdtError.text = context.getText(R.string.error_valid_ip)
            ipv4PrimaryDnsEdtError.visibility = View.VISIBLE
            return
        }
        // The validators receive the error label. This branch only makes that label visible and
        // stops before any model is built.
        if (isIpv4Static && (!ValidationUtil.checkValidIP(
                ipv4_primary_dns_edt,
                context,
                false,
                ipv4PrimaryDnsEdtError
            ) ||
                    !ValidationUtil.checkZeroIP(ipv4_primary_dns_edt, context, ipv4PrimaryDnsEdtError))
        ) {
            ipv4PrimaryDnsEdtError.visibility = View.VISIBLE
            return
        }
        // The secondary address is optional. It is checked only when it is non-blank, and then
        // with the same two checks as the primary.
        if (isIpv4Static && ipv4_secondary_dns_edt.trim()
                .isNotEmpty() && !ValidationUtil.checkValidIP(
                ipv4_secondary_dns_edt,
                context,
                false,
                ipv4SecondaryDnsEdtError
            )
        ) {
            ipv4SecondaryDnsEdtError.visibility = View.VISIBLE
            return
        } else if (isIpv4Static && ipv4_secondary_dns_edt.trim().isNotEmpty() &&
            !ValidationUtil.checkZeroIP(ipv4_secondary_dns_edt, context, ipv4SecondaryDnsEdtError)
        ) {
            ipv4SecondaryDnsEdtError.visibility = View.VISIBLE
            return
        }

        // Fields are joined as "primary,secondary". An empty secondary still leaves a trailing
        // comma.
        dnsipv4Address = "$ipv4_primary_dns_edt,$ipv4_secondary_dns_edt"
        dnsipv6Address = ipv6_address ?: ""
        if (!isIpv4Static) {
            dnsipv4Address = "0.0.0.0,0.0.0.0"
            dynamicv4 = "1"
        } else if (isIpv4Static) {
            dynamicv4 = "0"
        }

        // IPv6 follows the same rule, with "::,::" as the placeholder for dynamic mode.
        if (!isIpv6Static) {
            dnsipv6Address = "::,::"
            dynamicv6 = "1"
        } else if (isIpv6Static) {
            dynamicv6 = "0"
        }
        val networkDNSModel = NetworkDNSModel()
        networkDNSModel.dynamicv4 = dynamicv4
        networkDNSModel.dynamicv6 = dynamicv6
        networkDNSModel.dnsipv4Address = dnsipv4Address
        networkDNSModel.dnsipv6Address = dnsipv6Address
        // For G34/G36 devices the model is handed to the fragment's alert instead of being sent
        // directly.
        if (ArrisUtils.isSelectedDeviceG34G36) {
            dnsConfigurationFragment.showAlert(networkDNSModel)
        } else {
            setDNSChanges(networkDNSModel)
        }
    }

    /**
     * Mirror of setDNSIP4Values for the IPv6 form. Here the IPv4 part comes from ipv4Address.
     */
    fun setDNSIP6Values(
        isIpv4Static: Boolean,
        isIpv6Static: Boolean,
        ipv6_primary_dns_edt: String,
        ipv6_secondary_dns_edt: String,
        context: Context,
        ipv6PrimaryDnsEdtError: TextView,
        ipv6SecondaryDnsEdtError: TextView,
        ipv4Address: String?,
        dnsConfigurationFragment: DNSConfigurationFragment
    ) {
        ipv6PrimaryDnsEdtError.visibility = View.GONE
        ipv6SecondaryDnsEdtError.visibility = View.GONE
        var dnsipv4Address = ""
        var dnsipv6Address = ""
        var dynamicv4 = "1"
        var dynamicv6 = "1"
        // As with IPv4, the primary field is required even in dynamic mode.
        if (ipv6_primary_dns_edt.trim().isEmpty()) {
            ipv6PrimaryDnsEdtError.text = context.getText(R.string.error_valid_ip)
            ipv6PrimaryDnsEdtError.visibility = View.VISIBLE
            return
        }
        // Format checks run only for static IPv6. In dynamic mode any non-blank text passes,
        // because the address is overwritten below.
        if (isIpv6Static) {
            if (!ValidationUtil.isValidIPV6Address(ipv6_primary_dns_edt)) {
                ipv6PrimaryDnsEdtError.text = context.getText(R.string.error_valid_ip)
                ipv6PrimaryDnsEdtError.visibility = View.VISIBLE
                return
            } else if (ipv6_secondary_dns_edt.isNotEmpty() &&
                !ValidationUtil.isValidIPV6Address(ipv6_secondary_dns_edt)
            ) {
                ipv6SecondaryDnsEdtError.text =
                    context.getText(R.string.error_valid_ip)
                ipv6SecondaryDnsEdtError.visibility = View.VISIBLE
                return
            }
        }

        // dnsipv4Address defaults to an empty string when ipv4Address is null. It is replaced
        // anyway if IPv4 is dynamic.
        dnsipv6Address = "$ipv6_primary_dns_edt,$ipv6_secondary_dns_edt"
        dnsipv4Address = ipv4Address ?: ""
        if (!isIpv4Static) {
            dnsipv4Address = "0.0.0.0,0.0.0.0"
            dynamicv4 = "1"
        } else if (isIpv4Static) {
            dynamicv4 = "0"
        }
        if (!isIpv6Static) {
            dnsipv6Address = "::,::"
            dynamicv6 = "1"
        } else if (isIpv6Static) {
            dynamicv6 = "0"
        }
        val networkDNSModel = NetworkDNSModel()
        networkDNSModel.dynamicv4 = dynamicv4
        networkDNSModel.dynamicv6 = dynamicv6
        networkDNSModel.dnsipv4Address = dnsipv4Address
        networkDNSModel.dnsipv6Address = dnsipv6Address

        if (ArrisUtils.isSelectedDeviceG34G36) {
            dnsConfigurationFragment.showAlert(networkDNSModel)
        } else {
            setDNSChanges(networkDNSModel)
        }

    }

    /**
     * Wraps the model in a request with opertype "MODIFY". It sets ArrisUtils.showAlert to true
     * before sending.
     */
    internal fun setDNSChanges(networkDns: NetworkDNSModel) {
        val networkDNSRequest = NetworkDNSRequest()
        networkDNSRequest.opertype = "MODIFY"
        networkDNSRequest.networkdns = networkDns
        ArrisUtils.showAlert = true
        val convertModelToStringLogReq = Gson().toJson(networkDNSRequest)
        setNetworkDNS(networkDNSRequest)
    }

    /**
     * Login results go through the same handlers as other calls. A login error is given an empty
     * errorCode.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        showResponse(response, apiType)
    }

    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Replaces the cached DNS row. Existing rows are deleted through
     * deleteAllObjectsByEmailAndProductType, then one row copied from the model is written. The
     * user link is looked up by KEY_EMAIL_ID, while emailId is stored from KEY_LCA_EMAIL_ID. A
     * null model yields a row with null DNS fields.
     */
    fun saveDNSConfiguration(networkDNSModel: NetworkDNSModel?, dbHelper: DBHelper) {
        val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
        dbHelper.deleteAllObjectsByEmailAndProductType(NetworkDNSDBModel::class.java)
        val networkDNSDBModel = NetworkDNSDBModel()
        networkDNSDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        networkDNSDBModel.dnsipv4Address = networkDNSModel?.dnsipv4Address
        networkDNSDBModel.dnsipv4servers = networkDNSModel?.dnsipv4servers
        networkDNSDBModel.dnsipv6Address = networkDNSModel?.dnsipv6Address
        networkDNSDBModel.dnsipv6servers = networkDNSModel?.dnsipv6servers
        networkDNSDBModel.dynamicv4 = networkDNSModel?.dynamicv4
        networkDNSDBModel.dynamicv6 = networkDNSModel?.dynamicv6
        networkDNSDBModel.userInfo = userInfoDB
        networkDNSDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        // Only android.database.SQLException is caught and printed. Any other exception reaches
        // the caller, and in that case the rows deleted above are not restored.
        try {
            dbHelper.createOrUpdate(networkDNSDBModel, NetworkDNSDBModel::class.java)
        } catch (sqlException: SQLException) {
            sqlException.printStackTrace()
        }
    }

    /**
     * Builds the same row as saveDNSConfiguration, but with no user link and no database write.
     * The returned object is unsaved.
     */
    fun updateDNSConfiguration(networkDNSModel: NetworkDNSModel?): NetworkDNSDBModel {
        val networkDNSDBModel = NetworkDNSDBModel()
        networkDNSDBModel.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        networkDNSDBModel.dnsipv4Address = networkDNSModel?.dnsipv4Address
        networkDNSDBModel.dnsipv4servers = networkDNSModel?.dnsipv4servers
        networkDNSDBModel.dnsipv6Address = networkDNSModel?.dnsipv6Address
        networkDNSDBModel.dnsipv6servers = networkDNSModel?.dnsipv6servers
        networkDNSDBModel.dynamicv4 = networkDNSModel?.dynamicv4
        networkDNSDBModel.dynamicv6 = networkDNSModel?.dynamicv6
        networkDNSDBModel.productType = ArrisUtils.getSelectedRouterCategory()
        return networkDNSDBModel
    }

    /**
     * Returns the first row matching the current user's id and the selected router category. A new
     * empty NetworkDNSDBModel is returned when KEY_EMAIL_ID is absent, the user is unknown or no
     * row matches, so the result is never null.
     */
    fun getDNSDBData(dbHelper: DBHelper): NetworkDNSDBModel {
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val emailId: String = Hawk.get("KEY_EMAIL_ID", "")
            val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
            if (userInfoDB != null) {
                val networkDNSModelQueryBuilder = dbHelper.getDao<Dao<NetworkDNSDBModel, Int>, NetworkDNSDBModel>(
                    NetworkDNSDBModel::class.java
                ).queryBuilder()
                // "USERID" and "PRODUCT_TYPE" must match the NetworkDNSDBModel column names, or
                // the query will not find the saved row.
                val predicateUserId = networkDNSModelQueryBuilder.where()
                    .eq("USERID", userInfoDB.id)
                val productType = predicateUserId.and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
                val networkDNSDBModel = dbHelper.queryForFirst(
                    productType.prepare(),
                    NetworkDNSDBModel::class.java
                )
                if (networkDNSDBModel != null) {
                    return networkDNSDBModel
                }
            }
        }
        return NetworkDNSDBModel()
    }

    /**
     * This guard differs from the other requests. It needs both LCA credential keys in Hawk and
     * does not consult disableButtons. On failure it reports with apiType "performLCALogin".
     */
    fun setDeviceRest(deviceResetRequestModel: DeviceResetRequestModel) {
        if (model !=null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            (model as DNSConfigurationModel).setDeviceReset(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                deviceResetRequestModel,
                "setDeviceRest"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }
}
