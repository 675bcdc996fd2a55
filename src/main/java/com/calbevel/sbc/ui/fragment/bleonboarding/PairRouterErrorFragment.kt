/*
 * Shows the pairing error screen of BLE onboarding and passes the Bluetooth results it receives as
 * a PairRouterSuccessView on to the presenter. The presenter fills the screen. setupViews hands it
 * the arguments bundle, and the presenter calls back errorDetail, handleButtonVisible, the
 * handlers that reach describeError, and openHelpDialog. The retry button also serves as a switch.
 * When its text is "TROUBLESHOOT", a click swaps the generic error layout for the troubleshoot
 * layout and renders that layout's WebView from mTroubleShootSteps. mErrorCode holds whichever
 * code was shown last, and both the SSID substitution and the support dialog read it.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.PairRouterSuccessModel
import com.calbevel.sbc.mvp.presenter.PairRouterSuccessPresenter
import com.calbevel.sbc.mvp.view.PairRouterSuccessView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.screenmap.PairRouterError
import com.calbevel.sbc.utils.ArrisErrorKeyUtils
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LCAErrorHolder
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

/**
 * Binds this fragment to the pairing-success model and presenter and to the PairRouterError screen
 * map entry. The fragment itself implements PairRouterSuccessView.
 */
@MvpContract(
    model = PairRouterSuccessModel::class,
    presenter = PairRouterSuccessPresenter::class,
    screenMapEntry = PairRouterError::class
)
/**
 * Used for showing errors
 */
class  PairRouterErrorFragment : MvpBaseFragment<PairRouterSuccessModel, PairRouterSuccessView, PairRouterSuccessPresenter>(), PairRouterSuccessView {
    private var errorRecyclerView: RecyclerView? = null
    /**
     * Set by the first errorGATTDisconnected and never cleared, so presenter.pairingFailed runs at
     * most once per fragment instance.
     */
    private var mIsBluetoothFailCalled = false
    /**
     * Stays empty until errorDetail stores the presenter's steps. showTroubleLayout turns this
     * value into HTML through ArrisErrorKeyUtils.
     */
    private var mTroubleShootSteps = ""
    /**
     * Holds the code last put in tv_error_frag_code by describeError or errorDetail.
     * showTroubleLayout compares it with the not-connected-to-SSID code, and the support dialog
     * prints it.
     */
    private var mErrorCode = ""

    /**
     * The Any return type only carries the Unit that showHelpDialog returns.
     */
    override fun openHelpDialog(helpUrl : String?): Any = showHelpDialog(helpUrl)

    /**
     * INVISIBLE hides the icon but keeps its space in the layout.
     */
    override fun hideHelpIcon() {
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Only the first service key and the first characteristic key are used. When either list is
     * empty, nothing is shown.
     */
    override fun handlePairRouterNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        if (errorKeyPairRouterSuccessView.localServicesKeys.size > 0 && errorKeyPairRouterSuccessView.localCharactersticKeys.size > 0) {
            val service = errorKeyPairRouterSuccessView.localServicesKeys[0]
            val charactersticKeys = errorKeyPairRouterSuccessView.localCharactersticKeys[0]
            describeError(service, charactersticKeys)
        }
    }

    /**
     * Shows the not-connected code when the phone's Wi-Fi BSSID does not match the stored extender
     * BSSID or none is stored; otherwise asks the presenter for a firmware query. The request and
     * key parameters are not read here.
     */
    override fun handleWifiTribandCheck(request: String, service: String, characterstic: String, errorKey: String) {
        if (connectedBSSID() == LCAErrorHolder.NOT_CONNECTED || connectedBSSID() == LCAErrorHolder.BSSID_NOT_FOUND) {
            removeCountDownTimmer()
            describeError(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID
            )
        } else {
            presenter.doFWQuery()
        }
    }

