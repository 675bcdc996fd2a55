/*
 * Checks port forwarding rules entered in a dialog, sends add, modify and delete requests through
 * the model, routes results and errors to the view, and keeps a copy of the rule list in a local
 * database through DBHelper. Both dialog handlers run a fixed chain of checks that stops at the
 * first failure and shows its message next to the field at fault; only then do they build a
 * PortForward, wrap it in a PortForwardingRequest and pass it to setPortForwarding. Every network
 * call needs a non-null model and a true result from UserDetailsUtils.disableButtons(). Errors go
 * through showErrorResponse, which handles certificate failures and 401 responses apart from other
 * errors.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding

import android.app.Dialog
import android.content.Context
import android.database.SQLException
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.response.PortForward
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.PortForwardDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.ValidationUtil
import com.orhanobut.hawk.Hawk

/**
 * Presenter that sits between the port forwarding screen and its model. model and view come from
 * BasePresenter and may be null, so each use checks them first or goes through a safe call.
 */
class PortForwardingPresenter : BasePresenter<PortForwardingModel, PortForwardingView>() {

    /**
     * Single path to the model for add, modify and delete requests. The credentials come from Hawk
     * under the KEY_LCA_ keys, and the call is tagged "setPortForwarding" so that the response can
     * be matched to this call later.
     */
    private fun setPortForwarding(request: PortForwardingRequest) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.setPortForwarding(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), request, "setPortForwarding")
        } else {
            // This message has neither the certificate text nor "401" in it, so showErrorResponse
            // passes it straight on to the view under the "performLCALogin" tag.
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }


    /**
     * Asks the model for the full rule list from the router, under the same model and
     * disableButtons() gate as setPortForwarding. The result comes back tagged
     * "getDataPortForwardingAll".
     */
    fun getPortForwardingAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getDataPortForwardingAll(Hawk.get("KEY_LCA_EMAIL_ID"), Hawk.get("KEY_LCA_PASSWORD"), UserDetailsUtils.retrieveToken(), "getDataPortForwardingAll")

        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Forwards a response to the view, tagged with its apiType. If the view is null, the response
     * is dropped without notice.
     */
    fun showResponse(response: Any?, apiType: String) {
        if (view != null) {
            view!!.showResponse(response, apiType)
        }
    }

    /**
     * Sorts each error into one of three outcomes before the view hears of it.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            // A certificate path failure first calls view.updateURL(). There is no return here, so
            // control falls through and the error still reaches view.showErrorResponse below.
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view!!.updateURL()
            }  else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                    ratLogin(apiType)
                    return
                }
                return
            }
            view!!.showErrorResponse(response, apiType, errorCode)
        }
    }

    /**
     * Handles submission of the add/modify dialog. It hides the old errors, checks the name, then
     * the port format, then the IP address, then overlap with existing rules, then start/end
     * order. The first failure shows one message and returns with the dialog still open. Only when
     * every check passes does it send the request and dismiss the dialog.
     */
    fun setPortForwardingDetails(context: Context, internalPortStartEdt: EditText, internalPortEndEdt: EditText, externalPortStartEdt: EditText, externalPortEndEdt: EditText, internalIpAddressEdt: String, protocol: String, portForwardingList: ArrayList<PortForwardDBModel>, portNameDialogEdt: EditText, requestType: String, idx: String, dialog: Dialog, internalPortStartEdtError: TextView, internalPortEndEdtError: TextView, externalPortStartEdtError: TextView, externalPortEndEdtError: TextView, internalIpAddressEdtError: TextView, portForwardingListError: TextView, pos: Int) {

        // All six error views are hidden first, so a message from an earlier failed submit cannot
        // stay on screen after the user corrects that field.
        internalPortStartEdtError.visibility = View.GONE
        internalPortEndEdtError.visibility = View.GONE
        externalPortStartEdtError.visibility = View.GONE
        externalPortEndEdtError.visibility = View.GONE
        internalIpAddressEdtError.visibility = View.GONE
        portForwardingListError.visibility = View.GONE

        // A name made only of spaces fails the trimmed check and goes to the else branch, which
        // shows port_name_warning.
        if (portNameDialogEdt.text.toString().isNotEmpty() && portNameDialogEdt.text.toString().trim().isNotEmpty()) {

            // Length is counted on the text before trimming: 32 characters pass, 33 fail, and
            // leading or trailing spaces count toward the limit.
            if (portNameDialogEdt.text.length > 32) {
                portForwardingListError.text = context.resources.getString(R.string.alias_char_limit)
                portForwardingListError.visibility = View.VISIBLE
                return
            }

            // check if the port name already exists
            val isNameAlreadyExist = ValidationUtil.isPortNameAlreadyExist(portNameDialogEdt.text.toString(), portForwardingList, -1)
            if (isNameAlreadyExist) {
                portForwardingListError.text = context.getString(R.string.port_name_already_exist)
                portForwardingListError.visibility = View.VISIBLE
                return
            }

            // show an error if the port name contains special characters
            val hasSpChars = ValidationUtil.isPortNameValid(portNameDialogEdt.text.toString())
            // A true result from isPortNameValid counts as a failure here and shows the
            // special-character message.
            if (hasSpChars) {
                portForwardingListError.text = context.resources.getString(R.string.rule_name_special_charctersitcs)
                portForwardingListError.visibility = View.VISIBLE
                return
            }

            // The four port fields are checked in the order internal start, internal end, external
            // start, external end. Only the first bad field gets a message.
            val isValidPortNumber1 = ValidationUtil.validatePortNumber(internalPortStartEdt.text.toString())
            if (!isValidPortNumber1) {
                internalPortStartEdtError.text = context.getString(R.string.error_valid_port_number)
                internalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber2 = ValidationUtil.validatePortNumber(internalPortEndEdt.text.toString())
            if (!isValidPortNumber2) {
                internalPortEndEdtError.text = context.getString(R.string.error_valid_port_number)
                internalPortEndEdtError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber3 = ValidationUtil.validatePortNumber(externalPortStartEdt.text.toString())
            if (!isValidPortNumber3) {
                externalPortStartEdtError.text = context.getString(R.string.error_valid_port_number)
                externalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber4 = ValidationUtil.validatePortNumber(externalPortEndEdt.text.toString())
            if (!isValidPortNumber4) {
                externalPortEndEdtError.text = context.getString(R.string.error_valid_port_number)
                externalPortEndEdtError.visibility = View.VISIBLE
                return
            }

            // The three IP checks receive the error TextView itself. This method only makes that
            // view visible and never sets its text, so the message shown comes from the helper.
            val isValid = ValidationUtil.checkValidIP(internalIpAddressEdt, context, true, internalIpAddressEdtError)
            if (!isValid) {
                internalIpAddressEdtError.visibility = View.VISIBLE
                return
            }

            val isLastOct = ValidationUtil.checkLastOct(internalIpAddressEdt, context, internalIpAddressEdtError)
            if (!isLastOct) {
                internalIpAddressEdtError.visibility = View.VISIBLE
                return
            }


            // This LAN range check is present only in the add path; editPortForwardingDetails does
            // not call validLanIPRange.
            val isLanI = ValidationUtil.validLanIPRange(internalIpAddressEdt, context, internalIpAddressEdtError)
            if (!isLanI) {
                internalIpAddressEdtError.visibility = View.VISIBLE
                return
            }


            // Checks each port against the existing rules for the same internal IP. The first
            // argument is true for the two internal ports and false for the two external ports.
            val isInternalInRange1 = ValidationUtil.isPortNumberAlreadyInRange(true, internalPortStartEdt.text.toString(), internalIpAddressEdt, portForwardingList)
            if (isInternalInRange1) {
                internalPortStartEdtError.text = context.getString(R.string.port_already_exist)
                internalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isInternalInRange2 = ValidationUtil.isPortNumberAlreadyInRange(true, internalPortEndEdt.text.toString(), internalIpAddressEdt, portForwardingList)
            if (isInternalInRange2) {
                internalPortEndEdtError.text = context.getString(R.string.port_already_exist)
                internalPortEndEdtError.visibility = View.VISIBLE
                return
            }


            val isInternalInRange3 = ValidationUtil.isPortNumberAlreadyInRange(false, externalPortStartEdt.text.toString(), internalIpAddressEdt, portForwardingList)
            if (isInternalInRange3) {
                externalPortStartEdtError.text = context.getString(R.string.port_already_exist)
                externalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isInternalInRange4 = ValidationUtil.isPortNumberAlreadyInRange(false, externalPortEndEdt.text.toString(), internalIpAddressEdt, portForwardingList)
            if (isInternalInRange4) {
                externalPortEndEdtError.text = context.getString(R.string.port_already_exist)
                externalPortEndEdtError.visibility = View.VISIBLE
                return
            }

            // Runs only after the overlap checks have passed. A failure in start/end order is
            // always reported on the start field, never on the end field.
            val isValidateInternalPortNumbers = ValidationUtil.comparePortNumbers(internalPortStartEdt.text.toString(), internalPortEndEdt.text.toString())
            if (!isValidateInternalPortNumbers) {
                internalPortStartEdtError.text = context.getString(R.string.error_port_validation)
                internalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isValidateExternalPortNumbers = ValidationUtil.comparePortNumbers(externalPortStartEdt.text.toString(), externalPortEndEdt.text.toString())
            if (!isValidateExternalPortNumbers) {
                externalPortStartEdtError.text = context.getString(R.string.error_port_validation)
                externalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            // The progress indicator is turned on before the request is sent. It appears even when
            // setPortForwarding then takes its error branch because the user is not logged in.
            view?.showProgress(true)

            // The new rule is always enabled and always applies to all interfaces ("1" for both),
            // and the name is used for both app and description.
            val portForwardingObj = PortForward().apply {
                app = portNameDialogEdt.text.toString()
                // Inside apply, a bare protocol means the function parameter, which hides the
                // property of the same name on PortForward; this.protocol names the property.
                protocol.also { this.protocol = it }
                internalPortStartEdt.text.toString().also { internalport = it }
                internalPortEndEdt.text.toString().also { internalportendrange = it }
                externalPortStartEdt.text.toString().also { externalport = it }
                externalPortEndEdt.text.toString().also { externalportendrange = it }
                internalIpAddressEdt.also { internalclient = it }
                enable = "1"
                allinterfaces = "1"
                description = portNameDialogEdt.text.toString()

            }

            val portForwardingRequest = PortForwardingRequest().apply {
                opertype = requestType

                // Only a MODIFY request carries idx. For any other requestType, idx stays unset
                // even if a value was passed in.
                if (requestType == "MODIFY") {
                    portForwardingObj.idx = idx
                }
                portforwarding = portForwardingObj
            }
            // The alert flag is set before the request is sent. The dialog is then dismissed
            // whether or not setPortForwarding actually reached the model.
            ArrisUtils.setShowAlert(true)
            setPortForwarding(portForwardingRequest)
            dialog.dismiss()
        } else {
            portForwardingListError.text = context.getString(R.string.port_name_warning)
            portForwardingListError.visibility = View.VISIBLE
        }
    }

    /**
     * Edit version of setPortForwardingDetails with the same order of checks and the same request
     * building. The duplicate-name check passes pos, the overlap checks use
     * editPortNumberAlreadyInRange with the row's old values, and there is no LAN range check. pos
     * must be a valid index into portForwardingList, because portForwardingList[pos] is read
     * directly.
     */
    fun editPortForwardingDetails(context: Context, internalPortStartEdt: EditText, internalPortEndEdt: EditText, externalPortStartEdt: EditText, externalPortEndEdt: EditText, internalIpAddressEdt: String, protocol: String, portForwardingList: ArrayList<PortForwardDBModel>, portNameDialogEdt: EditText, requestType: String, idx: String, dialog: Dialog, internalPortStartEdtError: TextView, internalPortEndEdtError: TextView, externalPortStartEdtError: TextView, externalPortEndEdtError: TextView, internalIpAddressEdtError: TextView, portForwardingListError: TextView, pos: Int) {

        internalPortStartEdtError.visibility = View.GONE
        internalPortEndEdtError.visibility = View.GONE
        externalPortStartEdtError.visibility = View.GONE
        externalPortEndEdtError.visibility = View.GONE
        internalIpAddressEdtError.visibility = View.GONE
        portForwardingListError.visibility = View.GONE

        if (portNameDialogEdt.text.toString().isNotEmpty() && portNameDialogEdt.text.toString().trim().isNotEmpty()) {

            if (portNameDialogEdt.text.length > 32) {
                portForwardingListError.text = context.resources.getString(R.string.alias_char_limit)
                portForwardingListError.visibility = View.VISIBLE
                return
            }

            // check if the port name already exists
            val isNameAlreadyExist = ValidationUtil.isPortNameAlreadyExist(portNameDialogEdt.text.toString(), portForwardingList, pos)
            if (isNameAlreadyExist) {
                portForwardingListError.text = context.getString(R.string.port_name_already_exist)
                portForwardingListError.visibility = View.VISIBLE
                return
            }

            // show an error if the port name contains special characters
            val hasSpChars = ValidationUtil.isPortNameValid(portNameDialogEdt.text.toString())
            if (hasSpChars) {
                portForwardingListError.text = context.resources.getString(R.string.rule_name_special_charctersitcs)
                portForwardingListError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber1 = ValidationUtil.validatePortNumber(internalPortStartEdt.text.toString())
            if (!isValidPortNumber1) {
                internalPortStartEdtError.text = context.getString(R.string.error_valid_port_number)
                internalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber2 = ValidationUtil.validatePortNumber(internalPortEndEdt.text.toString())
            if (!isValidPortNumber2) {
                internalPortEndEdtError.text = context.getString(R.string.error_valid_port_number)
                internalPortEndEdtError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber3 = ValidationUtil.validatePortNumber(externalPortStartEdt.text.toString())
            if (!isValidPortNumber3) {
                externalPortStartEdtError.text = context.getString(R.string.error_valid_port_number)
                externalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isValidPortNumber4 = ValidationUtil.validatePortNumber(externalPortEndEdt.text.toString())
            if (!isValidPortNumber4) {
                externalPortEndEdtError.text = context.getString(R.string.error_valid_port_number)
                externalPortEndEdtError.visibility = View.VISIBLE
                return
            }

            val isValid = ValidationUtil.checkValidIP(internalIpAddressEdt, context, true, internalIpAddressEdtError)
            if (!isValid) {
                internalIpAddressEdtError.visibility = View.VISIBLE
                return
            }

            val isLastOct = ValidationUtil.checkLastOct(internalIpAddressEdt, context, internalIpAddressEdtError)
            if (!isLastOct) {
                internalIpAddressEdtError.visibility = View.VISIBLE
                return
            }


            // Each call gets both the new start and end of one side, plus the stored value of the
            // matching field and the whole stored row at pos. The first two calls use the internal
            // start and end fields; the last two use the external fields.
            val isInternalInRange1 = ValidationUtil.editPortNumberAlreadyInRange(true, internalPortStartEdt.text.toString(), internalPortEndEdt.text.toString(), internalIpAddressEdt, portForwardingList, portForwardingList[pos].internalport, portForwardingList[pos])
            if (isInternalInRange1) {
                internalPortStartEdtError.text = context.getString(R.string.port_already_exist)
                internalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isInternalInRange2 = ValidationUtil.editPortNumberAlreadyInRange(true, internalPortStartEdt.text.toString(), internalPortEndEdt.text.toString(), internalIpAddressEdt, portForwardingList, portForwardingList[pos].internalportendrange, portForwardingList[pos])
            if (isInternalInRange2) {
                internalPortEndEdtError.text = context.getString(R.string.port_already_exist)
                internalPortEndEdtError.visibility = View.VISIBLE
                return
            }


            val isInternalInRange3 = ValidationUtil.editPortNumberAlreadyInRange(false, externalPortStartEdt.text.toString(), externalPortEndEdt.text.toString(), internalIpAddressEdt, portForwardingList, portForwardingList[pos].externalport, portForwardingList[pos])
            if (isInternalInRange3) {
                externalPortStartEdtError.text = context.getString(R.string.port_already_exist)
                externalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isInternalInRange4 = ValidationUtil.editPortNumberAlreadyInRange(false, externalPortStartEdt.text.toString(), externalPortEndEdt.text.toString(), internalIpAddressEdt, portForwardingList, portForwardingList[pos].externalportendrange, portForwardingList[pos])
            if (isInternalInRange4) {
                externalPortEndEdtError.text = context.getString(R.string.port_already_exist)
                externalPortEndEdtError.visibility = View.VISIBLE
                return
            }

            val isValidateInternalPortNumbers = ValidationUtil.comparePortNumbers(internalPortStartEdt.text.toString(), internalPortEndEdt.text.toString())
            if (!isValidateInternalPortNumbers) {
                internalPortStartEdtError.text = context.getString(R.string.error_port_validation)
                internalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            val isValidateExternalPortNumbers = ValidationUtil.comparePortNumbers(externalPortStartEdt.text.toString(), externalPortEndEdt.text.toString())
            if (!isValidateExternalPortNumbers) {
                externalPortStartEdtError.text = context.getString(R.string.error_port_validation)
                externalPortStartEdtError.visibility = View.VISIBLE
                return
            }

            // Progress turns on before the request, exactly as in the add path.
            view?.showProgress(true)

            val portForwardingObj = PortForward().apply {
                app = portNameDialogEdt.text.toString()
                protocol.also { this.protocol = it }
                internalPortStartEdt.text.toString().also { internalport = it }
                internalPortEndEdt.text.toString().also { internalportendrange = it }
                externalPortStartEdt.text.toString().also { externalport = it }
                externalPortEndEdt.text.toString().also { externalportendrange = it }
                internalIpAddressEdt.also { internalclient = it }
                enable = "1"
                allinterfaces = "1"
                description = portNameDialogEdt.text.toString()

            }

            val portForwardingRequest = PortForwardingRequest().apply {
                opertype = requestType

                // Edits normally pass "MODIFY" here, but the request type comes from the caller,
                // so idx is attached only when the caller passes that exact string.
                if (requestType == "MODIFY") {
                    portForwardingObj.idx = idx
                }
                portforwarding = portForwardingObj
            }
            ArrisUtils.setShowAlert(true)
            setPortForwarding(portForwardingRequest)
            dialog.dismiss()
        } else {
            portForwardingListError.text = context.getString(R.string.port_name_warning)
            portForwardingListError.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a DELETE request that carries only idx; every other PortForward field is left unset.
     * Unlike the dialog paths, it neither shows progress nor sets the alert flag before calling
     * setPortForwarding.
     */
    fun deletePortForwardingRule(idx: String) {

        val portForwardingObj = PortForward().apply { this.idx = idx }

        val request = PortForwardingRequest().apply {
            opertype = "DELETE"
            portforwarding = portForwardingObj
        }
        setPortForwarding(request)
    }

    /**
     * Login results are routed through the same showResponse path as other calls, with the apiType
     * given by the caller.
     */
    override fun showLoginResponse(loginResponse: Any?, apiType: String) {
        showResponse(loginResponse, apiType)
    }

    /**
     * lastCall becomes the apiType and the error code is left empty, so a login error that
     * contains "401" is also swallowed or retried by showErrorResponse.
     */
    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Replaces the stored rules with the given list: first the existing PortForwardDBModel rows
     * are deleted, then each entry is copied into a new row. With an empty list, the table is
     * cleared and nothing is added back.
     */
    fun savePortForwarding(portForwardingList: ArrayList<PortForward>, dbHelper: DBHelper) {
        // The user is looked up under KEY_EMAIL_ID, while each row's emailId is taken from
        // KEY_LCA_EMAIL_ID below. These are two separate keys.
        val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID"))
        dbHelper.deleteAllObjectsByEmailAndProductType(PortForwardDBModel::class.java)
        for (i in portForwardingList) {
            val portForwardDBModel = PortForwardDBModel()
            portForwardDBModel.allinterfaces = i.allinterfaces
            portForwardDBModel.app = i.app
            portForwardDBModel.container = i.container
            portForwardDBModel.description = i.description
            portForwardDBModel.enable = i.enable
            portForwardDBModel.externalport = i.externalport
            portForwardDBModel.externalportendrange = i.externalportendrange
            portForwardDBModel.idx = i.idx
            portForwardDBModel.interfacelateinitue = i.interfacelateinitue
            portForwardDBModel.emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            portForwardDBModel.internalclient = i.internalclient
            portForwardDBModel.internalport = i.internalport
            portForwardDBModel.internalportendrange = i.internalportendrange
            portForwardDBModel.protocol = i.protocol
            portForwardDBModel.userInfo = userInfoDB
            // productType is stamped with the router category selected now, and
            // getPortForwardingData filters on that same value.
            portForwardDBModel.productType = ArrisUtils.getSelectedRouterCategory()

            // A failure on one row is logged and the loop goes on, so the rows that succeeded
            // remain even when others fail.
            try {
                dbHelper.createOrUpdate(portForwardDBModel, PortForwardDBModel::class.java)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Converts router entries into PortForwardDBModel objects in the same order, without writing
     * anything to the database. Unlike savePortForwarding, it leaves userInfo and productType
     * unset.
     */
    fun updatePortForwarding(portForwardingList: ArrayList<PortForward>) : ArrayList<PortForwardDBModel> {
        val portForwardDBModels = ArrayList<PortForwardDBModel>()

        for (i in portForwardingList) {
            val portForwardDBModel = PortForwardDBModel()
            portForwardDBModel.allinterfaces = i.allinterfaces
            portForwardDBModel.app = i.app
            portForwardDBModel.container = i.container
            portForwardDBModel.description = i.description
            portForwardDBModel.enable = i.enable
            portForwardDBModel.externalport = i.externalport
            portForwardDBModel.externalportendrange = i.externalportendrange
            portForwardDBModel.idx = i.idx
            portForwardDBModel.interfacelateinitue = i.interfacelateinitue
            portForwardDBModel.emailId = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            portForwardDBModel.internalclient = i.internalclient
            portForwardDBModel.internalport = i.internalport
            portForwardDBModel.internalportendrange = i.internalportendrange
            portForwardDBModel.protocol = i.protocol
            portForwardDBModels.add(portForwardDBModel)
        }
        return portForwardDBModels
    }

    /**
     * Returns the stored rules for the current user and the selected router category. It returns a
     * new empty list when KEY_EMAIL_ID is absent or no user row matches that email.
     */
    fun getPortForwardingData(dbHelper: DBHelper): ArrayList<PortForwardDBModel> {
        // The presence check and the lookup below both use KEY_EMAIL_ID.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val userInfoDB = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get<String>("KEY_EMAIL_ID", ""))
            if (userInfoDB != null) {
                val map = HashMap<String, Any>()
                map["USERID"] = userInfoDB

                map["PRODUCT_TYPE"] = ArrisUtils.getSelectedRouterCategory()
                // The cast requires dbHelper.query to return an ArrayList; any other List type
                // would throw ClassCastException here.
                return dbHelper.query(PortForwardDBModel::class.java, map) as ArrayList<PortForwardDBModel>
            }
        }
        return ArrayList<PortForwardDBModel>()
    }


    /**
     * Removes stored rows locally; no request goes to the router. Every entry whose idx matches is
     * deleted by its own database id, so duplicate entries are all removed, while the list passed
     * in is left unchanged.
     */
    fun deletePortForwardingDBRule(dbHelper: DBHelper, portForwardingList: ArrayList<PortForwardDBModel>, idx: String) {
        for (item in portForwardingList) {
            if (item.idx == idx) {
                dbHelper.deleteById(PortForwardDBModel::class.java, item.id)
            }
        }
    }
}
