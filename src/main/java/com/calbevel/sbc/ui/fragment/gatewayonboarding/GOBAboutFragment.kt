/*
 * Shows an About screen for the onboarded modem or gateway: per-model view methods set the device
 * image and fill the model name, firmware, serial and MAC text fields. Cable-modem models read
 * these from Hawk keys, while gateway models read the first row of the router details table.
 * setupViews starts the flow by asking the presenter to refresh the view and fetch the About
 * screen's post-onboarding details, which uiChanges applies. A shared customAttributeMap collects
 * model and firmware attributes that are logged on screen entry and exit, and the licence button
 * opens a help dialog whose content depends on connectivity.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.BuildConfig
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.presenter.navigationdrawer.NavigationDrawerPresenter
import com.calbevel.sbc.mvp.view.navigationdrawer.NavigationDrawerView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.NavigationDrawerFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.android.synthetic.main.gob_about_router.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Binds this fragment to the navigation drawer's model, presenter and screen-map entry, so it
 * implements NavigationDrawerView and receives that contract's per-model callbacks.
 */
@MvpContract(model = NavigationDrawerModel::class, presenter = NavigationDrawerPresenter::class, screenMapEntry = NavigationDrawerFragment::class)
class GOBAboutFragment : MvpBaseFragment<NavigationDrawerModel, NavigationDrawerView, NavigationDrawerPresenter>(), NavigationDrawerView, View.OnClickListener {

    /**
     * Left empty because the only click listener, for the licence button, is attached in
     * setupViews.
     */
    override fun setOnClickListener() {}

    /**
     * Only the licence button is handled; the non-null assertion throws if a null view is passed.
     */
    override fun onClick(v: View?) {
        //Open the licence (EULA) dialog.
        if (v!!.id == R.id.btnGOBViewLicense) {

            // Online, the dialog loads the common EULA URL with the agree-button setting and the
            // EULA update flags are cleared; offline, EULA_TO_BE_SHOWN is cleared and the dialog
            // is built from an empty string instead.
            ArrisUtils.hasInternetConnection().subscribe { hasInternet: Boolean ->
                if (hasInternet) {
                    val eulaDialog = HelpDialogFragment.newInstance(ArrisUtils.getCommonEulaUrl(), ArrisUtils.getEulaShowAgreeButton())
                    eulaDialog.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                    ArrisApplication.getInstance().getAppConfigManager().updateAvailable = false
                    Hawk.put("IS_EULA_CHANGED", false)
                } else {
                    Hawk.put("EULA_TO_BE_SHOWN", false)
                    val eulaDialog = HelpDialogFragment.newInstance("")
                    eulaDialog.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }
            }
        }
    }

