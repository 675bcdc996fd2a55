/*
 * Drives a device-registration screen during onboarding and acts as the view half of an MVP trio
 * with ObRegisteringDevicePresenter. setupViews asks the presenter for screen details and starts
 * the registration, and the presenter then calls back into view methods such as uiChanges,
 * setTimeZone and checkConnectionAndShowError. setTimeZone fetches the full time-zone list through
 * DMKBaseLayer and passes it to the presenter. On failure it falls back to
 * presenter.updateLCAPassword. Many view callbacks are intentionally empty. The analytics methods
 * share one attribute map, which every entry, help and exit event reads.
 */
package com.calbevel.sbc.woba.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObRegisteringDevicePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObRegisteringDeviceView
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ObWOBARegisteringDevice
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Names the model, presenter and screen-map entry classes paired with this fragment; the model and
 * presenter match the base class's type arguments.
 */
@MvpContract(
    model = ObRegisteringDeviceModel::class,
    presenter = ObRegisteringDevicePresenter::class,
    screenMapEntry = ObWOBARegisteringDevice::class)
class ObWOBARegisteringDeviceFragment : MvpBaseFragment<ObRegisteringDeviceModel,
        ObRegisteringDeviceView,
        ObRegisteringDevicePresenter>(),
    ObRegisteringDeviceView {

    /**
     * handleActionType writes the API call in progress here before the user is sent to Wi-Fi
     * settings.
     */
    private var wobaApiCallRecordNode = WobaApiCallRecordNode()
    companion object {
        const val TRACK_ENTRY_NAME = "Registering_Device_Screen_entry"
        const val TRACK_EXIT_NAME = "Registering_Device_Screen_exit"
        const val TRACK_HELP_NAME = "Registering_Device_Screen_help"
    }
    /**
     * All three track methods send this same map. Keys are overwritten and never removed, so each
     * event carries the latest ModelName and FirmwareVersion plus any keys added earlier.
     */
    private val customAttributeMap = HashMap<String, String>()
    override fun layoutResId(): Int {
        return R.layout.fragment_registering_device_woba
    }

    /**
     * The onboarding details request comes first so uiChanges can fill the title, text and image.
     * The error state is reset before doEcoDeviceRegistration starts a new attempt.
     */
    override fun setupViews() {
        presenter?.getOnBoardingDetails(ScreenNamesConst.SCREEN_REGISTER_DEVICE)
        presenter.updateViews()
        getNavigationListener().getWifiOnboardingNavigation().setCurrentFragment(null)
        getNavigationListener().getWifiOnboardingNavigation()
            .setFragmentDisplay("ObWOBARegisteringDeviceFragment")
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObWOBARegisteringDeviceFragment.alias)

        presenter?.resetErrorScreen()
        presenter?.doEcoDeviceRegistration()
        // findViewById returns null when the inflated layout lacks this id, so the searching icon
        // is set only when the indicator exists.
        if(requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null) {
            (requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single))
                .setImageResource(R.drawable.ic_router_searching_progress)
        }
        // This entry event pairs with the exit event sent from onDestroyView.
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun showTroubleShootScreen( troubleshootsteps: TroubleshootSteps, title: String?
    ) {
        //Do nothing in child class
    }

    override fun showTroubleShootButton() {
    }

    /**
     * Stores the cloud type and re-initialises the cloud SDK with a fresh config string. When the
     * fragment has no context, only the Hawk value is written.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let {
            ArrisApplication.instance.initCloudSDK(it, ArrisUtils.constructAWSConfigString())
        }
    }

    /**
     * Picks one of three error paths. If the Wi-Fi flag is false, a disconnect error is shown. If
     * Wi-Fi is connected but the SSID differs from Const.WOBA_SSID, the call is re-marked as
     * WOBA_SCAN and the mismatch troubleshooter opens. Otherwise a common error is shown. With no
     * activity, ssid is null, but the activity check fails, so the common path is taken.
     */
    override fun checkConnectionAndShowError(mWOBAType: WobaApiCallRecordNode) {
        val ssid = activity?.baseContext?.let { context: Context ->
            run {
                ArrisUtils.connectedWiFiSSID(context)
            }
        } ?: run {
            null
        }
        if (!StateManagerConstants.IS_WIFI_CONNECTED) {
            presenter.handleWifiDisconnectError()
        } else if (activity != null &&
            ssid != Const.WOBA_SSID
        ) {
            mWOBAType.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
        } else {
            presenter.handleCommonError(mWOBAType)
        }
    }

    /**
     * The progress indicator is shown while the screen is in the foreground and hidden again in
     * onStop.
     */
    override fun onResume() {
        super.onResume()
        showProgress(true)
    }

    override fun onStop() {
        super.onStop()
        showProgress(false)
    }

    override fun updateErrorView(
        title: String,
        description: String,
        image: String
    ) {
    }

    override fun setErroCode(errorKey: String) {
    }

    /**
     * The device time-zone id is read before the request and handed to the presenter together with
     * the fetched list.
     */
    override fun setTimeZone() {
        val timeZoneId = ArrisUtils.getTimeZone()
        val completion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // A response with success data is handled as a time-zone list; anything else is
                // handled as an error.
                if (response.getResponseData() != null) {
                    // A success response without a model is ignored
                    if (response.getResponseData()?.getRespModel() != null) {
                        // The cast requires the model to be a TimeZoneAllBaseModel; any other type
                        // throws ClassCastException.
                        val responseData = (response.getResponseData()?.getRespModel() as TimeZoneAllBaseModel)
                        val mAllTimeZones = responseData.getTimeZoneStaticList()
                        val listFilter: MutableList<TimeZoneStaticList> = ArrayList()
                        // Each entry is cleared of selection, so the presenter gets a list with
                        // nothing preselected. A null list throws here because of the !! operator.
                        for (i in 0 until mAllTimeZones!!.size) {
                            val model = mAllTimeZones[i]
                            model.isSelected = false
                            listFilter.add(model)
                        }
                        presenter.setTimeZoneMode(listFilter, timeZoneId)
                    }
                } else {
                    // The error description is logged only when error data exists.
                    // updateLCAPassword runs in both cases.
                    if (response.getErrorData() != null) {
                        val errorMesg = response.getErrorData()?.getDescription().toString()
                        LoggerUtil.loggerErrorResponse("getTimeZone", errorMesg)
                    }
                    presenter.updateLCAPassword()
                }
            }
        }
        // The request uses the email and password stored in Hawk plus the saved token. The
        // completion above receives the result.
        DMKBaseLayer.getAllTimeZones(
            UserDetailsUtils.constructUserDetailRequest(
                Hawk.get(Const.AUTH_LCA_EMAIL),
                Hawk.get(Const.AUTH_LCA_PASSWORD),
            ), UserDetailsUtils.retrieveToken(), completion
        )
    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * The call type is recorded, then the system Wi-Fi settings screen opens so the user can
     * change networks. Nothing opens if the fragment has no activity.
     */
    override fun handleActionType(
        mWOBAType: WOBAAPITypes
    ) {
        wobaApiCallRecordNode.setCurrentCall(mWOBAType)
        activity?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun hidehelpIcon() {
        //Do nothing in child class
    }

    override fun handleViewVisibility(isVisible: Boolean) {
        //Do nothing in child class
    }

    override fun removeWifiDisconnection() {
        //Do nothing in child class
    }
    override fun CheckForWifiConnect() {
        //Do nothing in child class
    }

    /**
     * The W21 and mesh variants differ only in the drawable placed in the same image view.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router)
            .setImageResource(R.drawable.ic_dash_green)
    }

    override fun openHelpDialog(helpUrl: String?) {
        //Do nothing in child class
    }

    override fun removeRunningCounter() {
        //Do nothing in child class
    }

    /**
     * The title and subtitle come straight from the screen detail. The image path is resolved
     * against the modem stored under SELECTED_MODEM.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val title = requireView().findViewById<TextView>(R.id.title_text)
        title?.setText(screenDetail.title)

        val desc = requireView().findViewById<TextView>(R.id.description_text)
        desc?.setText(screenDetail.subTitle)

        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        val image = screenDetail.image
        var imgPath: Pair<String, Boolean>? = null
        if (image != null) {
            imgPath = ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, image, selectedModem)
        }
        // The custom image is shown only if a path was resolved and that file exists. For example,
        // a null image leaves imgPath null, so the fallback constraint layout stays visible.
        if (imgPath != null && File(imgPath.first).exists()) {
            requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.INVISIBLE
            showSVGImage(imgPath, requireView().findViewById(R.id.setupImageViewSingle))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.INVISIBLE

        }
    }

    /**
     * Runs on the main dispatcher. A false second flag decodes the SVG from a file path, and true
     * decodes it from assets. A null bitmap leaves the current image unchanged, but the software
     * layer type is set either way.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imgProdImage: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        var svgBitmap: Bitmap?
        if (!imagePath.second) svgBitmap = ArrisUtils.getSVGBitmapFromFile(imagePath.first) else svgBitmap = ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        if (svgBitmap != null) imgProdImage.setImageBitmap(svgBitmap)
        imgProdImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun handleRouteSetBHInfo() {

    }
    /**
     * Only the help button is handled; clicks on any other id are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.custom_button_layout -> {
                trackScreenHelp(TRACK_HELP_NAME)
            }
        }
    }

    /**
     * Same steps as errorHandlingUpdateUrls, plus an AWS session request for the new cloud type.
     * That request is made only when a context exists.
     */
    private fun updateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let {
            ArrisApplication.instance.initCloudSDK(it, ArrisUtils.constructAWSConfigString())
            presenter.getAwsSession(cloudType)
        }

    }

    /**
     * Returns true only when the current SSID equals the argument. With no activity, the SSID is
     * null and never matches the non-null argument.
     */
    override fun isConnectTossid(ssid: String): Boolean {
        var isSsidConnected = false
        val connectedSsid = activity?.let { context ->
            run {
                ArrisUtils.connectedWiFiSSID(context)
            }
        } ?: run {
            null
        }
        if(connectedSsid==ssid){
            isSsidConnected = true
        }
    return isSsidConnected
    }

    /**
     * Refreshes the device attributes just before every tracked event.
     */
    override fun updateEventAttributes() {

        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun writePhysicalHash() {
        //Do nothing in child class
    }

    /**
     * Reads the owned devices through the base fragment's dbHelper.
     */
    fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return  NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    fun getFriendlyNameList():ArrayList<EcoDeviceListRequest.FriendlyNameEntry>{
        // Null entries are dropped and the rest copied into a new ArrayList.
        return  ArrayList(NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper).filterNotNull())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent when the view is torn down, after the superclass cleanup.
        trackScreenExit(TRACK_EXIT_NAME)
    }
}
