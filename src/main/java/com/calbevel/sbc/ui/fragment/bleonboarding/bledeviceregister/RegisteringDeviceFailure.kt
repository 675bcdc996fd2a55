/*
 * Error screen shown after device registration fails. It starts with a fixed title and description
 * that errorDetail can replace. Setup loads stored values, tells the presenter it runs from an
 * error screen, wires the buttons and passes any "keyErrorValues" ErrorKeyParcelable from the
 * arguments to handleDisplay. The presenter then calls back into view methods such as errorDetail,
 * handleButtonVisible and handleNavigation. handleNavigation uses the global StateManagerConstants
 * flags to choose between showing views for pending BLE keys and loading the next onboarding
 * fragment. GATT disconnects reach the presenter at most once per fragment instance, and most
 * other BLE and tracking callbacks are empty.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter.RegisteringDevicePresenter
import com.calbevel.sbc.mvp.view.bledeviceregisterview.RegisteringDeviceView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment
import com.calbevel.sbc.ui.screenmap.RegisteringDeviceErrorFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Error screen shown when registering the device fails.
 */
@MvpContract(model = RegisteringDeviceModel::class,
        presenter = RegisteringDevicePresenter::class,
        screenMapEntry = RegisteringDeviceErrorFragment::class)
class RegisteringDeviceFailure : MvpBaseFragment<RegisteringDeviceModel, RegisteringDeviceView, RegisteringDevicePresenter>(), RegisteringDeviceView {

    /**
     * Becomes true the first time errorGATTDisconnected runs and is never reset, so later
     * disconnect reports, including those coming from handleNavigation, are ignored.
     */
    private var mIsBluetoothFailCalled: Boolean = false

    override fun layoutResId(): Int = R.layout.error_fragment

    override fun setupViews() {

        // INVISIBLE hides the help icon but keeps its space in the layout.
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
        presenter.updateValuesFromHawk()

        //This will help to inform presenter
        presenter.handleIsFromErrorScreen(true)
        requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_error_frag_retry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton_generic).setOnClickListener(this)

        // These are default texts; errorDetail overwrites both when the presenter supplies
        // details.
        requireView().findViewById<TextView>(R.id.tv_error_frag_title).text = "Registration of your device failed"
        requireView().findViewById<TextView>(R.id.tv_error_frag_description).text = "We are experiencing an issue connecting with our back office. Please continue and you can complete registration after install."