    /**
     * Sets the S33 extender image, then reuses the cable-modem text layout.
     */
    override fun updateModemSB33Views() {
        ivWobaImage.setImageResource(R.drawable.ic_extender_s33)
        updateCommonCMViews()
    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {

    }

    override fun showResponse(response: Any?, apiType: String) {

    }

    override fun layoutResId(): Int {
        return R.layout.gob_about_router
    }

    /**
     * Order matters: the view is refreshed before the screen details request, so a missing
     * configured image still leaves a model image shown. Entry analytics are logged before the
     * listener is attached.
     */
    override fun setupViews() {
        presenter?.updateView()
        presenter.getPostOnBoardingDetails(ScreenNamesConst.SCREEN_POST_ONBOARDING_ABOUT)

        trackScreenEntry("About_Screen_entry")

        btnGOBViewLicense.setOnClickListener(this)
    }

    /**
     * Builds the model label from the string resource, a space and the saved SELECTED_MODEM value,
     * which falls back to an empty string when absent. The firmware row is hidden because this
     * path has no firmware value to show.
     */
    private fun updateCommonCMViews() {
        val modelName = getString(R.string.model_name_) + " " + Hawk.get("SELECTED_MODEM", "")
        tv_model_name?.text = modelName
        tv_firmware_version?.visibility = View.GONE
    }

    /**
     * Unlike the other cable modems, SB8300 takes the gateway path with
     * ArrisUtils.routerSelectedModel and keeps the current image.
     */
    override fun updateSB8300ModemViews() {
        val modelName = (getString(R.string.model_name_)) + " " + ArrisUtils.routerSelectedModel
        updateCommonGatewaysViews(modelName)
    }

    override fun updateSB6121ModemViews() {
        ivWobaImage?.setImageResource(R.drawable.sb6121)
        updateCommonCMViews()
    }

    override fun updateSB6141ModemViews() {
        ivWobaImage?.setImageResource(R.drawable.sb6141)
        updateCommonCMViews()
    }

    /**
     * The presenter chooses the colour variant, which is applied through updateSB6183WhiteModem or
     * updateSB6183BlackModem.
     */
    override fun updateSB6183ModemViews() { //SB6183 specific changes
        presenter?.updateSB6183Modem()
        updateCommonCMViews()
    }

    override fun updateSB6190ModemViews() {
        presenter?.updateSB6190Modem()
        updateCommonCMViews()
    }

    override fun updateSB8200ModemViews() { //SB8200 specific changes
        ivWobaImage?.setImageResource(R.drawable.sb8200)
        updateCommonCMViews()
    }

    override fun updateSBV2402ModemViews() {//SBV2402 specific changes
        //1. change image
        ivWobaImage?.setImageResource(R.drawable.sbv2402)
        //2. remove firmware field
        updateCommonCMViews()
        //3. Increase image size
        if (ivWobaImage != null) {
            // These values are pixels written straight into the existing layout params, so the
            // enlarged size takes effect on the next layout pass.
            val height = 350
            val width = 350
            ivWobaImage.layoutParams.height = height
            ivWobaImage.layoutParams.width = width
        }
    }

    override fun updateSBV3202ModemViews() {//SBV3202 specific changes
        //1. change image
        ivWobaImage?.setImageResource(R.drawable.sbv3202)
        //2. remove firmware field
        updateCommonCMViews()
        //3. Increase image size
        if (ivWobaImage != null) {
            val height = 350
            val width = 350
            ivWobaImage.layoutParams.height = height
            ivWobaImage.layoutParams.width = width
        }
    }

    override fun updateT25ModemViews() {
        ivWobaImage?.setImageResource(R.drawable.t25)
        updateCommonCMViews()
    }

    /**
     * Toolbar changes run only while an activity is attached. Serial and MAC are shown only when
     * their Hawk keys exist, otherwise the fields keep their previous text.
     */
    override fun setCommonView() {
        if (activity != null) {
            requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text = ""
            requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_remote_lca).visibility = View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility = View.GONE
        }

        /*Serial number*/
        if(Hawk.contains("SERIAL_NUMBER")) {
            val mutableSerialNumber = Hawk.get("SERIAL_NUMBER", "")
            val serialNumber = getString(R.string.serial_number_) + " " + mutableSerialNumber.trim()
            tv_serial_number.text = serialNumber
        }

        /*MAC Address*/
        if(Hawk.contains("ROUTER_MAC_ADDRESS")) {
            val mutableMacId = Hawk.get("ROUTER_MAC_ADDRESS", "")
            // Splits the stored MAC into two-character pairs joined by colons, for example
            // "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6".
            val macId = mutableMacId.chunked(2).joinToString(":")
            val macAddress = getString(R.string.mac_address_) + " " + macId.trim()
            tv_mac_address.text = macAddress
        }

        // The app version comes from the build configuration, so it is shown whatever the device
        // model.
        val mutableAppVersion = BuildConfig.VERSION_NAME
        val appVersion = getString(R.string.app_version_text) + " " + mutableAppVersion.trim()
        tv_app_version.text = appVersion
    }

    override fun updateSB6183WhiteModem() {
        ivWobaImage?.setImageResource(R.drawable.sb6183_white)
    }

    override fun updateSB6183BlackModem() {
        ivWobaImage?.setImageResource(R.drawable.sb6183_black)
    }

    override fun updateSB6190WhiteModem() {
        ivWobaImage?.setImageResource(R.drawable.sb6190_white)
    }

    override fun updateSB6190BlackModem() {
        ivWobaImage?.setImageResource(R.drawable.sb6190_black)
    }

