/*
 * Runs the onboarding error screen for an extender check: it shows the error title, description,
 * code and image, and sends button taps to the presenter. The presenter drives the screen through
 * the view callbacks below, such as updateErrorView, setErroCode, showTroubleShootScreen and the
 * two timer handlers. setupViews must run first, because it loads mErrorKeyParcelable, from the
 * arguments or from Hawk, before it calls handleDisplay, and CheckForWifiConnect later passes the
 * same object again. The two CountDownTimers poll the presenter's host and network-map calls and
 * finish with one final call each; the view-teardown handler cancels both timers.
 */
package com.calbevel.sbc.woba.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.wobamodel.ObCheckExtenderInNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCheckExtenderInNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObCheckExtenderInNetworkView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenObObCheckExtenderErrorFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Gives MvpContract the model, presenter and screen-map classes for this fragment.
 */
@MvpContract(
    model = ObCheckExtenderInNetworkModel::class,
    presenter = ObCheckExtenderInNetworkPresenter::class,
    screenMapEntry = ScreenObObCheckExtenderErrorFragment::class
)
/**
 * Acts both as the MVP view the presenter calls and as the click listener for every button on the
 * screen.
 */
class ObCheckExtenderErrorFragment :
    MvpBaseFragment<ObCheckExtenderInNetworkModel, ObCheckExtenderInNetworkView, ObCheckExtenderInNetworkPresenter>(),
    View.OnClickListener, ObCheckExtenderInNetworkView {

    /**
     * Polling timer for hostAllApi; it is created lazily and set back to null when it finishes for
     * the first time.
     */
    private var mCountDownHostAll: CountDownTimer? = null
    /**
     * Polling timer for networkMapAllApi; it has the same lifecycle as mCountDownHostAll.
     */
    private var mCountDownNetwork: CountDownTimer? = null
    /**
     * Set once the final hostAllApi(true) call has been made; nothing in this class clears it, so
     * the final call happens at most once per instance.
     */
    private var mIsHostCalled: Boolean = false
    private var mIsNetworkCalled: Boolean = false
    private var mBundle: Bundle? = null
    /**
     * Error keys passed to presenter.handleDisplay; setupViews sets it before the first use.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    /**
     * Filled only by setErroCode and sent to callCustomerSupport; it stays empty until the
     * presenter reports a code.
     */
    private var mErrorKey = ""
    /**
     * Time of the last accepted help tap, from elapsedRealtime; it starts at 0, so the first tap
     * passes.
     */
    private var mLastClickTime: Long = 0

    override fun layoutResId(): Int {
        return R.layout.generic_error_screen_doubble_woba
    }

    /**
     * Both retry buttons, the normal one and the one on the troubleshoot layout, lead to the same
     * presenter retry.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.btn_generic_error_retry || view.id == R.id.btn_generic_error_retry_ts
        ) {
            presenter.handleRetryFun()
        } else if (view.id == R.id.btn_generic_error_later) {
            presenter.completeOnBoardingLater()
        } else if (view.id == R.id.btn_generic_troubleshoot) {
            presenter.showTroubleShootScreen()
        } else if (view.id == R.id.txtNeedHelp) {
            // Ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - mLastClickTime <
                2000L
            ) {
                return
            }
            // Only an accepted tap moves the timestamp, so taps at 10000 and 11500 give 1500 <
            // 2000 and the second is ignored, while a tap at 12100 opens help again.
            mLastClickTime = SystemClock.elapsedRealtime()
            presenter?.handleHelpDialog()
        } else if (view.id == R.id.troubleShootButton) {
            // Sends an empty key when setErroCode has not run yet.
            presenter.callCustomerSupport(this.mErrorKey)
        }
    }

    /**
     * These view callbacks have empty bodies here, so presenter calls to them do not change this
     * screen.
     */
    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun haltTimer() {

    }

    override fun handleCounter(counter: Long) {

    }

    /**
     * Builds the initial screen in a fixed order: the router art, presenter.updateViews, loading
     * the error keys, showing the code, handleDisplay, and finally attaching the click listeners.
     */
    override fun setupViews() {
        // On W11 it swaps in the W11 error art and hides the connector, double-router and
        // indicator images, the same as the W11 branch of updateWOBAW21Views.
        if (ArrisUtils.getRouterType() == "W11") {
            if (requireView().findViewById<AppCompatImageView?>(R.id.img_group_router_backGround_woba) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround_woba)
                    .setImageResource(R.drawable.ic_w11_error)
            }
            if (requireView().findViewById<AppCompatImageView?>(R.id.group_router_connector_path) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<AppCompatImageView?>(R.id.img_double_router) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_double_router).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<AppCompatImageView?>(R.id.indicator_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).setVisibility(
                    View.GONE
                )
            }
        }
        presenter.updateViews()
        // Clears the navigation's current fragment; handleTurnOffCall later sets it to the
        // congratulation screen.
        navigationListener.wifiOnboardingNavigation
            .currentFragment = null

        LoggerUtil.loggerLoadScreen("ObCheckExtenderErrorFragment")
        // Runs only while an activity is attached.
        activity?.applicationContext?.let { ArrisUtils.initializeErrorValues(it) }

        // Starts with retry visible and the troubleshoot button hidden; showTroubleShootButton
        // reverses this.
        if (requireView().findViewById<Button?>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).setVisibility(
                View.VISIBLE
            )
        }
        if (requireView().findViewById<Button?>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).setVisibility(
                View.GONE
            )
        }
        mBundle = getArguments()
        if (mBundle != null) {
            // When arguments exist, they must hold an ErrorKeyParcelable under "keyErrorValues",
            // otherwise the !! throws.
            mErrorKeyParcelable = mBundle?.getParcelable<ErrorKeyParcelable>("keyErrorValues")!!
        } else {
            // Without arguments, restore the error keys saved in Hawk
            mErrorKeyParcelable = ErrorKeyParcelable()
            // Only the first Hawk key found is restored, checked in the order service,
            // characteristic, screen type, recovery type. set(0, …) replaces an element, so the
            // matching default list must already hold one entry.
            if (Hawk.contains("key_woba_error_service")) {
                mErrorKeyParcelable!!.localServicesKeys.set(0, Hawk.get<String>("key_woba_error_service"))
            } else if (Hawk.contains("key_woba_error_character")) {
                mErrorKeyParcelable!!.localCharactersticKeys.set(0, Hawk.get<String>(
                        "key_woba_error_character"
                    ))
            } else if (Hawk.contains("key_woba_error_screen_type")) {
                mErrorKeyParcelable!!.screenType.set(0, Hawk.get<String>("key_woba_error_screen_type"))
            } else if (Hawk.contains("key_woba_error_recovery_type")) {
                mErrorKeyParcelable!!.errorType.set(0, Hawk.get<String>("key_woba_error_recovery_type"))
            }
        }
        if (mErrorKeyParcelable != null) {
            // Puts the first characteristic key into the code text when the list is non-empty and
            // the view exists. EC_CSE_SCAN_DEVICE_NOT_FOUND is skipped and leaves the text as it
            // was.
            if (mErrorKeyParcelable!!.localCharactersticKeys.size > 0 && requireView().findViewById<TextView?>(
                    R.id.tv_error_code_text
                ) != null
            ) {
                if (mErrorKeyParcelable!!.localCharactersticKeys.get(0)
                    != StateManagerConstants.EC_CSE_SCAN_DEVICE_NOT_FOUND
                ) {
                    requireView().findViewById<TextView>(R.id.tv_error_code_text).text =
                        mErrorKeyParcelable!!.localCharactersticKeys.get(0)
                }
            }
        }
        // Both branches above assign mErrorKeyParcelable, so the !! holds here.
        presenter?.handleDisplay(mErrorKeyParcelable!!)
        if (requireView().findViewById<Button?>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button?>(R.id.btn_generic_error_retry_ts) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button?>(R.id.btn_generic_error_later) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_later)
                .setOnClickListener(this)
        }

        if (requireView().findViewById<Button?>(R.id.troubleShootButton) != null) {
            requireView().findViewById<Button>(R.id.troubleShootButton)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<Button?>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)
                .setOnClickListener(this)
        }

        // The help control is looked up as an image view, not a Button.
        if (requireView().findViewById<AppCompatImageView?>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)
                .setOnClickListener(this)
        }

    }

    /**
     * Shows progress and polls hostAllApi(false) on each tick. After 120000 ms it makes a single
     * hostAllApi(true) call. Calling again while the timer exists restarts the full countdown.
     */
    override fun handleHostAllHandler() {
        showProgress(true)
        if (mCountDownHostAll == null) {
            // The finalizing text is set only when a new timer is created.
            displayFinalizingSetup()
            mCountDownHostAll = object : CountDownTimer(
                120000L,
                Const.PROGRESS_TWENTY_SECONDS
            ) {
                override fun onFinish() {
                    // Once the flag is set, a later timer built by this method can still tick, but
                    // its finish does nothing.
                    if (!mIsHostCalled) {
                        mIsHostCalled = true
                        // Cleared so that the next handleHostAllHandler call builds a fresh timer.
                        mCountDownHostAll = null
                        presenter.hostAllApi(true)
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    presenter.hostAllApi(false)
                }
            }
        }
        // Cancel then start restarts the countdown from 120000 ms, not from where it was.
        mCountDownHostAll?.cancel()
        mCountDownHostAll?.start()
    }

    /**
     * Network-map polling works like handleHostAllHandler but runs for 360000 ms, shows no
     * progress, and sets the satellite-update text only when it creates the timer.
     */
    override fun handleNetworkMapAll() {
        if (mCountDownNetwork == null) {
            if (requireView().findViewById<TextView?>(R.id.title_text) != null &&
                requireView().findViewById<TextView?>(R.id.tv_description_text) != null
            ) {
                requireView().findViewById<TextView>(R.id.title_text)
                    .setText(getString(R.string.satellite_wait_config_title))
                requireView().findViewById<TextView>(R.id.tv_description_text).text =
                    getString(R.string.we_are_updating_your_satellite_this_may_take_time)
            }
            mCountDownNetwork = object : CountDownTimer(
                360000L,
                Const.PROGRESS_THIRTY_SECONDS
            ) {
                override fun onFinish() {
                    if (!mIsNetworkCalled) {
                        mIsNetworkCalled = true
                        mCountDownNetwork = null
                        presenter.networkMapAllApi(true)
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    presenter.networkMapAllApi(false)
                }
            }
        }
        mCountDownNetwork?.cancel()
        mCountDownNetwork?.start()
    }

    /**
     * Neither argument is used; the method only makes retry visible when the button exists.
     */
    override fun handleViewVisibility(
        isMesh: Boolean,
        mCharKey: String
    ) {
        if (requireView().findViewById<Button?>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).setVisibility(
                View.VISIBLE
            )
        }

    }

    /**
     * These lookups have no null checks, so the layout must contain every view named here. A
     * non-empty image shows the resolved SVG and hides the diagram; an empty one shows the diagram
     * instead.
     */
    override fun updateErrorView(title: String, description: String, image: String) {
        // The description is a format string filled with WOBA_SSID. For example, "Join %s" gives
        // "Join " followed by the SSID, and a description with no specifier stays unchanged.
        val formattedDescription = String.format(description, Const.WOBA_SSID)
        requireView().findViewById<TextView>(R.id.title_text).text = title
        requireView().findViewById<TextView>(R.id.tv_description_text).text = formattedDescription
        if (image.isNotEmpty()) {
            // The image path depends on the modem model saved in Hawk under "SELECTED_MODEM".
            val productModel = Hawk.get<String>("SELECTED_MODEM")
            val result = ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.TROUBLESHOOTING,
                image,
                productModel
            )
            // The image loads in a coroutine, so the visibility changes below can happen before
            // the bitmap is set.
            showSVGImage(result, requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.setupImageView)
                .setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
                .setVisibility(View.VISIBLE)
            // Only this branch sets the background visible again; the image branch leaves it as it
            // was.
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround_woba)
                .setVisibility(View.VISIBLE)

            requireView().findViewById<ImageView>(R.id.setupImageView)
                .setVisibility(View.INVISIBLE)
        }

    }

    // Second of the pair tells whether the image comes from assets rather than a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            // The second value picks the loader: false reads a file path and true reads from
            // assets.
            val bitmap = if (!imagePath.second)
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            else
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            // A null bitmap leaves whatever image the view already had.
            bitmap?.let { imageView.setImageBitmap(it) }
            // The software layer is set whether or not a bitmap loaded.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * The visibility argument is ignored: the method always shows troubleshoot and hides retry.
     */
    override fun showTroubleShootButton(visibility: Boolean) {
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).setVisibility(
            View.VISIBLE
        )
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).setVisibility(
            View.GONE
        )
    }


    /**
     * Swaps the generic layout for the troubleshoot layout, sets its title, relabels its retry
     * button to "proceed" and renders the steps as HTML in the WebView.
     */
    override fun showTroubleShootScreen(
        troubleshootsteps: TroubleshootSteps,
        title: String?
    ) {
        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).setVisibility(
            View.VISIBLE
        )
        requireView().findViewById<ConstraintLayout>(R.id.generic_layout).setVisibility(
            View.GONE
        )
        requireView().findViewById<Button>(R.id.troubleShootButton).setVisibility(
            View.VISIBLE
        )
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).setVisibility(
            View.VISIBLE
        )
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
            .setText(getString(R.string.proceed))
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
            .setVerticalScrollBarEnabled(true)

        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
            .getSettings().setJavaScriptEnabled(true)

        // The HTML comes from the troubleshoot steps and the current context.
        var troubleShootMessage: String =
            ArrisUtils.updateTroubleShootMessage(context, troubleshootsteps)

        // For these two keys every "WAN" is wrapped in literal quotes, so "plug into WAN" becomes
        // "plug into \"WAN\"". The replace is case-sensitive and applies to every occurrence.
        if ((troubleshootsteps.key != null) && (troubleshootsteps.key == "Add_Another_mAX" || troubleshootsteps.key == "TS_Woba_Add_Another_mAX")) {
            troubleShootMessage = troubleShootMessage.replace("WAN", "\"WAN\"")
        }
        // Loaded with a null base URL as UTF-8 HTML text.
        requireView().findViewById<WebView>(
            R.id.errorRecyclerView_troubleshootmessage
        ).loadDataWithBaseURL(null, troubleShootMessage, "text/html", "utf-8", null)
    }

    /**
     * Always stores the key, but shows it only when it contains "-" or parses as an Int. So "E-12"
     * and "404" are shown, while "ABC", "" and "99999999999" (Int overflow, so toIntOrNull is
     * null) hide the code text.
     */
    override fun setErroCode(errorCode: String) {
        mErrorKey = errorCode
        if (!errorCode.contains("-")
            && errorCode.toIntOrNull() == null
        ) {
            requireView().findViewById<TextView>(R.id.tv_error_code_text).setVisibility(
                View.GONE
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_error_code_text).setVisibility(
                View.VISIBLE
            )
            requireView().findViewById<TextView>(R.id.tv_error_code_text).text =
                String.format(
                    getString(R.string.refer_error_code),
                    errorCode
                )
        }

    }

    /**
     * Cancels without clearing the field, so the next handleHostAllHandler call restarts this same
     * timer.
     */
    override fun removeHostAllTimmer() {
        mCountDownHostAll?.cancel()
    }

    /**
     * Like removeHostAllTimmer, the timer object is kept for reuse.
     */
    override fun removeNetworkAllTimer() {
        mCountDownNetwork?.cancel()
    }

    /**
     * Cancels both timers so that no tick or finish reaches the presenter after the view is gone.
     */
    override fun onDestroyView() {
        mCountDownHostAll?.cancel()
        mCountDownNetwork?.cancel()
        super.onDestroyView()
    }

    /**
     * Hides progress and moves to the congratulation screen, recording it as the navigation's
     * current fragment.
     */
    override fun handleTurnOffCall() {
        showProgress(false)
        navigationListener.wifiOnboardingNavigation
            .currentFragment = ObExtenderCongratulationFragment()
        navigationListener.wifiOnboardingNavigation
            .loadFragment(ObExtenderCongratulationFragment(), true)
    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Returns true only when attached and checkNetworkType accepts the network. On that path it
     * also calls dmkUrlInitializationLCA before returning.
     */
    override fun isLcaCheck(): Boolean {
        if (null != context) {
            if (NetworkUtil.checkNetworkType(requireContext(), dbHelper)) {
                NetworkUtil.dmkUrlInitializationLCA()
                return true
            }
        }
        return false
    }

    /**
     * A non-empty key shows the help icon and opens a help dialog at mainUrl plus the key. A null
     * or empty key only hides the icon.
     */
    override fun openHelpDialog(mKey: String?) {
        if (mKey != null && mKey.length > 0) {
            if (requireView().findViewById<AppCompatImageView?>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)
                    .setVisibility(View.VISIBLE)
            }
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + mKey)
                .show(childFragmentManager.beginTransaction(),
                    ObCheckExtenderErrorFragment::class.java.name)
        } else {
            if (requireView().findViewById<AppCompatImageView?>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)
                    .setVisibility(View.INVISIBLE)
            }
        }
    }

    override fun hidehelpIcon() {
        if (requireView().findViewById<AppCompatImageView?>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)
                .setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Refreshes the connection state with connectedWiFiSSID, then reads IS_WIFI_CONNECTED. When
     * connected it moves on to the connect screen; otherwise it leaves the troubleshoot layout if
     * that is showing, or redisplays the error. The !! lookups require troubleshoot_layout and
     * generic_layout in the layout.
     */
    override fun CheckForWifiConnect() {
        context?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (StateManagerConstants.IS_WIFI_CONNECTED) {
            navigationListener.wifiOnboardingNavigation
                .loadFragment(ObConnectToNetworkFragment(), false)
        } else if (requireView().findViewById<ConstraintLayout?>(R.id.troubleShoot_layout)!!.getVisibility() == View.VISIBLE) {
            requireView().findViewById<ConstraintLayout?>(R.id.troubleShoot_layout)!!.setVisibility(
                View.GONE
            )
            requireView().findViewById<ConstraintLayout?>(R.id.generic_layout)!!.setVisibility(
                View.VISIBLE
            )
        } else {
            presenter.handleDisplay(mErrorKeyParcelable!!)
        }
    }

    /**
     * W11 gets the same treatment as in setupViews; other router types get the double-router
     * image.
     */
    override fun updateWOBAW21Views() {
        if (ArrisUtils.getRouterType() == "W11") {
            if (requireView().findViewById<AppCompatImageView?>(R.id.img_group_router_backGround_woba) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround_woba)
                    .setImageResource(R.drawable.ic_w11_error)
            }
            if (requireView().findViewById<AppCompatImageView?>(R.id.group_router_connector_path) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<AppCompatImageView?>(R.id.img_double_router) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_double_router).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<AppCompatImageView?>(R.id.indicator_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).setVisibility(
                    View.GONE
                )
            }
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
                .setImageResource(R.drawable.ic_woba_doubble_router)
        }

    }

    /**
     * Mesh setups replace the double-router image with the dashed drawable.
     */
    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
            .setImageResource(R.drawable.ic_double_dash)
    }

    /**
     * Sets the finalizing text only when both text views exist; handleHostAllHandler calls this
     * when it creates its timer.
     */
    override fun displayFinalizingSetup() {
        if (requireView().findViewById<TextView?>(R.id.title_text) != null &&
            requireView().findViewById<TextView?>(R.id.tv_description_text) != null
        ) {
            requireView().findViewById<TextView>(R.id.title_text)
                .setText(getString(R.string.finishing_your_setup))
            requireView().findViewById<TextView>(R.id.tv_description_text)
                .setText(getString(R.string.this_could_take_a_few_minutes))
        }
    }
}
