/*
 * Shows the device categories in a vertical list and sends the user onward to a product choice,
 * with the next screen depending on the hosting activity. Category data comes from the presenter:
 * a network fetch when online, a local load on the dashboard when offline, and an internet-error
 * path otherwise. uiChanges then fills the adapter and stores cable modem specs. A chosen category
 * arrives as a ProductSelectionEvent on the EventBus, which fills the fields the Next button needs
 * before it can navigate. Analytics attributes build up in one shared map that the screen entry
 * and exit events send.
 */
package com.calbevel.sbc.ui.fragment.productcategory

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.model.productcategory.ProductCategoryModel
import com.calbevel.sbc.mvp.presenter.productcategory.ProductCategoryPresenter
import com.calbevel.sbc.mvp.view.productcategory.ProductCategoryView
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.authetication.SplashActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.productcategory.ProductCategoryRecyclerAdapter
import com.calbevel.sbc.ui.events.ProductSelectionEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.listeners.ProductCategoryItemListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.alertdialog.ProductCategoryUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * ProductCategoryFragment is used to define the method to generate, interact and modify the UI behavior.
 */
@MvpContract(model = ProductCategoryModel::class, presenter = ProductCategoryPresenter::class)
class ProductCategoryFragment :
    MvpBaseFragment<ProductCategoryModel, ProductCategoryView, ProductCategoryPresenter>(),
    View.OnClickListener, ProductCategoryView, ProductCategoryItemListener {

    /**
     * Created in setupViews, so uiChanges relies on setupViews having run first; touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var productCategoryAdapter: ProductCategoryRecyclerAdapter
    /**
     * Along with categoryId and categoryName, only onEventBackgroundThread sets this, so it stays
     * empty until the adapter's selection posts an event.
     */
    private var productType: MutableList<ProductCategoryTypeModel> = ArrayList()
    private var categoryId: String = ""
    private var categoryName: String = ""
    /**
     * Never cleared here, so keys added earlier, such as Product_Category_Selection, are sent
     * again with every later entry or exit event.
     */
    private val customAttributeMap = hashMapOf<String, String>()
    /**
     * Stays empty unless the host is DashboardActivity, where it becomes "MESH", "CM_OR_GW" or
     * empty and is handed to the adapter.
     */
    private var deviceModelAdded: String = ""

    override fun layoutResId(): Int {
        return R.layout.fragment_product_category
    }


    override fun onClick(view: View?) {
        view?.also {
            when (it.id) {
                R.id.btn_product_next -> {
                    Log.d("types", "category type" + productType + "/" + categoryName + "/" + categoryId)
                    // Next does nothing until a selection event has supplied both a non-empty
                    // product list and a category id.
                    if (productType.isNotEmpty() && categoryId.isNotEmpty()) {
                        if (activity is OnBoardingActivity) {
                            navigationListener.onboardingNavigationListener.loadFragment(
                                ProductListingFragment(
                                    productType,
                                    categoryId
                                ), true
                            )
                        } else if (activity is DashboardActivity) {
                            // On the dashboard each product type becomes a DeviceData with the
                            // generic modem drawable; any null field passes through toString and
                            // becomes the text "null".
                            val deviceList: ArrayList<DeviceData> = ArrayList()
                            for (i in productType) {
                                deviceList.add(
                                    DeviceData(
                                        i.id.toString(),
                                        i.name.toString(),
                                        false,
                                        i.image.toString(),
                                        R.drawable.ic_generic_modem, i.model.toString(),i.wifiInfo.toString(),true
                                    )
                                )
                            }

                            val routerSelectionFragment = RouterSelectionFragment()
                            val bundle = Bundle()
                            // The converted list reaches RouterSelectionFragment only through its
                            // arguments bundle, under the key product_list.
                            bundle.putParcelableArrayList("product_list", deviceList)
                            routerSelectionFragment.arguments = bundle
                            navigationListener.forDashboard.loadFragmentAdd(
                                routerSelectionFragment
                            )
                        } else {
                            // Any host other than onboarding or dashboard goes through the auth
                            // navigator with the same ProductListingFragment as onboarding.
                            navigationListener.forAuth.loadFragment(
                                ProductListingFragment(
                                    productType,
                                    categoryId
                                ), true
                            )
                        }

                        // These attributes are only stored in the map; they are sent with the next
                        // recorded entry or exit event.
                        addEventAttributes("Product_Category_Selection", "${categoryName}")
                        updateEventAttributes()
                    }
                }
                R.id.ic_back_icon -> {
                    // Resets the stored selection that selPosition writes, using -1 to mean that
                    // no category is selected.
                    Hawk.put("product_category_selected", -1)
                    // When hosted in SplashActivity, back closes the whole activity; otherwise it
                    // pops this fragment off the back stack.
                    if (activity != null && activity is SplashActivity) {
                        activity?.finish()
                    } else {
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
                R.id.need_help -> {
                    val helpDialog =
                        HelpDialogFragment.newInstance(CommonWebPageUrls.mSelectingProductCategory)
                    helpDialog.show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
                }
                R.id.app_help_selection -> {
                    // Like the Next path, this only adds to the attribute map and records no event
                    // by itself.
                    addEventAttributes(
                        "Help_Me_With_Selection",
                        "Select_your_Device_Category_Helpmewithselection"
                    )
                    updateEventAttributes()
                    context?.let {
                        // The dialog is shown only while the fragment has a context, so a click
                        // after detach is ignored.
                        ProductCategoryUtil().infoDialog(
                            it, getString(R.string.Help_me_with_the_selection),
                            getString(R.string.Help_me_with_the_selection_header), getString(R.string.ok),
                            getString(R.string.cancel)
                        )
                    }
                }
            }
        }

    }

    override fun setupViews() {
        requireView().findViewById<Button>(R.id.btn_product_next)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.app_help_selection).setOnClickListener(this)

        // EventBus throws if the same subscriber registers twice, and the catch keeps that from
        // crashing the view setup.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (activity is DashboardActivity) {
            // The lookup runs before the adapter is built because the adapter receives its result
            // at construction.
            deviceModelAdded = getAlreadyAddedDevice()
        }
        productCategoryAdapter = ProductCategoryRecyclerAdapter(requireContext(), this, deviceModelAdded)
        requireView().findViewById<RecyclerView>(R.id.product_category_recycler_view)?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = productCategoryAdapter
        }
        //Check if network is available
        if (isNetworkAvailable()) {
            // The progress bar is shown only on the network path, and uiChanges hides it again.
            showProgress(true)
            presenter.getProductCategory()
        } else if (activity is DashboardActivity) {
            presenter.getProductCategoryLocal()
        } else {
            presenter.handleInternetConnectionCheck("errorTypeTwelve")
        }

        //hide back icon if all devices were removed
        arguments?.let { bundle ->
            if (bundle.containsKey("removed_multiple_devices")) {
                // When the caller reports that every device was removed, the back icon is hidden,
                // so the user cannot go back to a screen with no device.
                if (bundle.getBoolean("removed_multiple_devices", false)) {
                    val backIcon: AppCompatImageView? =
                        requireView().findViewById(R.id.ic_back_icon);
                    if (backIcon != null) {
                        backIcon.visibility = View.GONE;
                    }
                }
            }
        }
        /**Analytics Event*/
        trackScreenEntry("Select_your_Device_Category_Screen_entry")
    }

    override fun onPause() {
        super.onPause()
        // While paused the fragment is off the bus, so selection events posted in that window are
        // lost.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check avoids a double registration when onResume follows the
        // registration made in setupViews.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Banner flags are reset only when leaving from the dashboard.
        if (activity != null && activity is DashboardActivity) {
            ArrisUtils.resetBannerFlags()
        }
        /** Analytics Event **/
        trackScreenExit("Select_your_Device_Category_Screen_exit")
    }

    override fun uiChanges(success: Boolean) {
        // The presenter callback can arrive off the main thread, so the adapter and progress
        // updates are posted to it; requireActivity throws if the fragment is already detached.
        requireActivity().runOnUiThread {
            //Hide progress bar
            showProgress(false)
            val categories = presenter.getProductCategoryDetails().productCategories
            categories?.let { categoryModels ->
                productCategoryAdapter.setItems(categoryModels)
                for (category in categoryModels) {
                    // Only the category with id 3000 has its product types stored, and only when
                    // that list is non-empty.
                    if (category.categoryId == "3000") {
                        if (category.productTypes != null && category.productTypes!!.isNotEmpty()) {
                            saveCMPreferences(category.productTypes!!)
                        }
                    }
                }
            }
        }
    }

    private fun saveCMPreferences(cmList: List<ProductCategoryTypeModel>) {
        // Maps each model to its wifiInfo, so a repeated model keeps the last value: [A to x, A to
        // y] stores {"A":"y"}. A null model throws on the !!, and org.json drops a key whose value
        // is null.
        var hwRevCombo = JSONObject()
        cmList.forEach {
            hwRevCombo.put(it.model!!, it.wifiInfo)
        }
        // Stored as a JSON string under ALL_CM_HW_SPEC, so later readers must parse it back.
        Hawk.put("ALL_CM_HW_SPEC", hwRevCombo.toString())
    }

    override fun errorDetail(
        title: String,
        list: List<String>?,
        desc: String,
        errorCode: String,
        listTroubleShootDescription: String,
        helpUrl: String,
    ) {
    }

    override fun progressStatus(status: Boolean) {}

    override fun updateEventAttributes() {
        // Called before each recorded event so the model and firmware entries are overwritten with
        // current values instead of stale ones.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(eventName: String) {
        updateEventAttributes()
        // Entry and exit send the whole accumulated map, including selection attributes from
        // earlier clicks.
        analyticsManager.recordEvent(eventName, customAttributeMap)
    }

    override fun trackScreenExit(eventName: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(eventName, customAttributeMap)
    }

    override fun trackScreenHelp(eventName: String) {
        updateEventAttributes()
        // Unlike entry and exit, the help event is recorded without the attribute map.
        analyticsManager.recordEvent(eventName)
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread, whatever this method's
     * name suggests.
     */
    @Subscribe
    fun onEventBackgroundThread(productSelectionEvent: ProductSelectionEvent) {
        productType = productSelectionEvent.productList
        categoryId = productSelectionEvent.categoryId
        categoryName = productSelectionEvent.categoryName
        // The event replaces the whole selection, so the latest event wins and no earlier list is
        // merged in.
        Log.d("types", "category type" + productType + "/" + categoryName + "/" + categoryId)
    }

    override fun selPosition(position: Int) {
        // Persists the adapter position under the same key that the back button resets to -1.
        Hawk.put("product_category_selected", position);
    }

    override fun enableNextButton(isEnable: Boolean) {
        // The background is switched along with the enabled state: white when enabled,
        // grey_disable when disabled.
        requireView().findViewById<Button>(R.id.btn_product_next).setEnabled(isEnable)
        if (isEnable) {
            requireView().findViewById<Button>(R.id.btn_product_next)
                .setBackground(context?.let { ContextCompat.getDrawable(it, R.color.white) })
        } else {
            requireView().findViewById<Button>(R.id.btn_product_next)
                .setBackground(context?.let { ContextCompat.getDrawable(it, R.color.grey_disable) })
        }

    }

    /**
     * checking for already added device.
     */
    private fun getAlreadyAddedDevice(): String {
        // Compares each owned device with each multi-device row by serial number, ignoring case.
        // The first matching row with a model decides the result: a mesh model with ishnc true
        // gives MESH, and a cable modem or gateway model gives CM_OR_GW. A matching row that fits
        // none of these is skipped.
        val multiDeviceList: List<MultipleDeviceDBModel> =
            NetworkMapDBOperations.getMultiDeviceList(dbHelper)
        val ownedDeviceList: List<OwnedDevicesDBModel> =
            NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
        if (ownedDeviceList.isNotEmpty() && multiDeviceList.isNotEmpty()) {
            ownedDeviceList.forEach { ownedDevice ->
                multiDeviceList.forEach { device ->
                    if (ownedDevice.serialNumber.equals(device.serial_number, true)) {
                        if (device.deviceModel != null) {
                            if (ArrisUtils.isMeshDevice(device.deviceModel!!) && device.ishnc == true) {
                                return "MESH"
                            } else if (ArrisUtils.isCableModemDeviceModel(device.deviceModel!!)) {
                                return "CM_OR_GW"
                            } else if (ArrisUtils.isGateWaySelected(device.deviceModel!!)) {
                                return "CM_OR_GW"
                            }
                        }
                    }
                }
            }
        }
        // Empty when either list is empty or no matching row classifies, and the adapter receives
        // that empty value.
        return ""
    }
}
