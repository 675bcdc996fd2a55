/*
 * Shows the waiting screen at the end of satellite setup and polls the presenter while the
 * satellite finishes configuring. setupViews reads the "sat_retry_type" argument and picks one of
 * three paths: start the host-all countdown, ask the presenter to turn off Wi-Fi, or restart the
 * network-map countdown and load the finalize screen's onboarding details. Each countdown calls
 * its presenter API with false on every tick and with true once when it runs out. The presenter
 * drives the screen back through the view methods here, such as the timer removers,
 * handleTurnOffCall and uiChanges. A single attribute map is shared by all analytics events.
 */
package com.calbevel.sbc.woba.fragment

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCheckExtenderInNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObCheckExtenderInNetworkView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ObCheckExtenderInNetwork
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = ObCheckExtenderInNetworkModel::class,
    presenter = ObCheckExtenderInNetworkPresenter::class,
    screenMapEntry = ObCheckExtenderInNetwork::class
)
class ObCheckExtenderInNetworkFragment :
    MvpBaseFragment<ObCheckExtenderInNetworkModel, ObCheckExtenderInNetworkView, ObCheckExtenderInNetworkPresenter>(),
    ObCheckExtenderInNetworkView {


    /**
     * Event names sent to trackEvent on entry, on exit in onDestroyView, and on the help button.
     */
    companion object {
        const val TRACK_EXIT_NAME = "Finalizing_Your_Setup_Screen_exit"
        const val TRACK_ENTRY_NAME = "Finalizing_Your_Setup_Screen_entry"
        const val TRACK_HELP_NAME = "Finalizing_Your_Setup_Screen_help"
    }

    /**
     * Created only when null, so later calls restart the same instance. onFinish sets it to null
     * so the next handleNetworkMapAll builds a new one.
     */
    private var mCountDownNetwork: CountDownTimer? = null
    private var mCountDownHostAll: CountDownTimer? = null
    /**
     * Set once in onFinish and never reset, so each fragment instance sends the final true call
     * for each API at most one time, even if a rebuilt timer later finishes again.
     */
    private var mIsNetworkCalled = false
    private var mIsHostCalled = false
    /**
     * Filled by addEventAttributes and sent with every tracked event. Writing an existing key
     * replaces its earlier value.
     */
    private var customAttributeMap = HashMap<String, String>()

    /**
     * Override Option Click function
     */
    override fun onClick(view: View?) {

        // Get CLick ID
        when (view?.id) {

            // The help button is the only id handled; clicks on any other view, or a null view, do
            // nothing.
            R.id.btn_help -> {
                trackScreenHelp(TRACK_HELP_NAME)
            }
        }
    }

    override fun setupViews() {
        presenter.updateViews()
        Log.d("Screen_display", "ObCheckExtenderInNetworkFragment")
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(null)

        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObCheckExtenderInNetworkFragment.alias)
        // Runs before the arguments are read, so the network-map timer is already started on every
        // path, including request_topology, where the host-all timer then runs alongside it.
        handleNetworkMapAll()

        var header = getString(R.string.satellite_wait_config_title)
        var subText =
            getString(R.string.we_are_updating_your_satellite_this_may_take_time)
        var fromScreen = ""

        // Screen RUn Flag
        arguments?.let {
            // Only these two exact values switch the texts and set fromScreen. A missing key or
            // any other value keeps the default texts and leaves fromScreen empty, which selects
            // the else branch below.
            if (it.containsKey("sat_retry_type") && (it.getString("sat_retry_type") == "request_topology" || it.getString(
                    "sat_retry_type"
                ) == "request_wifi_turnoff")
            ) {
                // Screen changed to wait
                fromScreen = it.getString("sat_retry_type")!!
                header = getString(R.string.finishing_your_setup)
                subText = getString(R.string.this_could_take_a_few_minutes)
            }
        }

        // Both text views must be found. getView() is null until the fragment's view exists, and
        // then neither text is set.
        if (getView()?.findViewById<TextView>(R.id.title_text) != null && getView()?.findViewById<TextView>(
                R.id.description_text
            ) != null
        ) {

            getView()?.findViewById<TextView>(R.id.title_text)?.text = header
            getView()?.findViewById<TextView>(R.id.description_text)?.text = subText
        }

        // For example, "request_wifi_turnoff" only calls turnOfWifiEmitting. An empty fromScreen
        // calls handleNetworkMapAll a second time, which cancels and restarts the timer started
        // above, logs the entry event and requests the finalize-screen details.
        when (fromScreen) {
            "request_topology" -> handleHostAllHandler()
            "request_wifi_turnoff" -> {
                presenter?.turnOfWifiEmitting()
            }
            else -> {
                handleNetworkMapAll()
                trackScreenEntry(TRACK_ENTRY_NAME)
                presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_FINALIZE_SATELLITE_SETUP)
            }
        }
    }


    /**
     * Timers are cancelled before the view goes away so their ticks stop calling the presenter.
     * The exit event is logged after super.onDestroyView().
     */
    override fun onDestroyView() {
        mCountDownNetwork?.cancel()
        mCountDownHostAll?.cancel()
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * START  Api Call
     * Timer -> 6 Minute
     */
    override fun handleNetworkMapAll() {

        if (getView()?.findViewById<TextView>(R.id.title_text) != null && getView()?.findViewById<TextView>(
                R.id.description_text
            ) != null
        ) {
            getView()?.findViewById<TextView>(R.id.title_text)
                ?.setText(getString(R.string.satellite_wait_config_title))

            getView()?.findViewById<TextView>(R.id.description_text)
                ?.setText(getString(R.string.we_are_updating_your_satellite_this_may_take_time))
        }

        // Timer lasts 360000 ms, which is six minutes, and ticks every
        // Const.PROGRESS_THIRTY_SECONDS. Android's CountDownTimer also fires onTick straight away
        // when started.
        if (mCountDownNetwork == null) {
            mCountDownNetwork =
                object : CountDownTimer(360000L, Const.PROGRESS_THIRTY_SECONDS) {
                    // Each tick sends a non-final request (false) to the network-map API.
                    override fun onTick(millisUntilFinished: Long) {
                        Log.d("NetworkMap", "onTick")
                        presenter?.networkMapAllApi(false)
                    }

                    override fun onFinish() {
                        Log.d("NetworkMap", "onTick")
                        // The final call needs both the one-time flag and a live reference.
                        // Clearing the reference first makes a repeat finish on this same timer
                        // skip the final call.
                        if (!mIsNetworkCalled && mCountDownNetwork != null) {
                            mIsNetworkCalled = true
                            mCountDownNetwork = null
                            presenter?.networkMapAllApi(true)
                        }
                    }
                }
        }
        // cancel() drops any ticks still queued from an earlier start, so restarting does not
        // leave two tick chains running. The countdown begins again from the full six minutes.
        mCountDownNetwork?.cancel()
        mCountDownNetwork?.start()
    }

    /**
     * Host all Api Call
     * Timer -> 2 Minute
     */
    override fun handleHostAllHandler() {

        if (getView()?.findViewById<TextView>(R.id.title_text) != null && getView()?.findViewById<TextView>(
                R.id.description_text
            ) != null
        ) {
            getView()?.findViewById<TextView>(R.id.title_text)
                ?.setText(getString(R.string.finishing_your_setup))

            getView()?.findViewById<TextView>(R.id.description_text)
                ?.setText(getString(R.string.this_could_take_a_few_minutes))
        }

        // Same pattern as the network-map timer, but it lasts 120000 ms, which is two minutes, and
        // ticks every Const.PROGRESS_TWENTY_SECONDS.
        if (mCountDownHostAll == null) {
            mCountDownHostAll =
                object : CountDownTimer(120000L, Const.PROGRESS_TWENTY_SECONDS) {

                    override fun onTick(millisUntilFinished: Long) {
                        Log.d("hostall", "onTick")
                        presenter?.hostAllApi(false)
                    }

                    override fun onFinish() {
                        Log.d("hostall", "OnFinish")
                        if (!mIsHostCalled && mCountDownHostAll != null) {
                            mIsHostCalled = true
                            mCountDownHostAll = null
                            presenter?.hostAllApi(true)
                        }
                    }
                }
        }
        mCountDownHostAll?.cancel()
        mCountDownHostAll?.start()
    }

    /**
     * Cancels without clearing the reference, so onFinish never runs and the final
     * hostAllApi(true) is not sent. A later handleHostAllHandler restarts this same instance.
     */
    override fun removeHostAllTimmer() {
        Log.d("hostall", "removeHostAllTimmer")
        mCountDownHostAll?.let {
            if (mCountDownHostAll != null) {
                mCountDownHostAll?.cancel()
            }
        }
    }

    /**
     * Same as removeHostAllTimmer: the network-map timer stops, it keeps its reference, and its
     * final true call is skipped.
     */
    override fun removeNetworkAllTimer() {
        mCountDownNetwork?.let {
            if (mCountDownNetwork != null) {
                mCountDownNetwork?.cancel()
            }
        }
    }


    /**
     * TURN OFF APCALL
     */
    override fun handleTurnOffCall() {
        // Hides the progress shown since onResume, then registers the congratulation screen as the
        // current fragment before loading it.
        showProgress(false)
        ObExtenderCongratulationFragment().also {
            navigationListener.wifiOnboardingNavigation.setCurrentFragment(it)
            navigationListener.wifiOnboardingNavigation.loadFragment(it, true)
        }
    }


    // Return DB Helper Object
    override fun getDBHelper(): DBHelper = dbHelper


    // Check LCA Available or not.
    override fun isLcaCheck(): Boolean =
        if (context != null) {
            // Returns true only when the fragment is attached and checkNetworkType passes. In that
            // case the LCA URL is initialised as a side effect before returning. A detached
            // fragment returns false without any check.
            if (NetworkUtil.checkNetworkType(requireContext(), dbHelper)) {
                NetworkUtil.dmkUrlInitializationLCA()
                true

            } else {
                false
            }
        } else {
            false
        }


    override fun onResume() {
        super.onResume()
        // The progress indicator stays visible for the whole time the screen is resumed. onPause
        // and handleTurnOffCall hide it.
        showProgress(true)

    }

    override fun onPause() {
        super.onPause()
        showProgress(false)

    }

    /**
     * The view contract requires this and several methods below; this screen gives them no
     * behaviour.
     */
    override fun hidehelpIcon() {
        // *-- Do nothing --*
    }

    override fun showTroubleShootButton(show: Boolean) {
        // *-- Do nothing --*
    }


    override fun CheckForWifiConnect() {
        // *-- Do nothing --*
    }

    override fun haltTimer() {
        // *-- Do nothing --*
    }

    override fun layoutResId(): Int = R.layout.fragment_finalizing_network_woba

    override fun updateBOBAViews() {
        // *-- Do nothing --*
    }

    override fun updateWOBAW21Views() {
        // A "W11" router hides the double-router, connector and indicator images and shows the W11
        // Wi-Fi icon as the background. Any other type keeps them and sets the double-router
        // drawable.
        if (ArrisUtils.getRouterType() == "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)
                .setImageResource(R.drawable.ic_w11_wifi)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
                .setImageResource(R.drawable.ic_woba_doubble_router)
        }
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
            .setImageResource(R.drawable.ic_double_dash)
    }

    /**
     * Switches to the "finishing your setup" texts, then asks the presenter for the same
     * finalize-screen details that the default setupViews path requests.
     */
    override fun displayFinalizingSetup() {
        if (getView()?.findViewById<TextView>(R.id.title_text) != null && getView()?.findViewById<TextView>(
                R.id.description_text
            ) != null
        ) {
            getView()?.findViewById<TextView>(R.id.title_text)
                ?.setText(getString(R.string.finishing_your_setup))

            getView()?.findViewById<TextView>(R.id.description_text)
                ?.setText(getString(R.string.this_could_take_a_few_minutes))
        }
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_FINALIZE_SATELLITE_SETUP)

    }

    override fun updateErrorView(title: String, description: String, image: String) {

    }

    override fun setErroCode(charKey: String) {

    }

    override fun handleCounter(counter: Long) {

    }

    override fun handleViewVisibility(isTitle: Boolean, mCharKey: String) {

    }

    override fun openHelpDialog(helpUrl: String?) {

    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {

    }

    /**
     * Sets the texts from the server screen detail, then tries to resolve its image for the modem
     * stored in Hawk under "SELECTED_MODEM". A null image leaves currentImageDetail null, so the
     * built-in router graphics are shown instead.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        view?.findViewById<TextView>(R.id.title_text)?.let {
            it.text = screenDetail.title

        }
        view?.findViewById<TextView>(R.id.description_text)?.let {
            it.text = screenDetail.subTitle
        }

        var currentImageDetail: Pair<String, Boolean>? = null
        val model = Hawk.get<String>("SELECTED_MODEM")
        currentImageDetail = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING,
                it,
                model
            )
        }
        // The custom image is used only if a path resolved and a file exists there. It then
        // replaces the four stock images, which become INVISIBLE and still keep their layout
        // space, and the method returns early.
        if (currentImageDetail != null && File(currentImageDetail.first).exists()) {
            showSVGImage(
                currentImageDetail,
                requireView().findViewById<ImageView>(R.id.setupImageView)
            )
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.INVISIBLE
            return
        }
        requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
            View.INVISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
            View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
            View.VISIBLE
    }

    // Loads the SVG from a file or from the assets (second == true) into the image view
    private fun showSVGImage(
        path: Pair<String, Boolean>,
        threadLevel: ImageView
    ): Job {
        // Runs in a new main-thread scope; uiChanges does not keep the returned Job. A false
        // second value loads the SVG from a file path, and a true value loads it from assets.
        return CoroutineScope(Dispatchers.Main).launch {
            val svgBitmap = if (!path.second) {
                ArrisUtils.getSVGBitmapFromFile(path.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(path.first)
            }
            // A null bitmap leaves whatever image the view already had. The software layer type is
            // set either way.
            svgBitmap?.let {
                threadLevel.setImageBitmap(it)
            }
            threadLevel.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }


    /**
     * USER_DETAILAS_ANALYTIC
     */
    override fun updateEventAttributes() {
        // Called before every tracked event, so the model and firmware values are re-read and
        // overwrite the previous ones in the shared map.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Analytics Functions
     */
    override fun addEventAttributes(
        key: String,
        value: String
    ) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events share one attribute map, so any key added through
     * addEventAttributes is also sent with later events.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

}
