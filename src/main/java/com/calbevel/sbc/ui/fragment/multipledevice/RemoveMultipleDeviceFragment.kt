/*
 * Lets the user pick one main device from the onboarded devices and remove it. setupViews joins
 * the owned-device table with the multi-device records to build the rows. A mesh device only
 * counts as main when ishnc is true, while cable modems and gateways always count. A row tap comes
 * back through removeDevice and stores the index, family and model. The remove button then checks
 * the network and either deletes through the presenter or, for the last main device, asks for
 * confirmation first. When the presenter reports success through showInitialScreen, the cache may
 * be cleared and the list is rebuilt, or the all-removed flow takes over.
 */
package com.calbevel.sbc.ui.fragment.multipledevice

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.mvp.model.multipledevice.RemoveMultipleDevicesModel
import com.calbevel.sbc.mvp.presenter.multipledevice.RemoveMultipleDevicesPresenter
import com.calbevel.sbc.mvp.view.multipledevice.RemoveMultipleDeviceView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import rx.functions.Action1
import java.io.File

@MvpContract(
    model = RemoveMultipleDevicesModel::class,
    presenter = RemoveMultipleDevicesPresenter::class
)
/**
 * Acts as the MVP view for the presenter, as the row listener for its own adapter, and as the
 * click handler for the action buttons.
 */
class RemoveMultipleDeviceFragment : MvpBaseFragment<RemoveMultipleDevicesModel, RemoveMultipleDeviceView, RemoveMultipleDevicesPresenter>(), RemoveMultipleDeviceView, RemoveDeviceListener, View.OnClickListener {
    /**
     * Built in setupViews; showInitialScreen later swaps its rows through setData instead of
     * creating a new adapter.
     */
    private lateinit var deviceListAdapter: DeviceListAdapter
    /**
     * The filtered main-device list. Adapter positions index into it, because the adapter is given
     * the same list both in setupViews and after each refresh.
     */
    lateinit var listOwnedDevice: List<OwnedDevicesDBModel>
    /**
     * A value of -1 means no row is chosen; onClick ignores the remove button while it is
     * negative. showInitialScreen resets it after a successful removal.
     */
    var selectedIndex = -1;
    private var selectedFamily = ""
    /**
     * The raw model string of the chosen row. It decides the cache category in showInitialScreen
     * and names the asset folder deleted in onClick.
     */
    private var selectedDeviceModel = ""
    override fun layoutResId(): Int {
        return R.layout.fragment_remove_multiple_device
    }