    override fun handleErrorCall(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        // Both lists are size-checked, since the first entry of each is read. When
        // genericErrorServiceModel is null, errorModel stays null and nothing is shown.
        if (errorKeyPairRouterSuccessView.localServicesKeys.size > 0 && errorKeyPairRouterSuccessView.localCharactersticKeys.size > 0) {
            var errorModel : GenericErrorCharactersticModel? = null
            StateManagerConstants.genericErrorServiceModel?.let {
                errorModel = it.getRespectiveMode(errorKeyPairRouterSuccessView.localServicesKeys[0],
                        errorKeyPairRouterSuccessView.localCharactersticKeys[0])
            }
            ArrisUtils.populateErrorModelWithAppConfigData(errorModel, errorKeyPairRouterSuccessView.localCharactersticKeys[0])
            // Only a non-null description reaches showError. A model without one leaves the screen
            // as it is.
            errorModel?.description?.let {
                showError(it) }
        }
    }

    // Shows the characterstic as error code and turns the retry button into a troubleshoot button
    fun describeError(service: String, characterstic: String) {
        // The service argument is not used. The characteristic becomes the code shown on screen
        // and reported in the support dialog.
        mErrorCode = characterstic
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).setText(characterstic)
        }
        // Sets the troubleshoot string resource on the retry button. The click handler below tests
        // that text to choose between troubleshooting and retrying.
        requireView().findViewById<Button>(R.id.btn_error_frag_retry).setText(getString(R.string.troubleshoot))
    }

    // Handles clicks on the error screen buttons
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.btn_error_frag_retry -> {
                    val btn = requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                    // The test is an exact match on the literal "TROUBLESHOOT", the text
                    // handleButtonVisible sets. Any other text sends the click to the presenter as
                    // a retry.
                    if (btn.text == "TROUBLESHOOT"){
                        requireView().findViewById<ConstraintLayout>(R.id.generic_max_error_layout).setVisibility(View.GONE)
                        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).setVisibility(View.VISIBLE)
                        showTroubleLayout()
                    }else{
                        presenter.handleErrorRetry()
                    }
                }
                // Puts the generic layout back and hides the troubleshoot one before retrying, so
                // the two layouts swap back to their first state.
                R.id.btn_generic_error_retry_ts -> {
                    requireView().findViewById<ConstraintLayout>(R.id.generic_max_error_layout).setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).setVisibility(View.GONE)
                    presenter.handleErrorRetry()
                }
                R.id.txtNeedHelp -> {
                    presenter.handleHelpDialog()
                }
                // Opens the support dialog with the firmware version, the error code and the WAN
                // MAC.
                R.id.troubleShootButton -> {
                    callCustomerSuppoert()
                }
            }
        }
    }

    /**
     * Does nothing when the layout has no troubleshoot WebView or the fragment has no context.
     */
    private fun showTroubleLayout() {
        if(requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null) {
            context?.apply {
                val troubleShootMessage = ArrisErrorKeyUtils.getTroubleShootMessage(this, mTroubleShootSteps)

                // For the not-connected-to-SSID code, the literal "(%s)" becomes the stored main
                // network SSID in parentheses. For example, "join (%s)" with the SSID Home becomes
                // "join (Home)".
                if (mErrorCode == StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID) {
                    val troubleMsgString =
                        troubleShootMessage.replace("(%s)", "(" + Hawk.get<String>("KEY_MAIN_NETWORK_SSID") + ")")
                    // The HTML loads with no base URL and no history URL, as UTF-8 text/html.
                    requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, troubleMsgString, "text/html", "utf-8", null)
                } else {
                    requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, troubleShootMessage, "text/html", "utf-8", null)
                }
            }
        }
    }

    /**
     * Presenter setup runs first: it marks the error state, loads the stored credentials, then
     * handles the arguments. Without arguments, handleDisplay is skipped. Click listeners are
     * attached only after these calls.
     */
    override fun setupViews() {
        presenter.isAlreadyOnError(true)
        presenter.initHawkCred()
        arguments?.let { presenter.handleDisplay(it) }

        requireView().findViewById<Button>(R.id.btn_error_frag_retry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
    }

    /**
     * contentEquals is an exact, case-sensitive match. Otherwise each non-empty name is written in
     * turn to the same retry button, so when both are given the troubleshoot name stays. For
     * example, ("Retry", "Contact") leaves the button showing "Contact".
     */
    override fun handleButtonVisible(retryName : String, troubleShootName : String) {
        if (retryName.contentEquals("TROUBLESHOOT")) {
            if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                requireView().findViewById<Button>(R.id.btn_error_frag_retry).setVisibility(View.VISIBLE)
                requireView().findViewById<Button>(R.id.btn_error_frag_retry).setText("TROUBLESHOOT")
            }
        } else {
            if (TextUtils.isEmpty(retryName) == false) {
                if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<Button>(R.id.btn_error_frag_retry).setVisibility(View.VISIBLE)
                    requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                        .setText(retryName)
                }
            }

            if (TextUtils.isEmpty(troubleShootName) == false) {
                if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<Button>(R.id.btn_error_frag_retry).setVisibility(View.VISIBLE)
                    requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                        .setText(troubleShootName)
                }
            }
        }
    }

    /**
     * The same title goes on both the generic layout and the troubleshoot layout, so switching
     * layouts keeps the heading.
     */
    override fun errorDetail(title: String, troubleShootSteps:String,
                             desc: String, errorCode: String, imgPath: String?) {
        mTroubleShootSteps = troubleShootSteps

        if (requireView().findViewById<TextView>(R.id.tv_error_frag_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).setText(title)
        }

        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).setText(title)
        }

        if (requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).setText(desc)
        }

        // With an image path, the path is resolved for the selected modem and the SVG replaces the
        // default alert and background images. Without one, the defaults show and setupImageView
        // is hidden.
        if (!imgPath.isNullOrEmpty()) {
            // The stored modem choice and the TROUBLESHOOTING config type pick which copy of
            // imgPath resolveImagePath returns.
            val selectedModem = Hawk.get<String>("SELECTED_MODEM")
            val modemPath = ArrisApplication.instance.appConfigManager.
                    resolveImagePath(AppConfigType.TROUBLESHOOTING,imgPath,selectedModem)
            showSVGImage(modemPath, requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.INVISIBLE

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE

        }

        // Overwrites any code shown earlier by describeError, and mErrorCode is updated to match.
        mErrorCode = errorCode
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).setText(errorCode)
        }
    }
    /**
     * Returns the launched Job. The decoding and the setImageBitmap calls run on the main
     * dispatcher in a new scope.
     */
    private fun showSVGImage(imagePath : Pair<String, Boolean>,imgView: ImageView)  = CoroutineScope(Dispatchers.Main).launch {
        // second tells whether the image is bundled in the assets or stored as a file
        if (!imagePath.second) {
            // A null bitmap leaves the ImageView's previous content in place.
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)?.let {
                imgView.setImageBitmap(it)
            }
        } else {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)?.let {
                imgView.setImageBitmap(it)
            }
        }
        // The software layer is set whether or not a bitmap was loaded.
        imgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Each list item is a format pattern, and the stored main network SSID is substituted into it
     * when the item is bound.
     */
    class MyAdapter (private var tempDataSet: List<String>  ) :
        RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        /**
         * Returns a view holder created from the item layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.error_list_item, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val errorMessage = tempDataSet[position]
            // Falls back to "mAX" when no SSID is stored. For example, "Connect to %s" with SSID
            // Home binds as "Connect to Home". A pattern without %s prints unchanged, because
            // String.format ignores extra arguments.
            val ssid = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "mAX")
            val error  = String.format(errorMessage, ssid)
            holder.txt_error_item.text = error
        }

        /**
         * Returns the total number of items in the data set held by the adapter
         */
        override fun getItemCount() = tempDataSet.size

        class MyViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            /**
             * Looked up once when the holder is built, then reused on every bind.
             */
            val txt_error_item: TextView

            init {
                txt_error_item = view.findViewById(R.id.txt_error_item)
            }
        }


    }

    /**
     * Hides progress and loads a new PairRouterSuccessFragment whose arguments carry apiToCall
     * "beforeFirmware".
     */
    override fun handleUpdate() {
        showProgress(false)
        val frag = PairRouterSuccessFragment()
        frag.arguments = bundleOf("apiToCall" to "beforeFirmware")
        navigationListener.onboardingNavigationListener.loadFragment(frag, false)
    }

    /**
     * This method and the BLE callbacks after it up to errorReadingDeviceCurrentVersion pass the
     * characteristic and the payload unchanged to the presenter method of the same role.
     */
    override fun resultReadDeviceMode(charStic: String, data: String) {
        presenter.manageRespAndwriteDeviceMode(charStic, data)
    }

    override fun resultWriteDeviceMode(charStic: String, data: String) {
        presenter.successWriteToDeviceMode(charStic, data)
    }

    override fun fetchCurrentFirmwareVersion(charStic: String, data: String) {
        presenter.fetchCurrentFirmwareVersion(charStic, data)
    }

    override fun errorCurrentFirmwareVersion(charStic: String, data: String) {
        presenter.errorCurrentFirmwareVersion(charStic, data)
    }

    override fun bhWifiSSIDResponse(charStic: String, data: String) {
        presenter.bhWifiSSIDResponse(charStic, data)
    }

    override fun successWriteBHWifiSSID(charStic: String, data: String) {
        presenter.successWriteBHWifiSSID(charStic, data)
    }

    override fun successWriteWifiPASSPHRASE(charStic: String, data: String) {
        presenter.successWriteWifiPASSPHRASE(charStic, data)
    }

    override fun errorReadingDeviceMode(charStic: String, data: String) {
        presenter.errorReadingDeviceMode(charStic, data)
    }

    /**
     * The annotation declares JSONException for Java callers. The body only forwards to the
     * presenter.
     */
    @Throws(JSONException::class)
    override fun errorWritingDeviceMode(charStic: String, message: String) {
        presenter.errorWritingDeviceMode(charStic, message)
    }

    override fun errorResponse(charStic: String, message: String) {
        presenter.errorResponse(charStic, message)
    }

    override fun errorReadingDeviceCurrentVersion(charStic: String, value: String) {
        presenter.errorReadingDeviceCurrentVersion(charStic, value)
    }

    /**
     * Logs the event and calls removeCountDownTimmer, which is empty in this class. The flag then
     * lets only the first disconnect report a pairing failure.
     */
    override fun errorGATTDisconnected() {
        Log.d("Tag", "errorGATTDisconnected   PairErrorFragment")
        removeCountDownTimmer()
        if (!mIsBluetoothFailCalled) {
            mIsBluetoothFailCalled = true
            presenter.pairingFailed()
        }
    }

    /**
     * Always reports Wi-Fi as disabled on this screen.
     */
    override fun isWifiEnable(): Boolean {
        return false
    }

    /**
     * This callback and the empty overrides below it do nothing on the error screen.
     */
    override fun reConnectionRequest() {
    }

    override fun getExtenderFirmwareVersion() {
        //do nothing
    }

    /**
     * Inflated layout holding both the generic error layout and the troubleshoot layout that
     * onClick swaps.
     */
    override fun layoutResId() = R.layout.error_fragment

    override fun requestBHAllInfo(timeout: Long) {
    }

    override fun removeCountDownTimmer() {
        //do nothing
    }

    override fun serviceDisconnected() {
    }

    override fun failToStopBLE(service: String, charValue: String) {

    }

    override fun updateUI(dev: String) {

    }


    override fun startProgressAnimation(i: Long, timeoutOfBT: Long) {
    }

    override fun resultSerialNumber(charStic: String, message: String) {
    }

    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun bluetoothdisable() {
    }

    override fun currentFirmwareVersion(versionDetail: String) {
    }


    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun removeHandler() {
    }

    /**
     * This overload ignores all its arguments. The ErrorKeyParcelable overload above is the one
     * that shows a description.
     */
    override fun handleErrorCall(errorService: String, errorCode: String, fragment: DaggerFragment, errorType: String, recovery: String, customMessage: String, request: String) {
    }

    /**
     * Gives BSSID_NOT_FOUND when no extender BSSID was ever stored, CONNECTED_TO_SAME_BSSID on a
     * match, and NOT_CONNECTED in every other case.
     */
    private fun connectedBSSID(): LCAErrorHolder {
        // KEY_CURRENT_BSSID may not be available
        if (!Hawk.contains(Const.KEY_CURRENT_BSSID)) {
            return LCAErrorHolder.BSSID_NOT_FOUND
        }

        // A key that is present but empty still ends in NOT_CONNECTED, as does a missing activity,
        // because either leaves a side empty or null.
        val extenderBSSID = Hawk.get(Const.KEY_CURRENT_BSSID, "")
        val connectedBSSID = activity?.let { ArrisUtils.connectedWiFiBSSID(it) }
        // Matches on equality or on the stored value containing the connected one, ignoring case.
        // For example, stored "aa:bb:cc:dd:ee:ff" and connected "AA:BB:CC:DD:EE:FF" count as the
        // same BSSID.
        return if (!extenderBSSID.isNullOrEmpty() && !connectedBSSID.isNullOrEmpty()
            && (extenderBSSID == connectedBSSID
                    || extenderBSSID.contains(connectedBSSID, ignoreCase = true))
        ) {
            LCAErrorHolder.CONNECTED_TO_SAME_BSSID
        } else {
            LCAErrorHolder.NOT_CONNECTED
        }
    }

    private fun callCustomerSuppoert() {
        // activity!! throws if the fragment is no longer attached. With cancel disabled, back and
        // outside taps do not close the dialog.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)
        // The firmware line shows an empty version when none is stored.
        val firmwareVesion: String =
            if (Hawk.contains("current_firmware")) Hawk.get("current_firmware", "") else ""
        val firmWarVerson = String.format(getString(R.string.dialog_fireware_verson), firmwareVesion)
        val errorCODE = String.format(getString(R.string.dialog_error_code), mErrorCode)
        val tvfirmwareVesion: TextView = dialog.findViewById(R.id.dialog_firmware_version)
        tvfirmwareVesion.setText(firmWarVerson)
        val tv_error_code: TextView = dialog.findViewById(R.id.dialog_error_code)
        tv_error_code.setText(errorCODE)
        // Without a stored WAN MAC, the MAC line keeps whatever the dialog layout defines.
        if (Hawk.contains(Const.KEY_WANMacAddress)) {
            val WANMacAddress: String = Hawk.get(Const.KEY_WANMacAddress, "")
            val ip_mac = String.format(getString(R.string.dialog_mac_ip), WANMacAddress)
            val dialog_mac_ip: TextView = dialog.findViewById(R.id.dialog_mac_ip)
            dialog_mac_ip.setText(ip_mac)

        }
        val displayWidth: Int
        val displayHeight: Int
        val displayMetrics = DisplayMetrics()
        // Screen size comes from the activity's default display and is used only for the width
        // below.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        displayWidth = displayMetrics.widthPixels
        displayHeight = displayMetrics.heightPixels

        // Set alert dialog width equal to screen width 90%
        val dialogWindowWidth = (displayWidth * 0.9f).toInt()

        // For example, a 1080 px wide display gives a 972 px dialog, with the height wrapping its
        // content.
        dialog.window?.setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btncallPhone: Button = dialog.findViewById(R.id.btn_troublehoot_call)
        val imgClose: AppCompatImageView = dialog.findViewById(R.id.ibtn_troubleshoot_close)
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so no call permission is needed. The dialog closes after the intent starts.
        btncallPhone.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:15555550100") //callCustomerSupportNumber
            startActivity(intent)
            dialog.dismiss()
        }

        // The close icon and the call button are the only ways to dismiss the dialog.
        imgClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Null or empty URLs hide the help icon and show nothing. Otherwise the path is appended
     * straight to CommonWebPageUrls.mainUrl with no separator added. For example, "help/pair"
     * becomes mainUrl + "help/pair".
     */
    fun showHelpDialog(nhpURl: String?) {
        if (nhpURl != null && nhpURl.length > 0) {
            if(requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setVisibility(View.VISIBLE)
            }
            var helpDialog = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl+nhpURl)
            var ft: FragmentTransaction =
                childFragmentManager.beginTransaction();
            // The child fragment manager ties the help dialog to this fragment. The tag is
            // GenericErrorFragment's class name.
            helpDialog.show(ft, GenericErrorFragment::class.java.name)
        } else {
            if(requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setVisibility(View.INVISIBLE)
            }
        }
    }

}
