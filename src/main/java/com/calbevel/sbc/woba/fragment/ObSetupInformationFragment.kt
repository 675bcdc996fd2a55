/*
 * Shows the setup-information screen that comes before WOBA onboarding, and switches between
 * router-setup and add-satellite content using the shared StateManagerConstants.is_OBA_Completed
 * flag. setupViews resets presenter and stored state, registers the Continue button and asks the
 * presenter for screen details under one of two screen names. uiChanges and the two update...Views
 * callbacks set the title, description and image; onClick then hands control to
 * navigationListener.doWOBAOnboarding. Most other view-interface callbacks are empty or return
 * fixed false, because this screen only displays content; the SSID, BSSID and BSSID-list getters
 * return live values.
 */
package com.calbevel.sbc.woba.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToNetworkView
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapConnectToNetwork
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.HandlerHolder
import com.orhanobut.hawk.Hawk
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The contract binds this view to the connect-to-network model and presenter, which is why the
 * class must implement every ObConnectToNetworkView callback even where it does nothing.
 */
@MvpContract(
            model = ObConnectToNetworkModel::class,
            presenter = ObConnectToNetworkPresenter::class,
            screenMapEntry = ScreenMapConnectToNetwork::class,
        )
class ObSetupInformationFragment: MvpBaseFragment<ObConnectToNetworkModel, ObConnectToNetworkView,ObConnectToNetworkPresenter>(), ObConnectToNetworkView{


    override fun layoutResId() = R.layout.fragment_ob_setup_information


    /**
     * setupViews registers this listener only on btnContinue, so any non-null view starts
     * onboarding here; a null view does nothing.
     */
    override fun onClick(v: View?) {
      v?.let{
          // With OBA done, the bundle carries key_from_add_max = true so onboarding runs as a
          // satellite add; otherwise a null bundle starts the first router onboarding.
          if(StateManagerConstants.is_OBA_Completed) { // OBA already completed, so a satellite is being added
              val satBundle = bundleOf(
                  Const.key_from_add_max to true
              )
              navigationListener.doWOBAOnboarding(satBundle)
          } else{
              navigationListener.doWOBAOnboarding(null)
          }

      }
    }

