/*
 * Shows the success screen at the end of satellite onboarding and logs analytics for it. On setup
 * it clears a launch flag, wires the next button, hides the help icon, and asks the presenter for
 * a DSF check and for this screen's configured content. The presenter calls back into view
 * methods: uiChanges fills in the text and picks an SVG image or a fallback layout, while
 * getNetworkMapAll and setWriteCompleted() schedule delayed presenter calls on a Handler. Entry
 * and exit events share one attribute map that keeps growing. onDestroyView cancels the pending
 * network-map post before the exit event is logged.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.PlacementListModel
import com.calbevel.sbc.mvp.presenter.PlacementListPresenter
import com.calbevel.sbc.mvp.view.PlacementListView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ExtenderCongratulation
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(model = PlacementListModel::class, presenter = PlacementListPresenter::class,screenMapEntry = ExtenderCongratulation::class
)
class ExtenderCongratulationFragment : MvpBaseFragment<PlacementListModel, PlacementListView, PlacementListPresenter>(),PlacementListView {
    /**
     * Assigned only in getNetworkMapAll, so onDestroyView checks isInitialized before using it
     * together with mRunnable.
     */
    lateinit var mHandler: Handler
    /**
     * Set to true in successWriteComplete, just before the presenter is asked to disconnect
     * Bluetooth.
     */
    var mIsExtenderDisconnected = false
    lateinit var mRunnable: Runnable
    /**
     * Handler and Runnable for the delayed no-argument setWriteCompleted call, replaced on every
     * call to that method.
     */
    lateinit var mWCHandler: Handler
    lateinit var mWCRunnable: Runnable

    /**
     * Passes the characteristic name and value to the presenter unchanged; errorWriteValue below
     * forwards the same way.
     */
    override fun setWriteCompleted(chacterStric: String, value: String) {
        presenter.setWriteCompleted(chacterStric, value)
    }

    override fun errorWriteValue(chacterStric: String, value: String) {
        presenter.errorWriteValue(chacterStric, value)
    }

    /**
     * Success here and failure in errorSettingTimeZone both lead to the friendly-name query, so a
     * failed timezone write does not stop the flow.
     */
    override fun onSuccessWriteTimeZone() {
        presenter.writeFriendlyNameQuery(dbHelper)
    }

    /**
     * Stores the friendly-name response in the network map database under the currently selected
     * router category.
     */
    override fun writeFriendlyName(response: String) {
        NetworkMapDBOperations.saveInDb(
            dbHelper, response, ArrisUtils.getSelectedRouterCategory()
        )
    }

    override fun bluetoothdisable() {

    }

    override fun updateErrorView(
        title: String?,
        image: String?,
        criticalImage: String?,
        criticalMessage: String?,
        configName: String?
    ) {

    }

    override fun failToStopBLE(service: String, charValue: String) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next_to_home -> {
                // Stores the onboarding-finished flag in Hawk before the presenter navigates away.
                Hawk.put("SATELLITE_ON_BOARD", true)
                presenter.goToNextScreen()
            }
        }
    }

    override fun setupViews() {
        // Resets this Hawk flag every time the view is set up.
        Hawk.put("key_launch_ob_main", false)
        requireView().findViewById<Button>(R.id.btn_next_to_home).setOnClickListener(this)
        showProgress(false)
        // findViewById returns null when the layout has no such view, so the help icon is hidden
        // only if it exists.
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.GONE;
        }
        presenter.handleDsfCheck()
        // Entry tracking adds model, firmware and the satellite end attribute to the shared map
        // before the event is sent.
        trackScreenEntry(TRACK_ENTRY_NAME)
        // App Configuration
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_CONGRATS_SATELLITE_SETUP)
    }

    override fun layoutResId() = R.layout.router_configured_success_screen

    override fun onDestroyView() {
        // Both lateinit fields are set only once getNetworkMapAll has run, so they are checked
        // first; removing the callback keeps presenter.getNetworkMapAll from running after the
        // view is gone.
        if (::mHandler.isInitialized && ::mRunnable.isInitialized) {
            mHandler.removeCallbacks(mRunnable)
        }
        super.onDestroyView()
        // The exit event is sent after super.onDestroyView, using the same attribute map as the
        // entry event.
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun serviceDisconnected() {

    }

    override fun handleTopologySuccess() {

    }

    override fun successOBComplete() {

    }

    override fun updateTroubleShootSteps(mGeneric: GenericErrorCharactersticModel) {
        TODO("not implemented")
    }

    override fun handleTopology() {

    }

    /**
     * Each call creates a new Handler and Runnable and overwrites the fields, so onDestroyView can
     * cancel only the most recent post. The presenter call runs 5000 ms later.
     */
    override fun getNetworkMapAll() {
        // A Handler built with no arguments posts to the Looper of the thread that creates it.
        mHandler = Handler()
        mRunnable = Runnable {
            presenter.getNetworkMapAll()
        }
        mHandler.postDelayed(mRunnable, 5000)
    }

    /**
     * Runs presenter.setWriteCompleted() 2000 ms after this call through a newly created Handler.
     */
    override fun setWriteCompleted() {
        mWCHandler = Handler()
        mWCRunnable = Runnable {
            presenter.setWriteCompleted()
        }
        mWCHandler.postDelayed(mWCRunnable, 2000)
    }

    /**
     * The character and value arguments are ignored; the method only marks the extender as
     * disconnected, hides progress and asks the presenter to drop Bluetooth.
     */
    override fun successWriteComplete(character: String, value: String) {
        mIsExtenderDisconnected = true
        showProgress(false)
        presenter.disconnectBluetooth()
    }

    /**
     * Passes the req_args string resource to the presenter as the set-type value, after fixing the
     * location name to "Extender".
     */
    private fun handleExtenderStompSetting() {
        val reqArgs = resources.getString(R.string.req_args)
        presenter?.setLocationName("Extender")
        presenter?.writeSetType(reqArgs)
    }

    override fun errorSettingTimeZone(character: String, value: String) {
        presenter.writeFriendlyNameQuery(dbHelper)
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Puts into the shared map, replacing any earlier value for the same key. The map is never
     * cleared, so SATELLITE_KEY, which is added only at entry, is also sent with the exit event.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        addEventAttributes(SATELLITE_KEY, SAT_VALUE)
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {

    }

    /**
     * This initializer runs during construction, so the map exists before any lifecycle callback
     * above can use it.
     */
    private val customAttributeMap = HashMap<String, String>()

    override fun openHelpDialog(baseUrl: String?) {

    }

    override fun reConnectionRequest() {

    }

    override fun removeHandler() {

    }

    /**
     * The safe calls skip any text view the layout does not contain.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text =
            screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text =
            screenDetail.subTitle
        // Resolve the image path for the selected modem
        val imagePath = screenDetail.image?.let {
            // Yields a Pair, or null when the screen detail has no image. The first value is the
            // path and the second selects assets (true) or a file (false) in showSVGImage.
            ArrisApplication.getInstance().getAppConfigManager()
                .resolveImagePath(
                    AppConfigType.SATELLITE_ONBOARDING, it, Hawk.get(
                        "SELECTED_MODEM"
                    )
                )
        }

        // The image is shown only when the resolved path exists as a file. Otherwise the fallback
        // routerConstraint layout is shown; INVISIBLE keeps the hidden view's space in the layout.
        if (imagePath != null && File(imagePath.first).exists()) {
            // File is found in the local file system, so show it as an SVG bitmap
            showSVGImage(imagePath, requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.routerConstraint)?.visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
                View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.routerConstraint)?.visibility =
                View.VISIBLE
        }
    }

    // Function to show SVG image in Image View
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.let {
                imageView.setImageBitmap(it)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    companion object {
        /**
         * Attribute key and value that trackScreenEntry adds to mark the end of satellite
         * onboarding.
         */
        const val SATELLITE_KEY = "Satellite_Onboarding_end"
        const val SAT_VALUE = "SAT_OB_End"
        const val TRACK_ENTRY_NAME = "Satellite_Congratulations_Screen_entry"
        const val TRACK_EXIT_NAME = "Satellite_Congratulations_Screen_exit"
    }

    override fun hideHelpIcon() {}

    override fun isWifiEnable(): Boolean {
        // Gets the WifiManager from the context on each call and reports whether Wi-Fi is on.
        return (context?.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }

    override fun errorGATTDisconnected() {

    }

    override fun turnOffBLEWithCommand() {

    }
}