    /**
     * The title always comes from the screen details. The image path is resolved for the
     * post-onboarding config and the selected modem, and is used only if a file exists at its
     * first element; otherwise the presenter refreshes the view so a built-in model image is used.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        tvAbout?.text = screenDetail.title
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        val path = screenDetail.image?.let {
            ArrisApplication.getInstance().getAppConfigManager().resolveImagePath(
                AppConfigType.POST_ONBOARDING,
                it,
                productModel
            )
        }
        if (path != null && File(path.first).exists()) {
            showSVGImage(path, ivWobaImage)
        } else {
            presenter?.updateView()
        }
    }

    // Loads the SVG from a file or from the assets and shows it as a bitmap
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job =
        CoroutineScope(Dispatchers.Main).launch {
            // A false second element means a plain file path and true means an asset path; if
            // decoding returns null the current image stays.
            val bitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }
            // Switches to a software layer even when no bitmap was produced.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * Both keys are overwritten on each call, so repeated tracking refreshes the values rather
     * than growing the map.
     */
    override fun updateEventAttributes() {
        addEventAttributes(
            "ModelName",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "FirmwareVersion",
            ArrisUtils.getFWForAnalytics()
        )
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Attributes are refreshed right before logging, so entry and exit events carry the values
     * current at that moment.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun updateG34RouterViews() {
        val modelName = "${getString(R.string.model_name_)} G34"
        ivWobaImage?.setImageResource(R.drawable.ic_g_34_right)
        updateCommonGatewaysViews(modelName)
    }

    override fun updateG36RouterViews() {
        val modelName = "${getString(R.string.model_name_)} G36"
        ivWobaImage?.setImageResource(R.drawable.ic_g_36_right)
        updateCommonGatewaysViews(modelName)
    }

    override fun updatePuma6RouterViews() {
        val modelName = (getString(R.string.model_name_)) + " " + ArrisUtils.routerSelectedModel
        updateCommonGatewaysViews(modelName)
    }

    /**
     * Shared by addEventAttributes and both tracking methods; it is passed as a whole to every
     * logged event.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * Fills gateway details from the first router row only; if the table is empty, just the model
     * name is set and the help icon hidden. Null firmware, serial or MAC fields make the non-null
     * assertions throw.
     */
    private fun updateCommonGatewaysViews(modelName: String) {
        tv_model_name?.text = modelName
        val routerDetails = NetworkMapDBOperations.getRouterDetails(dbHelper)
        if (routerDetails.isNotEmpty()) {
            if (routerDetails.size > 0) {
                //Firmware version
                val firmwareVersion = getString(R.string.firmware_version_)
                val mutableFirmwareVersion = NetworkMapDBOperations.getRouterDetails(dbHelper)[0].swversion
                val replacedFirmwareVersion = mutableFirmwareVersion!!.trim()
                var fwVersionStr = "$firmwareVersion $replacedFirmwareVersion"
                //check if fwVersionStr are in single line.
                val dataSingleLine = UiUtils.isDataIsInSingleLine(requireActivity(), fwVersionStr)
                // When the combined text would wrap, the label and value go on separate lines, for
                // example "Firmware Version 1.2.3" becomes "Firmware Version" over "1.2.3".
                if (!dataSingleLine) fwVersionStr = "$firmwareVersion\n$replacedFirmwareVersion"
                tv_firmware_version?.text = fwVersionStr

                //Serial number
                val mutableSerialNumber = NetworkMapDBOperations.getRouterDetails(dbHelper)[0].serialNum
                val serialNumber = getString(R.string.serial_number_) + " " + mutableSerialNumber!!.trim()
                tv_serial_number?.text = serialNumber

                //MAC address
                val mutableMacId = NetworkMapDBOperations.getRouterDetails(dbHelper)[0].macAddress
                val macAddress = getString(R.string.mac_address_) + " " + mutableMacId!!.trim()
                tv_mac_address?.text = macAddress
            }

        }
        // The help icon is hidden on every gateway path, whether or not router details were found.
        requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon)?.visibility = View.GONE
    }

    /**
     * Banner flags are reset and the exit event logged once the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ArrisUtils.resetBannerFlags()
        trackScreenExit("About_Screen_exit")
    }

    /**
     * The About screen logs no help event.
     */
    override fun trackScreenHelp(name: String) {
    }
}