    /**
     * The toolbar title is set on the hosting activity's view, not this fragment's. The adapter
     * receives the filtered list for its rows and the full multi-device list, which it uses to
     * look up each serial's model.
     */
    override fun setupViews() {
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.run {
            text = getString(R.string.remove_device_title)
        }

        listOwnedDevice = getMainDeviceList()
        deviceListAdapter = DeviceListAdapter(listOwnedDevice, NetworkMapDBOperations.getMultiDeviceList(dbHelper), this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMultipleDevice).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMultipleDevice).adapter = deviceListAdapter
        requireView().findViewById<Button>(R.id.btn_remove_product).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_reinstall_product).setOnClickListener(this)
        // The reinstall button gets a click listener and is then hidden, and onClick has no branch
        // for it.
        requireView().findViewById<Button>(R.id.btn_reinstall_product).visibility = View.GONE
    }

    /**
     * Walks every owned device against every multi-device record, matching serials without regard
     * to case, and keeps the owned entries whose record qualifies. Because && binds tighter than
     * ||, a mesh model needs ishnc == true, while a cable-modem or gateway model qualifies on its
     * own. Example: owned "ab12" matches record "AB12"; a mesh model with ishnc false is skipped,
     * a cable-modem model is added. The result follows the order of the owned list. If two
     * qualifying records share one serial, that owned device appears twice.
     */
    private fun getMainDeviceList(): List<OwnedDevicesDBModel> {
        // The !! throws if the helper is null, so this must run after dbHelper is set.
        val deviceList = NetworkMapDBOperations.getMultiDeviceList(dbHelper!!)
        val ownedDeviceList = NetworkMapDBOperations.getOwnedDeviceList(dbHelper!!)
        val mainDevice = ArrayList<OwnedDevicesDBModel>()
        for (j in ownedDeviceList) {
            for (i in deviceList) {
                if (j.serialNumber.equals(i.serial_number, ignoreCase = true)) {
                    if (i.deviceModel != null && (ArrisUtils.isMeshDevice(i.deviceModel!!) && i.ishnc == true || ArrisUtils.isCableModemDeviceModel(i.deviceModel!!) || ArrisUtils.isGateWaySelected(i.deviceModel!!))) {
                        mainDevice.add(j)
                    }
                }
            }
        }
        return mainDevice
    }

    /**
     * Runs after the presenter finishes a deletion. It relies on selectedDeviceModel still holding
     * the model of the removed row, because the category is derived from it, not from the serial
     * argument.
     */
    override fun showInitialScreen(serialNumber: String) {

        //Clear the cached data of the removed product unless it is a modem.
        Log.d("ClearCachedDBModel", "" +
                    ArrisUtils.getSelectedRouterCategory(selectedDeviceModel));

        // The category is compared to "MODEM" without regard to case, so only non-modem categories
        // have their cached data cleared.
        if (!ArrisUtils.getSelectedRouterCategory(selectedDeviceModel).equals("MODEM",ignoreCase = true))
        {
            //Clear Caching.
            if (UserDetailsUtils.clearCachedDatabaseByEmailAndProductType(dbHelper, ArrisUtils.getSelectedRouterCategory(selectedDeviceModel)))
            {
                Log.d("ClearCachedDB UI call","DB Cleared")
            } else {
                Log.d("ClearCachedDB UI call","DB Not Cleared")
            }
        }

        // The count is read after the deletion. When it reaches zero, the flag is raised and
        // allDevicsRemoved takes over, and the early return skips the list refresh and the
        // dashboard callback.
        if (ArrisUtils.getMainDeviceCount(dbHelper) == 0) {
            StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
            UserDetailsUtils.allDevicsRemoved(activity, dbHelper)
            return
        }
        // Refreshes listOwnedDevice and the rows from the main-device list and clears the
        // selection before the dashboard is told which category was removed.
        listOwnedDevice = getMainDeviceList()
        selectedIndex = -1
        deviceListAdapter.setData(listOwnedDevice)
        (activity as DashboardActivity).deleteDeviceSuccess(ArrisUtils.getSelectedRouterCategory(selectedDeviceModel))


    }

    /**
     * Called by the adapter when a row is tapped. deviceFamily arrives already reduced to "MESH"
     * or "CM_OR_GW", while deviceModel is the raw model string used for categories and asset
     * paths.
     */
    override fun removeDevice(selectedIndex: Int, deviceFamily: String, deviceModel: String) {
        this.selectedIndex = selectedIndex
        this.selectedFamily = deviceFamily
        this.selectedDeviceModel = deviceModel
    }

    /**
     * Called by the adapter after a tap. It assigns the white color drawable as the background of
     * both buttons; with no context attached, the background becomes null.
     */
    override fun enableNextButton(enable: Boolean) {

        requireView().findViewById<Button>(R.id.btn_remove_product).background = context?.let { ContextCompat.getDrawable(it, R.color.white) }
        requireView().findViewById<Button>(R.id.btn_reinstall_product).background = context?.let { ContextCompat.getDrawable(it, R.color.white) }
    }


    /**
     * Only the remove button is handled, and only once a row has been chosen.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_remove_product -> {
                if (selectedIndex >= 0)
                {
                    // The handler passes only an onNext action to the observable's subscribe. The
                    // index and model are read when the result arrives, not when the button was
                    // pressed.
                    ArrisUtils.hasInternetConnection().subscribe(object : Action1<Boolean> {
                        override fun call(internet: Boolean) {
                            LoggerUtil.loggerResponse("remove_device", "hasInternet " + internet.toString())

                            if (internet){

                                // When exactly one main device remains, removal waits for the
                                // confirmation dialog. Otherwise the presenter deletes at once and
                                // the local asset folder for the model is removed. Example: model
                                // "SB8200" deletes filesDir/external_assets/SB8200.
                                if (ArrisUtils.getMainDeviceCount(dbHelper) == 1) {
                                    showAlertDialog()
                                } else {
                                    // The !! throws if the chosen owned device has no serial.
                                    presenter.deleteOnBoardedDevice(listOwnedDevice[selectedIndex].serialNumber!!, dbHelper)
                                    ArrisApplication.getInstance().appConfigManager.deleteRecursively(File( ArrisApplication.getInstance().appConfigManager.application.filesDir.absolutePath+ File.separator+"external_assets"+ File.separator+selectedDeviceModel))
                                }
                            } else {
                                // With no connection, nothing is deleted and only the alert is
                                // shown.
                                AlertDialogUtil().postOnBoardingAlert(getString(R.string.remove_device), getString(R.string.no_internet_connection), requireContext(), ContextCompat.getDrawable(requireContext(), R.drawable.ic_alert_icon))// show alert when there is no internet connection
                            }
                        }
                    })
                }

            }
        }
    }

    /**
     * Wraps the delete in the dialog's ok handler. The connection is checked again when ok is
     * pressed, and the critical-dialog timer is resumed on both ok and cancel.
     */
    private fun showAlertDialog() {
        showAlertToRemoveDevice(object : AlertdialogListner {
            override fun handleOk() {
                if (NetworkUtil.updateInternetCheck()) {
                    presenter.deleteOnBoardedDevice(listOwnedDevice[selectedIndex].serialNumber!!, dbHelper)
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                }
            }

            override fun handleCancel() {
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            }
        })
    }


    /**
     * Alert asking the user to confirm removing the last main device
     */
    private fun showAlertToRemoveDevice(listner: AlertdialogListner) {
        // The dialog is not cancelable, so it closes only through its buttons. It carries two
        // listeners with the same delete-and-resume steps: the one passed in and a navigation
        // listener.
        val alertDialog = AlertNotifyDialogFragment(requireActivity())
        alertDialog.setListner(listner)
        alertDialog.setCancelable(false)
        alertDialog.setLayout(R.layout.dialog_remove_multi_device)
        alertDialog.handleInitLaunchCase(false)
        // Called before the dialog is shown. The ok and cancel handlers later call
        // criticalDialogHandler with RESUME.
        ArrisUtils.handleCriticalPopups()
        alertDialog.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {
                if (NetworkUtil.updateInternetCheck()) {
                    presenter.deleteOnBoardedDevice(listOwnedDevice[selectedIndex].serialNumber!!, dbHelper)
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                }
            }

            override fun onAlertCanenlPreesed() {
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            }

            // Left empty; this dialog takes no action for the triband callback.
            override fun needTribandCall() {

            }

        })
        alertDialog.show()
    }

    /**
     * The response and destination are ignored, and a generic failure dialog is shown. If the
     * fragment is detached, context is null and nothing is shown.
     */
    override fun showAPiErrorResponse(responseObject: Any?, destinationId: String?) {
        context?.run {
            AlertDialogUtil().errorSetFailDialog(getString(R.string.remove_device_generic_error_msg), this)
        }
    }

    /**
     * Holds the selection in each item's isSelected flag rather than in its own field.
     * multiDeviceList stays fixed while myDataset is replaced through setData.
     */
    class DeviceListAdapter(var myDataset: List<OwnedDevicesDBModel>, var multiDeviceList: List<MultipleDeviceDBModel>, private var removeDeviceListener: RemoveDeviceListener) : RecyclerView.Adapter<DeviceListAdapter.MyViewHolder>() {

        /**
         * Looks up each child view once at creation, so binding does not search the row layout
         * again.
         */
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val routerImage: AppCompatImageView = view.findViewById(R.id.router_image)
            val tvModelNumber: TextView = view.findViewById(R.id.tv_model_number)
            val productSelectionItemRouterName: TextView = view.findViewById(R.id.product_selection_item_router_name)
            val productRouterName: TextView = view.findViewById(R.id.product_router_name)
            val radioButtonProductRemove: AppCompatImageView = view.findViewById(R.id.radioButton_product_remove)
            val productSelectionContainer: ConstraintLayout = view.findViewById(R.id.product_selection_container)
            val productRouterTriband: TextView = view.findViewById(R.id.product_router_triband)
            val modemRouterName: TextView = view.findViewById(R.id.modem_router_name)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_remove_multiple_device, parent, false)
            )
        }

        /**
         * For each row, looks up the model by serial and decides visibility, fills the labels and
         * sets the check mark. The tap listener captures this binding's position, and it is
         * replaced whenever the row is bound again.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val ownedDevicesDBModel = myDataset[position]
            val context = holder.itemView.context
            // Both lookups use !!, so a row whose owned device has no serial throws here.
            val deviceFamily = getDeviceModel(multiDeviceList, ownedDevicesDBModel.serialNumber!!)
            val isMainDevice = isMainDevice(multiDeviceList, ownedDevicesDBModel.serialNumber!!)
            setDeviceDetails(holder, deviceFamily, context)
            selectCheckMark(ownedDevicesDBModel, holder)
            holder.productSelectionContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    removeDeviceListener.removeDevice(position, getFamilyType(deviceFamily), deviceFamily)
                    // Makes the selection exclusive: only the tapped index is set true, and every
                    // other item is set false.
                    for (i in myDataset.indices) {
                        val isSelected = i == position
                        myDataset[i].isSelected = isSelected
                    }
                    removeDeviceListener.enableNextButton(true)
                    // Rebinds every row so that each check mark matches the new flags.
                    notifyDataSetChanged()
                }
            })

            // Rows whose serial does not pass the same main-device rule used by getMainDeviceList
            // are hidden with GONE instead of being removed from the data.
            if (isMainDevice) {
                holder.itemView.visibility = View.VISIBLE
            } else {
                holder.itemView.visibility = View.GONE

            }

        }

        /**
         * Any model that isMeshDevice accepts becomes "MESH". Every other model, including an
         * empty one, becomes "CM_OR_GW".
         */
        private fun getFamilyType(deviceFamily: String): String {
            if (ArrisUtils.isMeshDevice(deviceFamily)) {
                return "MESH"
            }
            if (ArrisUtils.isCableModemDeviceModel(deviceFamily)) {
                return "CM_OR_GW"
            }
            return "CM_OR_GW"
        }

        /**
         * Maps a model string to a model label, a name, a triband label, a product line and a
         * drawable. Paired models share values, so "W133" and "W31" both show "W133/W31". An
         * unknown model gets empty strings and -1.
         */
        private fun setDeviceDetails(holder: MyViewHolder, deviceFamily: String, context: Context) {

            val tv_deviceModelNumber: String
            val tv_deviceName: String
            val tv_tribandName: String
            val tv_productRouterName: String
            val img: Int
            when (deviceFamily) {

                "W133" -> {
                    tv_deviceModelNumber = "W133/W31"
                    tv_deviceName = context.getString(R.string.ax_11000)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_6)
                    tv_productRouterName = context.getString(R.string.max_pro_mesh_wi_fi_6_system)
                    img = R.drawable.ic_ax_7800
                }
                "W130" -> {
                    tv_deviceModelNumber = "W130/W30"
                    tv_deviceName = context.getString(R.string.ax_7800)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_6)
                    tv_productRouterName = context.getString(R.string.max_pro_mesh_single_router_system)
                    img = R.drawable.ic_single_router_small
                }
                "W121" -> {
                    tv_deviceModelNumber = "W121/W21"
                    tv_deviceName = context.getString(R.string.ax_6600)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_6)
                    tv_productRouterName = context.getString(R.string.max_pro_woba)
                    img = R.drawable.ic_woba_router_image
                }
                "WC4T" -> {
                    tv_deviceModelNumber = "WC4T/WC4S"
                    tv_deviceName = context.getString(R.string.ac_3800)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_5)
                    tv_productRouterName = context.getString(R.string.max_pro_woba_dash)
                    img = R.drawable.ic_arris_dash
                }
                "W31" -> {
                    tv_deviceModelNumber = "W133/W31"
                    tv_deviceName = context.getString(R.string.ax_11000)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_6)
                    tv_productRouterName = context.getString(R.string.max_pro_mesh_wi_fi_6_system)
                    img = R.drawable.ic_ax_7800
                }
                "W30" -> {
                    tv_deviceModelNumber = "W130/W30"
                    tv_deviceName = context.getString(R.string.ax_7800)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_6)
                    tv_productRouterName = context.getString(R.string.max_pro_mesh_single_router_system)
                    img = R.drawable.ic_single_router_small
                }
                "W21" -> {
                    tv_deviceModelNumber = "W121/W21"
                    tv_deviceName = context.getString(R.string.ax_6600)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_6)
                    tv_productRouterName = context.getString(R.string.max_pro_woba)
                    img = R.drawable.ic_woba_router_image
                }
                "WC4S" -> {
                    tv_deviceModelNumber = "WC4T/WC4S"
                    tv_deviceName = context.getString(R.string.ac_3800)
                    tv_tribandName = context.getString(R.string.tri_band_wifi_5)
                    tv_productRouterName = context.getString(R.string.max_pro_woba_dash)
                    img = R.drawable.ic_arris_dash
                }
                "SBV2402" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sbv2402)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.sbv2402
                }
                "SBG8300" -> {
                    tv_deviceModelNumber = context.getString(R.string.wifi_cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sbg8300)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_1)
                    img = R.drawable.ic_gateway_main_router_gob
                }
                "SBV3202" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sbv3202)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.sbv3202
                }
                "SBG6950AC2" -> {
                    tv_deviceModelNumber = "SBG6950AC2"
                    tv_deviceName = context.getString(R.string.wifi_cable_modem)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.ic_sbg_6950_ac_2_dashboard
                }
                "SBG7580AC" -> {
                    tv_deviceModelNumber = "SBG7580AC"
                    tv_deviceName = context.getString(R.string.wifi_cable_modem)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.ic_sbg_7580_dashboard
                }
                "SBG7400AC2" -> {
                    tv_deviceModelNumber = "SBG7400AC2"
                    tv_deviceName = context.getString(R.string.wifi_cable_modem)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.ic_sbg_7400_ac_2_dashboard
                }
                "SBG7600AC2" -> {
                    tv_deviceModelNumber = "SBG7600AC2"
                    tv_deviceName = context.getString(R.string.wifi_cable_modem)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.ic_sbg_7600_ac_2_dashboard
                }
                "SBG10" -> {
                    tv_deviceModelNumber = "SBG10"
                    tv_deviceName = context.getString(R.string.wifi_cable_modem)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.ic_sbg_10_dashboard
                }

                "SB6141" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sb6141)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.sb6141
                }
                "SB6183" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sb6183)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.sb6183_black
                }
                "SB6190" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sb6190)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.sb6190_black
                }
                "SB6121" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sb6121)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_0)
                    img = R.drawable.sb6121
                }
                "SB8200" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_sb8200)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_1)
                    img = R.drawable.sb8200
                }
                "G34" -> {
                    tv_deviceModelNumber = context.getString(R.string.wifi_cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_G34)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_1)
                    img = R.drawable.ic_g_34_right
                }
                "T25" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_t25)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_1)
                    img = R.drawable.t25
                }
                "S33" -> {
                    tv_deviceModelNumber = context.getString(R.string.cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_s33)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_1)
                    img = R.drawable.modem_s33
                }
                "G36" -> {
                    tv_deviceModelNumber = context.getString(R.string.wifi_cable_modem)
                    tv_deviceName = context.getString(R.string.surfboard_G36)
                    tv_tribandName = ""
                    tv_productRouterName = context.getString(R.string.docsis_3_1)
                    img = R.drawable.ic_g_36_right
                }
                else -> {
                    tv_deviceModelNumber = ""
                    tv_deviceName = ""
                    tv_tribandName = ""
                    tv_productRouterName = ""
                    img = -1
                }
            }

            // A non-empty triband label selects the router layout, with triband and name views
            // shown. An empty label selects the modem layout, with the name moved into
            // modemRouterName.
            if (tv_tribandName.isNotEmpty()) {
                holder.productRouterTriband.visibility = View.VISIBLE
                holder.productSelectionItemRouterName.visibility = View.VISIBLE
                holder.modemRouterName.visibility = View.GONE
                holder.productRouterTriband.text = tv_tribandName
            } else {
                holder.productRouterTriband.visibility = View.GONE
                holder.productSelectionItemRouterName.visibility = View.GONE
                holder.modemRouterName.visibility = View.VISIBLE
                holder.modemRouterName.text = tv_deviceName
            }

            holder.tvModelNumber.text = tv_deviceModelNumber
            // This is set even when the view is GONE, so switching layouts later already finds the
            // text in place.
            holder.productSelectionItemRouterName.text = tv_deviceName
            holder.productRouterName.text = tv_productRouterName
            // With -1, the image is left untouched, so a recycled holder keeps the drawable from
            // its previous binding.
            if (img != -1) holder.routerImage.setImageResource(img)

        }

        override fun getItemCount() = myDataset.size

        /**
         * Replaces the list reference and rebinds every row. The fragment passes the same list it
         * keeps in listOwnedDevice, so positions stay aligned with it.
         */
        fun setData(deviceList: List<OwnedDevicesDBModel>) {
            myDataset = deviceList
            notifyDataSetChanged()
        }

        /**
         * The !! throws if isSelected is null on the item.
         */
        private fun selectCheckMark(ownedDevicesDBModel: OwnedDevicesDBModel, holder: MyViewHolder) {
            if (ownedDevicesDBModel.isSelected!!) {
                holder.radioButtonProductRemove.setImageResource(R.drawable.ic_check_mark)
            } else {
                holder.radioButtonProductRemove.setImageResource(R.drawable.ic_uncheck_mark)
            }
        }

        /**
         * Returns the model of the first record whose serial matches without regard to case, or ""
         * when none matches. The !! throws if the matched record has a null model.
         */
        private fun getDeviceModel(multiDeviceList: List<MultipleDeviceDBModel>, serialNumber: String): String {
            for (i in multiDeviceList) {
                if (i.serial_number.equals(serialNumber, ignoreCase = true)) {
                    return i.deviceModel!!
                }
            }
            return ""
        }

        /**
         * Skips records with a null model and returns true at the first match that passes the
         * main-device rule; mesh models also need ishnc == true.
         */
        private fun isMainDevice(multiDeviceList: List<MultipleDeviceDBModel>, serialNumber: String): Boolean {
            for (i in multiDeviceList) {
                if (i.deviceModel != null && i.serial_number.equals(serialNumber, ignoreCase = true)) {
                    if (ArrisUtils.isMeshDevice(i.deviceModel!!) && i.ishnc == true || ArrisUtils.isCableModemDeviceModel(i.deviceModel!!) || ArrisUtils.isGateWaySelected(i.deviceModel!!)) {
                        return true
                    }

                }
            }
            return false
        }

    }

    /**
     * These analytics hooks are required by the view contract; here each has an empty body.
     */
    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenEntry(eventName: String?) {

    }

    override fun trackScreenExit(eventName: String?) {

    }

    override fun trackScreenHelp(eventName: String?) {

    }

    /**
     * Re-runs the removal flow by simulating a tap on the remove button. It does nothing while
     * selectedIndex is -1, and it repeats the connection check each time.
     */
    fun refreshAPIs (){
        requireView().findViewById<Button>(R.id.btn_remove_product).performClick()
    }

}