    /**
     * The steps run in order: refresh presenter views and its error counter, clear stored WOBA
     * keys, wire the button, set COUNTER_INTERVAL to the custom scan tick, then request screen
     * details.
     */
    override fun setupViews() {
        presenter.updateViews()
        presenter?.resetErrorCounter()
        // Stored WOBA keys are cleared each time views are set up, so every visit to this screen
        // begins onboarding without them.
        UserDetailsUtils.clearWOBAKeys()
        requireView().findViewById<Button>(R.id.btnContinue)?.setOnClickListener(this)
        //Set the scan interval time.

        StateManagerConstants.COUNTER_INTERVAL = Const.customScanningTickTimmer

        // The same flag chooses the screen name: SCREEN_ADD_NEW_SETUP_SATELLITE when OBA is
        // complete, SCREEN_ROUTER_SETUP_INFO otherwise.
        if(StateManagerConstants.is_OBA_Completed){
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SETUP_SATELLITE)
        }else{
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ROUTER_SETUP_INFO)
        }
   }

    /**
     * Reads the BSSID of the device's current Wi-Fi connection through ArrisUtils, using the host
     * activity as context.
     */
    override fun getConnectedBSSID(): String {
        return ArrisUtils.connectedWiFiBSSID(requireActivity())
    }

    override fun getConnectedSSID(): String {
        return ArrisUtils.connectedWiFiSSID(requireActivity())
    }


    override fun setRecovertType(mRecovery: String) {
        // no action
    }

    /**
     * Returns the BSSID records that NetworkUtil reads through this fragment's dbHelper.
     */
    override fun getListOfBssids(): ArrayList<BSSIDValuesForUser> {
      return NetworkUtil.getBSSID(dbHelper)
    }

    override fun fetchNetworkClient(wobaApiCallRecordNode: WobaApiCallRecordNode) {
        // no action
    }

    override fun stopConnectionTimeOut() {
        // no action
    }

    /**
     * Fixed false: this screen reports location as not already enabled.
     */
    override fun isLocEnableAlready(): Boolean {
        return false
    }


    override fun openHelpDialog(message: String?) {
        // no action
    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
        // no action
    }

    override fun scanSuccess() {
        // no action
    }

        override fun reConnectToMain(ssid: String, password: String) {
            // no action
        }

    override fun trackScreenEntry(screenName: String?) {
        // no action
    }

    override fun trackScreenExit(screenName: String?) {
        // no action
    }

    override fun trackScreenHelp(screenName: String?) {
        // no action
    }

    override fun hideProgress() {
        // no action
    }

    override fun CheckForWifiConnect() {
        // no action
    }
    override fun checkConnectionAndShowError(wobaApiCallRecordNode: WobaApiCallRecordNode) {
        // no action
    }
    override fun internetConnectionFailure() {
        // no action
    }

    override fun internetConnectionSuccess() {
        // no action
    }


    /**
     * Fixed false: this screen never reports being on the required SSID.
     */
    override fun isConnectedToReqSSID(): Boolean {
            return false
    }

    override fun handleErrorCase(
        fragment: DaggerFragment,
        errorKeyPairRouterSuccessView: ErrorKeyParcelable
    ) {
        // no action
    }


    override fun handleViewVisibility(visible: Boolean) {
        // no action
    }

    override fun waitToShowManualConnect() {
        // no action
    }

    override fun nevigateToSetting() {
        // no action
    }

    override fun handleTimerCounter() {
        // no action
    }

    override fun stopWanCounter() {
        // no action
    }

    override fun setErroCode(charKey: String) {
        // no action
    }

    override fun handleWANStatusDown() {

    }

    override fun wanErrorWaitCounter() {
        //no action
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        // no action
    }

    override fun checkSameSSID(mWOBAType: WobaApiCallRecordNode) {
        // no action
    }

    override fun updateErrorView(
        title: String,
        description: String,
        image: String
    ) {
        // no action
    }

    override fun showTroubleShootButton() {
        // no action
    }

    override fun hidehelpIcon() {
        // no action
    }

    override fun doScanning(ssid: String, password: String) {
        // no action
    }

    /**
     * Mesh variant: the router placeholder image becomes ic_dash_green.
     */
    override fun updateWOBAMeshViews() {
                requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
                    .setImageResource(R.drawable.ic_dash_green)
    }
    override fun updateWOBAW21Views()
    {
        // Only an exact, case-sensitive match on "W11" picks the W11 image; any other router type
        // gets the generic WOBA router image.
        if ( ArrisUtils.getRouterType().equals("W11"))
        {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.`ic_w11_green`)
        }
        else
        {
            requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
                .setImageResource(R.drawable.ic_woba_router_image)
        }
    }

    override fun updateEventAttributes() {
        // no action
    }

    override fun removeUiCallback(handleHolder: HandlerHolder) {
        //  no action
    }

    override fun handleCommonError(mRecovery: String) {
        // no action
    }

    override fun handleRouteSetBHInfo() {
        // no action
    }

    override fun addEventAttributes(key: String,value: String) {
        // no action
    }



    /**
     * Title and subtitle come straight from the config model; they may be replaced below when no
     * custom image exists.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView?>(R.id.title_text)?.text =
            screenDetail.title


        requireView().findViewById<TextView?>(R.id.description_text)?.text =
            screenDetail.subTitle

        // The modem chosen earlier, read from Hawk under SELECTED_MODEM, is passed on so the
        // config manager can resolve a modem-specific image.
        val selectedModem=Hawk.get<String>("SELECTED_MODEM")
        //get image local path
        val imgPath = screenDetail.image?.let {
            // Satellite onboarding images are resolved from the SATELLITE_ONBOARDING config when
            // OBA is complete, otherwise from ONBOARDING; a null image in the model leaves imgPath
            // null.
            if(StateManagerConstants.is_OBA_Completed) {
                ArrisApplication.instance.getAppConfigManager()
                    .resolveImagePath(AppConfigType.SATELLITE_ONBOARDING,it,selectedModem)
            }
            else
            {
                ArrisApplication.instance.getAppConfigManager()
                    .resolveImagePath(AppConfigType.ONBOARDING,it,selectedModem)
            }
        }

        // The config image is used only if a path was resolved and its first element exists as a
        // file; then both built-in router images hide and setupImageView shows it. INVISIBLE keeps
        // their layout space.
        if(imgPath != null && File(imgPath.first).exists()){
                requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
                showSVGImage(imgPath, requireView().findViewById<ImageView>(R.id.setupImageView))
            }else{
                // Fallback: the built-in router and background images show again and the config
                // image view is hidden.
                requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                // In the satellite fallback, the config title and subtitle are replaced by the
                // satellite_setup string resources.
                if (StateManagerConstants.is_OBA_Completed) {
                    requireView().findViewById<TextView?>(R.id.title_text)?.text = resources.getString(R.string.satellite_setup_title)
                    requireView().findViewById<TextView?>(R.id.description_text)?.text = resources.getString(R.string.satellite_setup_desc)
                }
            }

    }

    // second of the pair: true loads the SVG from assets, false from a file
    private fun showSVGImage(img: Pair<String,Boolean>, svgImg: ImageView): Job {
        // The bitmap is decoded inside a coroutine on the main dispatcher; the Job is returned so
        // the caller could track it.
        return CoroutineScope(Dispatchers.Main).launch {
            // A false second element decodes from a file path, true decodes from assets, both with
            // the same first element as the path.
            val bmp = if(!img.second){
                ArrisUtils.getSVGBitmapFromFile(img.first)
            }else{
                ArrisUtils.getSVGBitmapFromAssets(img.first)
            }
            // A null bitmap leaves the image view's previous content in place.
            bmp?.let { svgImg.setImageBitmap(it) }
            // The view is switched to a software layer after the bitmap is set, whether decoding
            // succeeded or not.
            svgImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
}
