/*
 * Shows the parental-control trusted devices stored in the local database and lets the user add
 * devices from the router's device list, up to two, or remove them. Each onResume reloads the
 * trusted list through the presenter, reloads the router's devices, updates the toolbar count and
 * switches between the empty-state layout and the list. An add runs through addTrustedDeviceDialog
 * and updateTrustedFilter, and a delete runs through selPosition and the delete dialog; both end
 * in presenter requests. showResponse handles the replies. The fields trustedList and
 * isDeleteDevice carry the pending operation from the request to its reply, where they decide what
 * is re-sent and which toast appears.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.superset.TrustedDeviceMacBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.models.ContentFilterModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalContentTrustedView
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCTrustedDeviceDBModelGOB
import com.calbevel.sbc.ui.adapters.parentalcontrol.TrustedDeviceListAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.TrustedDeviceAlertDialog
import com.orhanobut.hawk.Hawk

@MvpContract(
    presenter = ParentalControlPresenter::class,
    model = ParentalControlModel::class
)

class TrustedDeviceFragment :
    MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(),
    View.OnClickListener, ParentalContentTrustedView, ParentalControlView {

    private lateinit var trustedRecyclerAdapter: TrustedDeviceListAdapter
    /**
     * Holds the pending operation's payload. It is an ArrayList<DeviceInfoDB> after an add and a
     * PCTrustedDeviceDBModelGOB after a delete. Because it is lateinit, showResponse may only read
     * it after one of those calls has set it.
     */
    private lateinit var trustedList: Any
    /**
     * Picks the toast text once the trusted list comes back. It is cleared after the removal toast
     * and on every new add.
     */
    private var isDeleteDevice = false
    /**
     * Replaced by initRouterList only when a router exists; with no router it keeps its previous
     * contents.
     */
    private var allDeviceList = ArrayList<DeviceInfoDB>()
    private var deviceList = ArrayList<DeviceInfoDB>()
    /**
     * Trusted devices as last read from the database; its size drives the two-device limit and the
     * toolbar count.
     */
    private var parentalControlTrustedDeviceList: ArrayList<PCTrustedDeviceDBModelGOB> =
        ArrayList()
    /**
     * Collects analytics attributes across calls; a repeated key overwrites the earlier value.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()


    override fun setupViews() {
        (navigationListener).forDashboard.handleBottomBar(true)

        // The list may still be empty here, so the count can read 0 until updateTrustedDeviceItem
        // runs in onResume.
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.let {
            it.text =
                String.format(
                    getString(R.string.parental_control_trusted_device),
                    parentalControlTrustedDeviceList.size
                )
        }

        // Must be assigned before onResume, because updateTrustedDeviceItem calls setItem on this
        // lateinit adapter.
        trustedRecyclerAdapter = TrustedDeviceListAdapter(this)

        requireView().findViewById<RecyclerView>(R.id.trusted_device_recycler_view)
            ?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = trustedRecyclerAdapter
            }
        requireView().findViewById<Button>(R.id.trusted_device_add_device_button)
            .setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        updateTrustedDeviceItem()
    }

    override fun onClick(v: View?) {
        v?.let { nonnullv ->
            when (nonnullv.id) {

                R.id.trusted_device_add_device_button -> {
                    // At most two trusted devices are allowed
                    if (parentalControlTrustedDeviceList.size >= 2) {
                        // The check uses the list from the last refresh. With 2 trusted devices
                        // this error shows; with 1 the add dialog opens.
                        val message = getString(R.string.device_maximum_exceeds)
                        showTrustedErrorDialog(message)
                        return
                    } else {
                        addTrustedDeviceDialog()
                    }
                }

            }
        }
    }

    /**
     * Uses only the first router returned and asks for its "all" device list.
     */
    private fun initRouterList() {
        val routerDetails = NetworkMapDBOperations.getRouterDetails(
            dbHelper
        )
        if (routerDetails.isNotEmpty()) {
            val routers = routerDetails[0]
            allDeviceList = NetworkMapDBOperations.getDeviceList(
                dbHelper,
                routers,
                "all"
            ) as ArrayList<DeviceInfoDB>
        }

        saveLog("RouterList from DB = $allDeviceList")
    }

    /**
     * Rebuilds the list of devices that can be offered. If every router device is already trusted,
     * or there are none, the empty-device error shows instead of the dialog.
     */
    private fun addTrustedDeviceDialog() {
        // Empties the old list before the variable is pointed at the freshly filtered one.
        deviceList.clear()
        initRouterList()
        deviceList = updateCurrentConnectedDevice(allDeviceList)
        saveLog("Active Device List = $deviceList")

        if (deviceList.size <= 0) {
            val message = getString(R.string.device_empty)
            showTrustedErrorDialog(message)
        } else {
            activity?.let {
                context?.let { cx ->
                    TrustedDeviceAlertDialog(parentalControlTrustedDeviceList).showAddDeviceDialog(
                        it, cx, deviceList, this
                    )
                }
            }
        }
    }

    /**
     * Returns the given devices without those that are already trusted.
     */
    private fun updateCurrentConnectedDevice(alldevices: ArrayList<DeviceInfoDB>): ArrayList<DeviceInfoDB> {
        // Copies the input first and removes matches from the copy, so the list being iterated is
        // never modified. Example: devices A, B, C with B's MAC trusted gives A, C. The MAC
        // comparison is case-sensitive.
        val currentConnectedDevice = ArrayList<DeviceInfoDB>()
        for (i in 0 until alldevices.size) {
            currentConnectedDevice.add(alldevices[i])
        }
        for (connectedDevice in alldevices) {
            for (tdList in parentalControlTrustedDeviceList) {
                if (tdList.mac.equals(connectedDevice.macaddress, false)) {
                    Log.d("TAG", "DEVICE INFO device List actual" + connectedDevice.devicetype)
                    currentConnectedDevice.remove(connectedDevice)
                }
            }
        }
        return currentConnectedDevice
    }

    private fun showTrustedErrorDialog(message: String) {
        ArrisUtils.errorDialog(message, requireContext(), requireContext().getString(R.string.ok))
    }


    /**
     * Receives the devices chosen in the add dialog. It stores them so a LoginResponse can re-send
     * the same request, and records each device's friendly name in Hawk keyed by MAC address. It
     * then sends them together with the current trusted count.
     */
    override fun updateTrustedFilter(list: ArrayList<DeviceInfoDB>) {
        trustedList = list
        isDeleteDevice = false
        showProgress(true)
        for (item in list.iterator()) {
            Hawk.put(item.macaddress, item.friendlyname)
        }

        presenter.setModifyTrustedDeviceMac(list, parentalControlTrustedDeviceList.size)

    }

    /**
     * deleteList must be a PCTrustedDeviceDBModelGOB or the cast throws. Its Hawk name entry is
     * deleted here, before the confirmation dialog, which receives the presenter to issue the
     * request.
     */
    override fun selPosition(deleteList: Any, type: String) {

        trustedList = deleteList
        isDeleteDevice  = true
        Hawk.delete((deleteList as PCTrustedDeviceDBModelGOB).mac)
        activity?.let {

            TrustedDeviceAlertDialog(parentalControlTrustedDeviceList).showDeleteDialog(it, requireContext(), deleteList, presenter)
        }
    }

    /**
     * Reloads the trusted devices and router devices from the database and redraws the screen.
     * Example: 0 trusted devices shows the no-rules layout and hides the list; 1 or 2 devices do
     * the reverse.
     */
    private fun updateTrustedDeviceItem() {
        parentalControlTrustedDeviceList = presenter.getParentalControlTrustedDeviceGOB(dbHelper)

        initRouterList()

        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.let {
            it.text =
                String.format(
                    getString(R.string.parental_control_trusted_device),
                    parentalControlTrustedDeviceList.size
                )
        }
        saveLog("Trsuted device from DB = $parentalControlTrustedDeviceList")
        if (parentalControlTrustedDeviceList.size != 0) {
            setTrustedVisibility(View.GONE, View.VISIBLE)
            trustedRecyclerAdapter.setItem(parentalControlTrustedDeviceList, allDeviceList)
        } else {
            setTrustedVisibility(View.VISIBLE, View.GONE)
        }
    }

    /**
     * Takes View visibility constants for the empty-state layout and the list, in that order.
     */
    private fun setTrustedVisibility(noDeviceVisibility: Int, recyclerViewVisibility: Int) {
        requireView().findViewById<LinearLayout>(R.id.trusted_device_no_rules)?.visibility =
            noDeviceVisibility
        requireView().findViewById<RecyclerView>(R.id.trusted_device_recycler_view)?.visibility =
            recyclerViewVisibility
    }


    /**
     * Common interface method to handle response data from presenter
     * @param response response object
     * @param apiType API tag name
     */
    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        saveLog("Response show" + response + "apiTYpe =" + apiType)
        // A LoginResponse re-sends the pending request for the given apiType, a String triggers a
        // fetch of the trusted MACs, and a TrustedDeviceMacBaseModel carries the final list. Any
        // other type is ignored.
        if (response is LoginResponse) {
            when (apiType) {
                "MODIFY_TRUSTED_DEVICE_LIST" -> {
                    // Relies on the last action having been an add; otherwise the cast of
                    // trustedList fails.
                    presenter.setModifyTrustedDeviceMac(trustedList as ArrayList<DeviceInfoDB>, parentalControlTrustedDeviceList.size)
                }

                "DELETE_TRUSTED_DEVICE_LIST" -> {
                    presenter.setDeleteTrustedDeviceMac(trustedList)
                }
            }
        } else {
            if(response is String){
                // The reply is not inspected; any String simply leads to a request for the current
                // trusted-device list.
                presenter.getTrustedDeviceMac()
            }else if (response is TrustedDeviceMacBaseModel) {
                val trustedDeviceResponse = response
                showProgress(false)
                // A SessionTimeout or SessionInvalid status, matched case-insensitively, starts a
                // login for the same apiType. It returns before anything is saved or toasted.
                trustedDeviceResponse.status?.let { status ->
                    if (status.equals("SessionTimeout", true)
                        || status.equals("SessionInvalid", true)
                    ) {
                        presenter.getLCARATLogin(apiType)
                        return
                    }
                }

                saveLog("Response trusted list = " + trustedDeviceResponse.trustedDevice)

                // The returned list is written to the database, using allDeviceList alongside it.
                // The toast and refresh below still run when trustedDevice is null.
                trustedDeviceResponse.trustedDevice?.let {
                    presenter.saveParentalControlTrustedDeviceGOB(
                        it, dbHelper, allDeviceList
                    )
                }
                if (isDeleteDevice) {
                    Toast.makeText(context, getString(R.string.device_remove), Toast.LENGTH_LONG)
                        .show()
                    isDeleteDevice = false
                } else {
                    Toast.makeText(context, getString(R.string.device_add), Toast.LENGTH_LONG)
                        .show()
                }
                // Re-reads the database just written, so the list and the title count reflect the
                // server's reply.
                updateTrustedDeviceItem()
            }
        }
    }

    /**
     * Common interface method to handle error message
     * @param response Error message
     * @param apiTag API tag.
     */
    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        // Clears progress and shows a generic failure toast. trustedList and isDeleteDevice keep
        // their values for the next attempt.
        showProgress(false)
        Toast.makeText(context, getString(R.string.failed_response), Toast.LENGTH_LONG).show()
    }

    override fun layoutResId(): Int {
        return R.layout.parental_trusted_device
    }

    override fun getAllFingDevices(): MutableList<FingDeviceDB> {

        // Returns a new empty list on every call.
        var arlistFing = ArrayList<FingDeviceDB>()

        return arlistFing
    }

    override fun getDBHHelper(): DBHelper {
        return dbHelper
    }

    override fun uiChanges(s: String) {}

    override fun updateHitCount(mac: String) {
    }

    /**
     * Base interface method to track screen exit
     * @param name Name of the screen which implementing the ScreenName interface
     */
    override fun trackScreenExit(name: String) {
        // Adds model name and firmware version to the shared map before the event is sent.
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Interface method to add event attributes in HashMap
     * @param key String key of the attributes
     * @param value String value associated with the key
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value

    }

    /**
     * Interface method to add model name and firmware version to event attributes
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    private fun saveLog(msg: String) {
        // Every entry from this screen is logged under the "TrustedFilterResponse" label.
        ArrisLog.saveLog(TagUtil.shortFrom(this), "TrustedFilterResponse", msg)
    }
    /**
     * This and the following overrides have empty bodies, so these callbacks cause no action on
     * this screen.
     */
    override fun pauseInternetForAllDevices() {
    }

    override fun pauseProfile() {
    }

    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {
    }

    override fun updateContentFilter(filterModel: ContentFilterModel, mSelectedTabIndex: String) {
    }

    override fun updateProfileModel(profileName: String) {
    }

    override fun trackScreenEntry(name: String) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun showApiResponse(response: Any) {
    }

}
