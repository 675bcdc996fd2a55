/*
 * Drives the scanning step of device onboarding. It launches a barcode reader and turns the
 * scanned codes into the values the presenter's manual flow needs: SSID and password for gateways,
 * or serial number and MAC address for cable modems. Clicks show a non-cancelable camera dialog,
 * and its OK button launches the scanner once camera permission is granted. onActivityResult then
 * sends the captured barcodes to one of three parsers, chosen by the gateway and Puma6 checks. The
 * modem parser keeps serialNumber and macAddress in fields across scans, so several scans can add
 * up before navigation. Each navigation clears them.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.QrInfoManager
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.google.android.gms.vision.barcode.Barcode
import com.notbytes.barcode_reader.BarcodeReaderActivity
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.dialog_camera_permission_mandatory.*
import kotlinx.android.synthetic.main.wifi_scan_instruction_gob.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

@MvpContract(
        model = GOBStepsForActivationModel::class,
        presenter = GOBStepsForActivationPresenter::class,
        screenMapEntry = ScreenGOBStepsForActivationFragment::class)
class GOBScanQRCodeFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(), GOBStepsForActivationView {

    /**
     * Tag for the SSID log line in checkDataForPuma6.
     */
    private val CLASSTAG = GOBScanQRCodeFragment::class.java.name
    /**
     * Analytics attributes sent with every tracked event. updateEventAttributes overwrites the
     * same two keys each time, so the map never grows past them.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()
    /**
     * Request code that links the scanner launch to its result in onActivityResult.
     */
    private val scanCode = 2001

    /**
     * Reassigned by every showInfoDialog call. Handlers that dismiss it assume a dialog has
     * already been shown.
     */
    lateinit var dialog: Dialog
    private lateinit var selectedModel: String
    /**
     * True only for the three model names listed in updateCableModemViews. For these models
     * checkDataForModems does not require a MAC address before navigating.
     */
    private var isVoiceModem: Boolean = false
    /**
     * Kept across scans so a serial number and a MAC address can come from separate scans. Cleared
     * only after navigateToManualFlow.
     */
    private var serialNumber = ""
    private var macAddress = ""
    companion object {
        /**
         * Substrings searched for in raw QR text to decide whether a gateway code carries Wi-Fi
         * credentials.
         */
        const val SSID ="SSID"
        const val PA ="PA"
        const val Password ="Password"
    }
    override fun layoutResId() = R.layout.wifi_scan_instruction_gob

    override fun progressStatus(isProgress: Boolean) {}

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBScanQRCodeFragment")
        presenter.updateViews()
    }

    override fun setCommonView() {}

    override fun uiChanges() {}

    /**
     * One listener serves both the screen views and the dialog views. The non-null assertion on v
     * expects a real view from the click dispatcher.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Skips scanning and sends whatever modem values were collected so far, possibly
            // empty, to the manual flow, then resets them.
            R.id.tv_donot_allow -> {
                dialog.dismiss()
                presenter.navigateToManualFlow(serialNumber, macAddress)
                serialNumber = ""
                macAddress = ""
            }
            R.id.btnScan -> {
                trackScreenExit("Scan_Modem_Screen_exit")
                val title = getString(R.string.the_application_would_like_to_access_the_camera)
                val description = getString(R.string.the_application_requires_access_to_camera_for_qr_reading_purpose)
                showInfoDialog(title,description)
            }
            // With the permission already granted the scanner starts at once. Otherwise the launch
            // is deferred to onRequestPermissionsResult.
            R.id.ok_btn -> {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The last launch flag is true for gateways and Puma6 devices. The same
                    // expression is used in onRequestPermissionsResult.
                    startActivityForResult(BarcodeReaderActivity.getLaunchIntent(activity, true, false, ArrisUtils.isGateWay() || ArrisUtils.isPuma6Device()), scanCode)
                    dialog.dismiss()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), Const.CAMERA_REQUEST_CODE)
                }
            }
            R.id.img_dialog_close -> {
                dialog.dismiss()
            }
            R.id.need_help -> {
                openHelpDialog()
            }
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Only the four screen views are wired here. The dialog's buttons get this listener in
     * showInfoDialog each time a dialog is built.
     */
    override fun setOnClickListener() {
        requireView().iv_scan_icon.setOnClickListener(this)
        requireView().ic_back_icon.setOnClickListener(this)
        requireView().need_help.setOnClickListener(this)
        requireView().btnScan.setOnClickListener(this)
    }

    /**
     * An empty grantResults throws on index 0, and the catch absorbs it, so nothing launches. Any
     * result other than denied starts the scanner and closes the dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try {
            if (requestCode == Const.CAMERA_REQUEST_CODE && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                startActivityForResult(BarcodeReaderActivity.getLaunchIntent(activity, true, false, ArrisUtils.isGateWay() || ArrisUtils.isPuma6Device()), scanCode)
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used both for the camera prompt and for scan feedback, so every message shares the same OK,
     * close and alternate-action buttons. Because the dialog is not cancelable, it closes only
     * through those handlers.
     */
    private fun showInfoDialog(title:String, description : String) {
        dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_camera_permission_mandatory)
        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        // The dialog is 90% of the display width, e.g. 1080 px gives 972.
        val device_width = displaymetrics.widthPixels * 0.9f
        dialog.window?.setLayout(device_width.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.tv_donot_allow.text = presenter.getTextForDialog()
        dialog.img_dialog_close.setOnClickListener(this)
        dialog.ok_btn.setOnClickListener(this)
        dialog.ok_btn.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        dialog.tv_donot_allow.setOnClickListener(this)
        dialog.dialog_title.text = title
        dialog.dialog_description.text = description
        dialog.dialog_title.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        dialog.dialog_description.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        dialog.tv_donot_allow.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        dialog.ok_btn.letterSpacing = 0.074f
        dialog.show()
    }

    /**
     * Results with another request code or no data are ignored. Parsing starts only when the
     * reader returned a non-empty barcode list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == scanCode && data != null) {
            if (data.run { getParcelableArrayListExtra<Barcode>(BarcodeReaderActivity.KEY_CAPTURED_BARCODES) } != null) {
                val barcodeScanningResult = data.run { getParcelableArrayListExtra<Barcode>(BarcodeReaderActivity.KEY_CAPTURED_BARCODES) }
                if (!barcodeScanningResult.isNullOrEmpty()) {
                    LoggerUtil.loggerCustomResponse("Scanning Data Size", barcodeScanningResult.size.toString())
                    for (barcodeData in barcodeScanningResult) {
                        LoggerUtil.loggerCustomResponse("Scanning Data", barcodeData.rawValue)
                    }
                    // Gateways go to the Puma6 or the generic gateway parser, and everything else
                    // goes to the modem parser.
                    if (ArrisUtils.isGateWay()){
                        if (ArrisUtils.isPuma6Device()) {
                            checkDataForPuma6(barcodeScanningResult)
                        }
                        else {
                            checkDataForGateway(barcodeScanningResult)
                        }
                    }
                    else {
                        checkDataForModems(barcodeScanningResult)
                    }
                }
            }
        }
    }

    /**
     * Uses the first QR code in the scan. Keys are read from the map that
     * QrInfoManager.parseQrString builds. If no QR code is present, the invalid-code dialog is
     * shown instead.
     */
    private fun checkDataForPuma6(barcodeScanningResult: java.util.ArrayList<out Barcode>) {
        val index = dataContainsQRCode(barcodeScanningResult)
        if (index != -1) {
            val params = QrInfoManager.parseQrString(barcodeScanningResult[index].rawValue)
            var ssid  = ""
            var password = ""

            params?.let {map ->
                try {
                    // A missing key gives null, and toString turns that into the text "null". An
                    // exception leaves the empty defaults in place.
                    ssid = map["SSID"].toString()
                    password = map["WiFi Password"].toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.i(CLASSTAG, "ssid ::::::: $ssid")
            presenter.navigateToManualFlow(ssid, password)
        }
        else {
            val title = getString(R.string.invalid_code_scanned)
            val description = getString(R.string.place_the_barcode_QRcode_inside_the_viewfinder)
            showInfoDialog(title,description)
        }
    }

    /**
     * A view callback for cable modems. It sets isVoiceModem from the stored model before scans
     * are parsed, then requests onboarding details and records screen entry.
     */
    override fun updateCableModemViews() {
        if (Hawk.contains(Const.SELECTED_MODEM)) {
            selectedModel = Hawk.get(Const.SELECTED_MODEM)
            // Any model not in this list counts as a non-voice modem and must supply a MAC
            // address.
            isVoiceModem = when (selectedModel) {
                "SBV2402",
                "SBV3202",
                "T25" -> {
                    true
                }
                else -> false
            }
        }
        requireView().title_text.text = getString(R.string.scan_qr_code_bar_code_to_continue)
        requireView().tv_top_description.text = getString(R.string.scan_the_qr_code_bar_code_in_the_product)
        requireView().tv_bottom_one_description.text = getString(R.string.scanning_is_automatic_just_target)
        requireView().tv_bottom_two_description.text = getString(R.string.keep_barcode_in_horizontal)
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SCAN_MODEM)
        trackScreenEntry("Scan_Modem_Screen_entry")
    }

    /**
     * A gateway variant of the screen. It hides help, restyles the text and asks for the gateway
     * screen's onboarding details.
     */
    override fun updateGatewayViews() {
        requireView().need_help.visibility = View.GONE
        requireView().title_text.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        requireView().tv_top_description.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().tv_bottom_one_description.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().tv_bottom_two_description.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        requireView().btnScan.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().btnScan.setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().btnScan.letterSpacing = 0.074f
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SCAN_2_GATEWAY)
    }

    /**
     * Applies the title and subtitle from onboarding config. The scan icon is made visible even
     * when no image path resolves, and then keeps its existing drawable.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().title_text?.text = screenDetail.title
        requireView().tv_top_description?.text = screenDetail.subTitle
        val modelNameNoSpace = ArrisUtils.getRouterSelectedModel()
        var pair: Pair<String, Boolean>? = null

        screenDetail.image?.let {
            // Resolves the image for the onboarding config type and the selected model into a path
            // and a flag. The flag picks assets over a file in showSVGImage.
            pair = ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, modelNameNoSpace)
        }
        requireView().iv_scan_icon.visibility = View.VISIBLE
        pair?.let { showSVGImage(it, requireView().iv_scan_icon) }
    }

    /**
     * Runs on the main dispatcher. A false flag loads the SVG from a file path and a true flag
     * loads it from assets. A null bitmap leaves the current image.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        val bitmap = if (!imagePath.second) {
            getSVGBitmapFromFile(imagePath.first)
        } else {
            getSVGBitmapFromAssets(imagePath.first)
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
        // The software layer type is set even when no bitmap was loaded.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Help opens only when a selected modem is stored. Its URL is the base help URL, the selected
     * model and the QR help path joined together.
     */
    private fun openHelpDialog() {
        var url = ""
        if (Hawk.contains(Const.SELECTED_MODEM)) {
            url = CommonWebPageUrls.surfBoardMainUrl + ArrisUtils.getRouterSelectedModel() + CommonWebPageUrls.scanQrCode
        }
        if (url.isNotBlank()) {
            HelpDialogFragment.newInstance(url).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }

    }

    /**
     * Uses the first QR code. G34 and G36 take ';'-separated fields, other gateways take
     * ','-separated fields, and each value is the text between the first and second colon, e.g.
     * "SSID:Home" gives "Home". MAC addresses, and for G34/G36 the serial number, are saved to
     * Hawk as side effects.
     */
    private fun checkDataForGateway(barcodeScanningResult: java.util.ArrayList<out Barcode>) {
        val index = dataContainsQRCode(barcodeScanningResult)
        if (index != -1) {
            var ssid = ""
            var password = ""
            val routerSelectedModel = ArrisUtils.getRouterSelectedModel()
            if (routerSelectedModel == "G34" || routerSelectedModel == "G36") {
                // A code that lacks either marker sends empty credentials to the manual flow.
                if (barcodeScanningResult[index].rawValue.contains(SSID) && barcodeScanningResult[index].rawValue.contains(PA)) {
                    // ';'-separated "key:value" fields
                    try {
                        val data = barcodeScanningResult[index].rawValue.split(";")
                        ssid = data[0].split(":")[1].trim()
                        // Field 3 holds the password. Fields 6, 7 and 8 hold the HFC MAC, the WAN
                        // MAC and the serial number.
                        password = data[3].split(":")[1].trim()
                        var hfcMacAddress = data[6].split(":")[1].trim()
                        Hawk.put("HFC_MAC_ADDRESS", hfcMacAddress)
                        var wanMacAddress = data[7].split(":")[1].trim()
                        Hawk.put("WAN_MAC_ADDRESS", wanMacAddress)
                        // This local shadows the serialNumber field, so only Hawk receives the
                        // value.
                        var serialNumber = data[8].split(":")[1].trim()
                        Hawk.put("SERIAL_NUMBER", serialNumber)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A short or malformed code navigates with whatever was read before the
                        // failure. For example, an exception at field 6 still passes the SSID and
                        // password.
                        presenter.navigateToManualFlow(ssid, password)
                        return
                    }
                } else {
                    presenter.navigateToManualFlow(ssid, password)
                    return
                }
            } else {
                if (!barcodeScanningResult[index].rawValue.contains(SSID) || !barcodeScanningResult[index].rawValue.contains(Password)) {
                    presenter.navigateToManualFlow(ssid, password)
                    return
                } else {
                    // ','-separated "key:value" fields
                    try {
                        // Fields 0 and 1 hold the HFC and WAN MACs, and fields 3 and 4 hold the
                        // SSID and password.
                        val data = barcodeScanningResult[index].rawValue.split(",")
                        val hfcMacAddress = data[0].split(":")[1].trim()
                        Hawk.put("HFC_MAC_ADDRESS", hfcMacAddress)
                        val wanMacAddress = data[1].split(":")[1].trim()
                        Hawk.put("WAN_MAC_ADDRESS", wanMacAddress)
                        ssid = data[3].split(":")[1].trim()
                        password = data[4].split(":")[1].trim()
                    } catch (e: Exception) {
                        // Unlike the G34/G36 branch, a failure here falls through to the shared
                        // navigation below with any values read so far.
                        e.printStackTrace()
                    }
                }
            }
            presenter.navigateToManualFlow(ssid, password)
        } else {
            val title = getString(R.string.invalid_code_scanned)
            val description = getString(R.string.place_the_barcode_QRcode_inside_the_viewfinder)
            showInfoDialog(title,description)

        }
    }

    /**
     * Returns the index of the first barcode in QR format, or -1 when there is none. For example,
     * the formats [EAN, QR, QR] give 1.
     */
    private fun dataContainsQRCode(barcodeScanningResult: java.util.ArrayList<out Barcode>): Int {
        for ((index, barcode) in barcodeScanningResult.withIndex()) {
            if (barcode.format == Barcode.QR_CODE) {
                return index
            }
        }
        return -1
    }

    /**
     * Runs only when the scan holds no QR code. With a QR code present, this method changes
     * nothing.
     */
    private fun checkDataForModems(barcodeScanningResult: java.util.ArrayList<out Barcode>) {
        val condition = dataContainsQRCode(barcodeScanningResult)
        if (condition == -1) {
            for (barcode in barcodeScanningResult) {
                // Routes values by length: exactly 12 characters becomes the MAC address, more
                // than 12 becomes the serial number, and shorter values are ignored. A later
                // barcode of the same kind replaces an earlier one.
                if (barcode.rawValue.length == 12) {
                    if (barcode.rawValue.isNotBlank())
                        macAddress = barcode.rawValue
                } else if (barcode.rawValue.length > 12) {
                    if (barcode.rawValue.isNotBlank())
                        serialNumber = barcode.rawValue
                }
            }

            // Non-voice modems need both values. A scan that yields only a 15-character serial
            // number shows the prompt to scan the MAC, and the kept serial is combined with the
            // next scan.
            if (macAddress.isEmpty() && !isVoiceModem) {
                val title = getString(R.string.serail_number_scanned_successfully)
                val description = getString(R.string.continue_to_scan_mac_address)
                showInfoDialog(title, description)
            } else if (serialNumber.isEmpty()) {
                val title = getString(R.string.mac_address_scanned_successfully)
                val description = getString(R.string.continue_to_scan_serial_number)
                showInfoDialog(title, description)
            } else {
                // Both values are present, or a voice modem has a serial number, so the collected
                // pair goes to the manual flow and is cleared for any later attempt.
                presenter.navigateToManualFlow(serialNumber, macAddress)
                serialNumber = ""
                macAddress = ""
            }
        }
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry and exit both refresh the model and firmware attributes before sending, so every event
     * carries current values.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {}

}