        // The == true check treats null arguments as having no key. A key present with a null
        // parcelable still reaches handleDisplay as null.
        if(arguments?.containsKey("keyErrorValues") == true) {
            val errorKeyParcelable: ErrorKeyParcelable? = arguments?.getParcelable("keyErrorValues")
                presenter.handleDisplay(errorKeyParcelable)

        }
    }

    /**
     * Shows a "Continue" button instead of "Retry" when a first button name is given,
     * otherwise hides the generic button.
     */
    override fun handleButtonVisible(buttonOneName: String, btnTrouble: String, mIsNeededToShow: String) {
        // TextUtils.isEmpty treats an empty name as absent. btnTrouble and mIsNeededToShow are not
        // read here.
        if (!TextUtils.isEmpty(buttonOneName)) {
            requireView().findViewById<Button>(R.id.btn_error_frag_retry).visibility = View.GONE
            requireView().findViewById<Button>(R.id.troubleShootButton_generic).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.troubleShootButton_generic).text = "Continue"
            return
        }
        requireView().findViewById<Button>(R.id.troubleShootButton_generic).visibility = View.GONE
    }

    override fun errorDetail(title: String, errorDesc: List<String>, desc: String,
                             errorCodes: String, mediaContent: String?) {
        // errorDesc is not used. The code text is replaced even when errorCodes is empty, which
        // clears any earlier code.
        requireView().findViewById<TextView>(R.id.tv_error_frag_title).text = title
        requireView().findViewById<TextView>(R.id.tv_error_frag_description).text = desc
        requireView().findViewById<TextView>(R.id.tv_error_frag_code).text = errorCodes
        // With media content, the resolved SVG shows and both router alert images are hidden.
        // Without it, the router images show and the setup image is hidden.
        if (!mediaContent.isNullOrEmpty()) {
                // The path is resolved for the TROUBLESHOOTING config type and for the modem
                // stored under the Hawk key SELECTED_MODEM, and the resulting pair is passed to
                // showSVGImage.
                ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING, mediaContent, Hawk.get("SELECTED_MODEM")).let { pair ->
                    showSVGImage(pair, requireView().findViewById(R.id.setupImageView))
                    requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert).visibility = View.INVISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.INVISIBLE
                }

        }else
        {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }

    }

    // The pair's second value tells whether the image comes from the assets
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        // Decoding runs in a coroutine on the Main dispatcher. A null bitmap leaves the previous
        // image in place, but the software layer type is set either way.
        val bitmap = if (imagePath.second) {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        } else {
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        }
        bitmap?.let {
            imageView.setImageBitmap(it)
        }
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun writePhysicalHash() {
        // Fills the furi_req_args string format with FURI_PHYSICAL_HASH to build the request text
        // that the presenter writes.
        val bleTal = String.format(getString(R.string.furi_req_args), Const.FURI_PHYSICAL_HASH)
        presenter.writePhysicalHash(bleTal)
    }

    override fun failToStopBLE(service : String, charValue : String) {
       //not handled
    }

    /**
     * Progress is hidden first on every path. For example, with Bluetooth on, GATT connected, one
     * service key and zero characteristic keys, the else branch runs; with is_OBA_Completed false
     * it loads CreateWifiFragment, otherwise CheckExtenderInNetworkFragment, passing true in both
     * cases.
     */
    override fun handleNavigation(mErrorKeyParcelable: ErrorKeyParcelable) {
        showProgress(false)
        when {
            // Both global flags must be true. If either is false, control goes to
            // errorGATTDisconnected, which does nothing after its first call.
            StateManagerConstants.isBluetoothEnable && StateManagerConstants.isGATConnected -> when {
                //If Both keys are coming
                mErrorKeyParcelable.localServicesKeys.size > 0 && mErrorKeyParcelable.localCharactersticKeys.size > 0 -> {
                    // The presenter handles the view only when both key lists are non-empty.
                    presenter.handleViewVisibility(mErrorKeyParcelable)
                }
                else -> {
                    when (StateManagerConstants.is_OBA_Completed) {
                       
                        false -> getNavigationListener().getOnboardingNavigationListener().loadFragment(CreateWifiFragment(), true)
                        else -> getNavigationListener().getOnboardingNavigationListener().loadFragment(CheckExtenderInNetworkFragment(), true)
                        }
                    }
            }
            else -> errorGATTDisconnected()
        }
    }

    //Nothing to Handle
    override fun getWANMacAddress(data: String) {

    }

    /**
     * Forwards the physical hash result to the presenter unchanged.
     */
    override fun successSetTypePhysicalHash(character: String, data: String) {
        presenter.successSetTypePhysicalHash(character, data)
    }

    override fun onSuccessWriteTimeZone() {
        //nothing to handle
    }

    /**
     * Forwards the username and password read result to the presenter unchanged.
     */
    override fun successReaduserNamePWD(character: String, data: String) {
        presenter.successReaduserNamePWD(character, data)
    }

    override fun errorReadindModelNumber(character: String, data: String) {
        //nothing to handle
    }

    override fun getModelNumber(data: String) {
        //nothing to handle
    }

    override fun errorReadindSerialNumber(character: String, data: String) {
        //nothing to handle
    }

    override fun getSerialNumber(data: String) {
        //nothing to handle
    }

    override fun errorReadindEncryptionKey(character: String, data: String) {
        //nothing to handle
    }

    override fun getEncryptionKey(data: String) {
        //nothing to handle
    }

    /**
     * Progress is hidden before the presenter handles the hash fetch error.
     */
    override fun errorFetchingHashKey(character: String, data: String) {
        showProgress(false)
        presenter.errorFetchingHashKey(character, data)
    }

    //Nothing to handle
    override fun errorReadindWANMacAddress(character: String, data: String) {
       
    }

    override fun errorWriteValue(chacterStric: String, value: String) {
    //Nothing to handle
    }

    override fun setWriteCompleted(chacterStric: String, value: String) {
       //Nothing to Handle
    }

    override fun handlePhysicalHashKey(isBluetooth: Boolean) {
       //Nothing to handle
    }

    override fun errorGATTDisconnected() {
        // The flag is set before the presenter call, so a re-entrant disconnect report during that
        // call is also ignored.
        if (!mIsBluetoothFailCalled)
        {
            mIsBluetoothFailCalled = true
            showProgress(false)
            presenter.errorGATTDisconnected()
        }
    }

    override fun hideHelpIcon() {
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
        }
    }

    override fun reConnectionRequest() {
       
    }

    override fun bluetoothdisable() {
        
    }

    override fun writeSetType() {
        //Nothing to handle
    }

    /**
     * Retry and the generic Continue button (as masterImage) trigger presenter calls. Other ids,
     * and a null view, do nothing.
     */
    override fun onClick(view: View?) = view?.run {
        // The generic button is visible only after handleButtonVisible received a non-empty first
        // button name. Retry calls handleRetry, and masterImage and the generic button both call
        // cacheApiCalls.
        when (view.id) {
            R.id.btn_error_frag_retry -> {
                presenter.handleRetry()
            }
            R.id.masterImage, R.id.troubleShootButton_generic -> {
                presenter.cacheApiCalls()
            }
        }
    } ?: Unit

    //Not implemented
    override fun handlePairRouterNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {

    }

    //Not Implemented
    override fun trackScreenEntry(screenid: String?) {

    }
    override fun serviceDisconnected() {
       //nothing to Handles
    }
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
       //not required
    }

    override fun updateEventAttributes() {

    }

    override fun trackScreenExit(screenid: String?) {

    }

    override fun trackScreenHelp(screenid: String?) {

    }

    override fun addEventAttributes(key: String, value : String) {

    }

}
