/*
 * Shows the error screen for adding an extender and lets the user retry, read troubleshooting
 * steps, get help or contact support. setupViews hides the troubleshoot panel, reads the
 * ErrorKeyParcelable from the arguments and hands it to the presenter, then registers this
 * fragment as the click listener. The presenter then calls back into view methods such as
 * errorDetail, handleButtonVisible, handleButtonVisibleRery, openHelpDialog and the update*Views
 * methods, which fill in text, buttons and images. Clicks go back to the presenter, except the
 * generic troubleshoot button, which opens a local support dialog. Retry needs location services:
 * if they are off, retry waits behind mNeedRetryFunctionality until isLocationEnable reports them
 * enabled.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapAddMaxErrorFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AddMaxErrorFragment is used to show the error page in case of extender.
 * */
@MvpContract(
    model = AddMaxModel::class,
    presenter = AddMaxPresenter::class,
    screenMapEntry = ScreenMapAddMaxErrorFragment::class
)
class AddMaxErrorFragment : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(),
    AddMaxView, LocationEventListener {
    /**
     * Set by errorDetail and read by callCustomerSupport, so the support dialog shows an empty
     * code if it opens before any errorDetail call.
     */
    var mErrorCode = ""
    /**
     * Read only in errorDetail to decide whether "WAN" gets quoted in the troubleshoot HTML; the
     * empty default matches neither key there.
     */
    var listTrouobleShootDescription = ""

    private val myDataSet: MutableList<String> = ArrayList()
    /**
     * Set when a retry click is held back because location is off; isLocationEnable reads it to
     * resume the retry. Nothing in this class sets it back to false.
     */
    private var mNeedRetryFunctionality = false

    override fun layoutResId(): Int {
        return R.layout.error_fragment
    }

    /**
     * Screen-tracking and event-attribute hooks are no-ops on this screen.
     */
    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenExit(screenUrl: String?) {
    }

    override fun trackScreenHelp(screenUrl: String?) {
    }

    override fun trackScreenEntry(screenUrl: String?) {
    }

    /**
     * One listener serves every button, and the id checks are separate ifs rather than one chain,
     * so each id is tested in turn against each branch.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.btn_error_frag_retry || view.id == R.id.btn_generic_error_retry_ts) {
                // Retry is blocked while location is off: the flag is set, the activity is asked
                // to enable location, and the early return skips the presenter; isLocationEnable
                // finishes the retry later.
                if(!ArrisUtils.isLocationEnabled()){
                    mNeedRetryFunctionality = true
                    (activity as BaseActivity).enableLoc()
                    return
                }
                // The nullable lookup lets layouts without the troubleshoot panel skip this step;
                // the panel is hidden so a retry starts from the plain error view.
                if(requireView().findViewById<ConstraintLayout?>(R.id.troubleShoot_layout) != null){
                    requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).setVisibility(
                        GONE
                    )
                }
               presenter.handleRetryEvent()
            }

            // The inline troubleshoot button shows the panel and relabels the retry button inside
            // it to "proceed". The generic troubleshoot button instead opens the support dialog.
            if (view.id == R.id.troubleShootButton) {
                if(requireView().findViewById<ConstraintLayout?>(R.id.troubleShoot_layout) != null){
                    requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).setVisibility(
                        VISIBLE
                    )
                }



                if(requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null){
                    requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).setText(getString(R.string.proceed))
                }

            }else if(view.id == R.id.troubleShootButton_generic){
                callCustomerSupport()
            }
            // The help icon asks the presenter, which answers through openHelpDialog or
            // hideHelpIcon.
            if(view.id == R.id.txtNeedHelp){
                presenter.handleHelpDialog()
            }
        }
    }


    /**
     * Order matters: updateViews runs first, then the panel is hidden with a non-null lookup,
     * which needs troubleShoot_layout in the layout. handleFromErrorSccreen(true) is called before
     * handleDisplay so the presenter knows it is on the error screen when it handles the error.
     */
    override fun setupViews() {
        presenter.updateViews()

        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).setVisibility(GONE)


        val arguments = arguments
        presenter!!.handleFromErrorSccreen(true)
        // The parcel is only handled when the "keyErrorValues" key exists; if the key holds null,
        // the !! throws.
        if (arguments != null && arguments.containsKey("keyErrorValues")) {
            val errorKeyParcelable = arguments.getParcelable<Parcelable>("keyErrorValues") as ErrorKeyParcelable?
            presenter.handleDisplay(
                errorKeyParcelable!!
            )

        }
        // Listeners are attached after handleDisplay, and each is guarded so layouts without a
        // given button are skipped.
        if( requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null){
            requireView().findViewById<Button>(R.id.btn_error_frag_retry).setOnClickListener(this)
        }

        if( requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot) != null){
            requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).setOnClickListener(this)
        }

        if( requireView().findViewById<Button>(R.id.troubleShootButton_generic) != null){
            requireView().findViewById<Button>(R.id.troubleShootButton_generic).setOnClickListener(this)
        }
        if( requireView().findViewById<Button>(R.id.troubleShootButton) != null){
            requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)
        }
        if( requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null){
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }
        if( requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null){
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).setOnClickListener(
                this
            )
        }



    }


    /**
     * Switches to the generic layout: both the retry and the default troubleshoot buttons are
     * hidden, and the generic troubleshoot button is shown with a fixed "TROUBLESHOOT" label.
     */
    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {
        if( requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null){
            requireView().findViewById<Button>(R.id.btn_error_frag_retry).setVisibility(GONE)
        }

        if( requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot) != null){
            requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).setVisibility(GONE)
        }

        if( requireView().findViewById<Button>(R.id.troubleShootButton_generic) != null){
            requireView().findViewById<Button>(R.id.troubleShootButton_generic).setVisibility(VISIBLE)
            requireView().findViewById<Button>(R.id.troubleShootButton_generic).setText("TROUBLESHOOT")

        }




    }

    /**
     * Writes the title into both the main and the troubleshoot headers, plus the description and
     * the code. It keeps the code for the support dialog, then builds the troubleshoot HTML and
     * picks which image set to show.
     */
    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        setupImagePath: String?
    ) {
        if( requireView().findViewById<TextView>(R.id.tv_error_frag_title) != null){
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).setText(title)
        }
        if( requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null){
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).setText(title)
        }

        if( requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null){
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).setText(desc)
        }

        if( requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null){
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).setText(errorCode);
        }
        mErrorCode = errorCode

        if( requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null){
            // "Lights (\"WAN\")" - (icon on image)  - add with quotes dailouge ("")
            var troubleshootMessage = ArrisUtils.updateTroubleShootMessage(context,troubleShootobj)
            // For the two not-connected and router-login codes, the "(%s)" placeholder gets the
            // stored main network SSID. For example, "Join (%s)" with SSID "Home" becomes "Join
            // (Home)".
            if(mErrorCode == StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID || mErrorCode == StateManagerConstants.EC_EX_CTP_LCA_LOGIN_TO_ROUTER_FAILED){
                troubleshootMessage = troubleshootMessage.replace("(%s)", "(" + Hawk.get<String>(
                    "KEY_MAIN_NETWORK_SSID"
                ) + ")")
            }else if(listTrouobleShootDescription == "Add_Another_mAX" || listTrouobleShootDescription == "TS_Woba_"+"Add_Another_mAX"){
                troubleshootMessage = troubleshootMessage.replace("WAN","\"WAN\"")
            }
            // The message is HTML, so it is loaded into the WebView with no base URL rather than
            // set as plain text.
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null,troubleshootMessage,"text/html","utf-8",null)
        }

        // With an image path, the path is resolved through the app config for troubleshooting and
        // the selected modem, the custom image is shown and both default router images are hidden.
        // Without one, the defaults show and the custom view is hidden. INVISIBLE keeps each
        // view's space in the layout.
        if(!setupImagePath.isNullOrEmpty()){
            val productModel: String = Hawk.get("SELECTED_MODEM")
            showSVGImage(
                ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING, setupImagePath, productModel),requireView().findViewById<ImageView>(R.id.setupImageView)
            )
            requireView().findViewById<ImageView>(R.id.setupImageView).setVisibility(VISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert).setVisibility(INVISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setVisibility(INVISIBLE)
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert).setVisibility(VISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setVisibility(VISIBLE)
            requireView().findViewById<ImageView>(R.id.setupImageView).setVisibility(INVISIBLE)
        }

    }

    // show file from local storage or assets
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(
        Dispatchers.Main).launch {
        val bitmap = if (!imagePath.second) {
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        } else {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);

        }

        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }


    /**
     * Outside LAN_LCA access, the given service and characteristic keys are replaced by the
     * extender pairing service and the not-connected-to-SSID code. Under LAN_LCA they pass through
     * unchanged. Both branches pass the recovery and error keys and false to
     * handleErrorNavigation.
     */
    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {
        if(NetworkUtil.getGlobalAccessType() != AccessType.LAN_LCA){
            val error_service_uuid = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            val error_characterstic = StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"AddMaxErrorFragment :- error_characterstic :- $error_characterstic")
            presenter.handleErrorNavigation(
                error_service_uuid,
                error_characterstic,
                recoveryKey,
                errorKey,
                false
            )
        }else{
            presenter.handleErrorNavigation(
                serviceKey,
                charactersticKey,
                recoveryKey,
                errorKey,
                false
            )
            LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"GenericErrorFragment :- error_characterstic:- $charactersticKey")
        }
    }

    /**
     * The presenter opens the Bluetooth start screen as the next fragment.
     */
    override fun handlePopup() {
        presenter.openNewFragment(BluetoothStartFragment())
    }

    /**
     * Only hides the progress indicator; the response text is not read.
     */
    override fun handleTribandResponse(response: String) {
        showProgress(false)
    }

    /**
     * Builds a support dialog that cannot be cancelled by back or outside taps. The firmware
     * version comes from stored "current_firmware" and defaults to empty. The firmware, error code
     * and MAC are each formatted into their string resources.
     */
    private fun callCustomerSupport() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature((Window.FEATURE_NO_TITLE))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)
        var firmwareVersion = ""
        if (Hawk.contains("current_firmware")) {
            firmwareVersion = Hawk.get("current_firmware", "")
        }
        var devicetext = getString(R.string.dialog_fireware_verson)
        devicetext = java.lang.String.format(devicetext, firmwareVersion)

        var errorCode = getString(R.string.dialog_error_code)
        errorCode = java.lang.String.format(errorCode, mErrorCode)

        val firemwareversiontext = dialog.findViewById<TextView>(R.id.dialog_firmware_version)
        firemwareversiontext.text = devicetext
        val dialog_error_code_text = dialog.findViewById<TextView>(R.id.dialog_error_code)
        dialog_error_code_text.text = errorCode

        // The MAC row is only filled when the WAN MAC key is stored; otherwise it keeps its layout
        // text.
        if (Hawk.contains(Const.KEY_WANMacAddress)) {
            var macAddress = Hawk.get(Const.KEY_WANMacAddress, "")!!
            var dialog_macip = getString(R.string.dialog_mac_ip)
            dialog_macip = java.lang.String.format(
                dialog_macip,
                macAddress
            )
            val dialog_macip_text = dialog.findViewById<TextView>(R.id.dialog_mac_ip)
            dialog_macip_text.text = dialog_macip
        }

        // The dialog width is 90% of the screen width: a 1080 px screen gives 972 px. The height
        // wraps the content.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        val maxWidth = width * 0.90f
        dialog.window?.setLayout(maxWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)


        val contactbuutonCall = dialog.findViewById<Button>(R.id.btn_troublehoot_call)
        val imClose = dialog.findViewById<AppCompatImageView>(R.id.ibtn_troubleshoot_close)
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
        // dialog closes after the dialer is launched.
        contactbuutonCall.setOnClickListener {
            val callIntent =
                Intent(Intent.ACTION_DIAL)
            callIntent.data =
                Uri.parse("tel:15555550100")
            startActivity(callIntent)
            dialog.dismiss()
        }

        imClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The reverse of handleButtonVisible: retry is shown and both troubleshoot buttons are hidden.
     * The safe calls skip any button the layout lacks.
     */
    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String,
        troubleshootSteps: TroubleshootSteps
    ) {
        requireView().findViewById<Button>(R.id.btn_error_frag_retry)?.setVisibility(VISIBLE)
        requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot)?.setVisibility(GONE)
        requireView().findViewById<Button>(R.id.troubleShootButton_generic)?.setVisibility(GONE)

    }

    /**
     * Finishes a retry held back by onClick, but only once location is reported enabled; an
     * enabled callback without the flag does nothing.
     */
    override fun isLocationEnable(isEnable: Boolean) {
        if(mNeedRetryFunctionality && isEnable){
            presenter.handleRetryEvent()
        }
    }

    /**
     * getUrl must not be null, or the !! throws. A non-empty path shows the help icon and opens
     * the help dialog at mainUrl plus that path, inside the child fragment manager. An empty path
     * only hides the icon.
     */
    override fun openHelpDialog(getUrl: String?) {
        if(getUrl!!.length > 0){
            if( requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null){
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setVisibility(VISIBLE)
            }
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + getUrl)
                .show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)
        }else{
            if( requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null){
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setVisibility(INVISIBLE)
            }
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the header layout does not shift.
     */
    override fun hideHelpIcon() {
        if( requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null){
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setVisibility(INVISIBLE)
        }
    }

    /**
     * Needs the fragment to be attached: a null context makes the WifiManager cast throw. The
     * result is simply whether Wi-Fi is on.
     */
    override fun isWifiEnable():Boolean {
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager!!.isWifiEnabled) {
            return false
        }else{
            return true
        }
    }

    /**
     * Router type "W11" gets the W11 background drawable; any other value gets the default router
     * image.
     */
    override fun updateWOBAW21Views() {
        if(ArrisUtils.routerType.equals("W11")){
            if( requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround) != null){
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setImageResource(R.drawable.ic_w11_dot_small)
            }
        }else{
            if( requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround) != null){
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setImageResource(R.drawable.ic_woba_blue_router_image)
            }
        }
    }

    /**
     * The mesh variant swaps the router background for the dash drawable.
     */
    override fun updateWOBAMeshViews() {
        if( requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround) != null){
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setImageResource(R.drawable.ic_arris_dash)
        }
    }

    /**
     * The single-router variant uses the single router icon as the background.
     */
    override fun updateBOBAViews() {
        if( requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround) != null){
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setImageResource(R.drawable.ic_single_router_icon)
        }
    }

    /**
     * These presenter callbacks have no effect on this screen.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun errorDisconnected() {

    }

    override fun fetchResponse(isError: Boolean) {

    }

}
