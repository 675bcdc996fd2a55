/*
 * Shows the generic error screen of the WOBA onboarding flow as the view half of an MVP pair,
 * where the presenter decides the content. setupViews must run before anything else: it builds an
 * ErrorKeyParcelable from the fragment arguments or from the first matching error key stored in
 * Hawk, shows the error code, and hands the parcelable to the presenter through handleDisplay. The
 * presenter then drives the view methods here to set the title, description, illustration,
 * troubleshooting HTML, help icon and buttons. onClick routes button presses back to the
 * presenter. CheckForWifiConnect either restores the error view or moves the flow on to another
 * onboarding fragment.
 */
package com.calbevel.sbc.woba.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaCommongErrorModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObWobaCommonErrorPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObWobaCommonErrorView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.screenMapWobaCommonErrorFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = ObWobaCommongErrorModel::class,
    presenter = ObWobaCommonErrorPresenter::class,
    screenMapEntry = screenMapWobaCommonErrorFragment::class
)
/**
 * The MvpContract annotation above ties this fragment to its model, presenter and screen-map
 * entry, and the fragment itself implements the view contract the presenter calls.
 */
class WobaCommonErrorFragment :
    MvpBaseFragment<ObWobaCommongErrorModel, ObWobaCommonErrorView, ObWobaCommonErrorPresenter>(),
    ObWobaCommonErrorView {

    /**
     * Holds the fragment arguments read in setupViews; null means the error keys must come from
     * Hawk instead.
     */
    private var mBundle: Bundle? = null
    /**
     * Built once in setupViews and read again by CheckForWifiConnect, so that method relies on
     * setupViews having run first.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    /**
     * Set only by setErroCode and passed to callCustomerSupport when the support button is tapped;
     * until then it keeps its initial value.
     */
    private var mErrorKey = ""


    /**
     * The event and screen tracking hooks of the view contract have empty bodies here, so this
     * screen reports nothing through them.
     */
    override fun addEventAttributes(keyName: String, keyValue: String) {
    }

    override fun updateEventAttributes() {

    }

    override fun trackScreenEntry(mScreenMapName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun layoutResId(): Int {
        return R.layout.generic_error_screen_woba
    }

    /**
     * Called by the base fragment to wire the screen; the error parcelable has to exist before
     * presenter.handleDisplay runs near the end.
     */
    override fun setupViews() {
        presenter!!.updateViews()
        // Clears the navigator's current-fragment reference and records this screen by its simple
        // class name.
        navigationListener!!.wifiOnboardingNavigation.setCurrentFragment(null)
        navigationListener!!.wifiOnboardingNavigation.setFragmentDisplay(WobaCommonErrorFragment::class.java.simpleName)

        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.WobaCommonErrorFragment.alias)

        // Error values are initialised before the parcelable is built; with no activity attached
        // this step is skipped.
        activity?.applicationContext?.let { context ->
            ArrisUtils.initializeErrorValues(context)
        }


        // For the W11 router type, the multi-part router illustration is hidden and only the
        // centred single icon is shown. Each view is looked up and null-checked first, so a layout
        // without one of these ids is tolerated.
        if (ArrisUtils.routerType == "W11") {
            if (requireView().findViewById<View>(R.id.img_single_router_icon) != null) {
                requireView().findViewById<View>(R.id.img_single_router_icon).visibility = View.GONE
            }
            if (requireView().findViewById<View>(R.id.cable_icon) != null) {
                requireView().findViewById<View>(R.id.cable_icon).visibility = View.GONE
            }
            if (requireView().findViewById<View>(R.id.indicator_icon) != null) {
                requireView().findViewById<View>(R.id.indicator_icon).visibility = View.GONE
            }
            if (requireView().findViewById<View>(R.id.table_base) != null) {
                requireView().findViewById<View>(R.id.table_base).visibility = View.GONE
            }
            if (requireView().findViewById<View>(R.id.imGroupRouterBackGround) != null) {
                requireView().findViewById<View>(R.id.imGroupRouterBackGround)
                    .visibility = View.GONE
            }

            if (requireView().findViewById<View>(R.id.img_single_router_icon_middle) != null) {
                requireView().findViewById<View>(R.id.img_single_router_icon_middle).visibility =
                    View.VISIBLE
            }

        }

        // Retry starts visible; showTroubleShootButton may later swap it for the troubleshoot
        // button.
        requireView().findViewById<View>(R.id.btn_generic_error_retry).visibility = View.VISIBLE

        // With no arguments, only the first Hawk key found is used, in this priority: service,
        // characteristic, screen type, recovery type. Writing index 0 assumes the default
        // ErrorKeyParcelable already holds one element in each of these collections.
        mBundle= arguments
        if (mBundle == null) {
            mErrorKeyParcelable = ErrorKeyParcelable()
            if (Hawk.contains("key_woba_error_service")){
                val keyOfErrorCode = Hawk.get <String>("key_woba_error_service")
                mErrorKeyParcelable!!.localServicesKeys[0] = keyOfErrorCode
            }
            else if (Hawk.contains("key_woba_error_character")){
                val keyOfErrorCode = Hawk.get <String>("key_woba_error_character")
                mErrorKeyParcelable!!.localCharactersticKeys[0] = keyOfErrorCode
            } else if (Hawk.contains("key_woba_error_screen_type")){
                val keyOfErrorCode = Hawk.get <String>("key_woba_error_screen_type")
                mErrorKeyParcelable!!.screenType[0] = keyOfErrorCode
            } else if (Hawk.contains("key_woba_error_recovery_type")){
                val keyOfErrorCode = Hawk.get <String>("key_woba_error_recovery_type")
                mErrorKeyParcelable!!.errorType[0] = keyOfErrorCode
            }

        } else {
            // When arguments exist they must carry a parcelable under "keyErrorValues"; the
            // double-bang makes a missing one throw.
            mErrorKeyParcelable = mBundle!!.getParcelable<ErrorKeyParcelable>("keyErrorValues")!!
        }


        // Skipped when no characteristic key is present, so an empty collection never reaches
        // index 0.
        if (mErrorKeyParcelable!!.localCharactersticKeys.size > 0) {
            if (requireView().findViewById<View>(R.id.tv_error_code_text) != null) {
                // Codes that neither contain a dash nor are numeric hide the reference label
                if (!mErrorKeyParcelable!!.localCharactersticKeys[0].contains("-")
                    && mErrorKeyParcelable!!.localCharactersticKeys[0].toIntOrNull() == null) {
                    (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).visibility =
                        View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).text =
                        String.format(
                            getString(R.string.refer_error_code),
                            mErrorKeyParcelable!!.localCharactersticKeys[0]
                        )
                }
                (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).text =
                    mErrorKeyParcelable!!.localCharactersticKeys[0]
            }
        }

        // The finished parcelable goes to the presenter, which chooses what the screen shows.
        presenter!!.handleDisplay(mErrorKeyParcelable!!)
        // All five controls share this fragment as their listener; onClick tells them apart by
        // view id.
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)

    }

    /**
     * Whatever isShow holds, the retry button is made visible.
     */
    override fun handleViewVisibility(isShow: Boolean) {
        requireView().findViewById<View>(R.id.btn_generic_error_retry).visibility = View.VISIBLE
    }

    /**
     * A non-empty imageUrl replaces the layered router illustration with a single SVG image. An
     * empty one restores the illustration and hides the SVG view. INVISIBLE rather than GONE keeps
     * each hidden view's space in the layout.
     */
    override fun updateErrorView(title: String, description: String, imageUrl: String) {
        (requireView().findViewById<View>(R.id.title_text) as TextView).text = title
        (requireView().findViewById<View>(R.id.tv_description_text) as TextView).text = description
        if (imageUrl.isNotEmpty()) {
            // The path is resolved against the troubleshooting config for the modem saved in Hawk
            // under "SELECTED_MODEM".
            val selectedProductName = Hawk.get<String>("SELECTED_MODEM")
            val resolvedImagePath = ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.TROUBLESHOOTING,
                imageUrl,
                selectedProductName
            )
            showSVGImage(resolvedImagePath, requireView().findViewById(R.id.setupImageView))
            (requireView().findViewById<View>(R.id.table_base) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.imGroupRouterBackGround) as AppCompatImageView)
                .visibility = View.INVISIBLE
            (requireView().findViewById<View>(R.id.cable_icon) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.indicator_icon) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.setupImageView) as ImageView).visibility =
                View.VISIBLE
        } else {
            (requireView().findViewById<View>(R.id.table_base) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.imGroupRouterBackGround) as AppCompatImageView)
                .visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.cable_icon) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.indicator_icon) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.setupImageView) as ImageView).visibility =
                View.INVISIBLE
        }
    }

    /**
     * The Pair carries the path and a flag: false loads the SVG from a file, true loads it from
     * assets. The work is launched on the main dispatcher in a new scope, and the returned Job is
     * not used by updateErrorView.
     */
    private fun showSVGImage(
        filePathDetails: kotlin.Pair<String, Boolean>,
        imageView: ImageView
    ): Job {

        return CoroutineScope(Dispatchers.Main).launch {
            var svgBitmap: Bitmap? = null
             if (!filePathDetails.second) {
                svgBitmap = ArrisUtils.getSVGBitmapFromFile(filePathDetails.first)
            } else {
                svgBitmap = ArrisUtils.getSVGBitmapFromAssets(filePathDetails.first)
            }


            // A null bitmap leaves whatever image the view already had. The software layer is set
            // in either case.
            if (svgBitmap != null) {
                imageView.setImageBitmap(svgBitmap)
            }

            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    override fun handleCommonError(mRecovery: String) {

    }

    /**
     * Swaps the generic layout for the troubleshooting layout and relabels its retry button
     * "proceed". It reveals the customer-support button. The troubleshooting steps are turned into
     * an HTML string and loaded into a WebView with JavaScript enabled and no base URL.
     */
    override fun showTroubleShootScreen(
        mTroubleShootingList: TroubleshootSteps,
        title: String?
    ) {
        requireView().findViewById<View>(R.id.troubleShoot_layout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.generic_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).text = getString(R.string.proceed)
        requireView().findViewById<Button>(R.id.troubleShootButton).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).isVerticalScrollBarEnabled = true
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).settings!!.javaScriptEnabled =
            true
        val mTroubleShootingResponse: String = ArrisUtils.updateTroubleShootMessage(context, mTroubleShootingList)
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(
            null,
            mTroubleShootingResponse,
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * Stores the key for the support call, then applies the same rule setupViews uses. For
     * example, "E101" has no dash and does not parse as an integer, so the label is hidden. "101"
     * parses as 101 and "CM-3" contains a dash, so both are shown through the refer_error_code
     * format string.
     */
    override fun setErroCode(mErrorKeyValue: String) {
        mErrorKey = mErrorKeyValue
        if (!mErrorKeyValue.contains("-") && mErrorKeyValue.toIntOrNull() == null) {
            (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).visibility =
                View.GONE
        } else {
            (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).text =
                String.format(getString(R.string.refer_error_code), mErrorKeyValue)
        }
    }

    /**
     * Troubleshoot and retry are shown one at a time: the troubleshoot button replaces retry in
     * the generic layout.
     */
    override fun showTroubleShootButton() {
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.GONE
    }

    /**
     * A null or empty helpUrl only hides the help icon. Otherwise the icon is shown and a help
     * dialog opens on CommonWebPageUrls.mainUrl followed by helpUrl, using the child fragment
     * manager and the class name as tag.
     */
    override fun openHelpDialog(helpUrl: String?) {
        if (helpUrl != null && helpUrl.isNotEmpty()) {
            if (requireView().findViewById<View>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<View>(R.id.txtNeedHelp).visibility = View.VISIBLE
            }
            val mHelpDialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + helpUrl)
            mHelpDialogFragment.show(childFragmentManager.beginTransaction(), WobaCommonErrorFragment::class.java.name)
        } else {
            if (requireView().findViewById<View>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<View>(R.id.txtNeedHelp).visibility = View.INVISIBLE
            }
        }
    }

    override fun hidehelpIcon() {
    }

    /**
     * Reads StateManagerConstants.IS_WIFI_CONNECTED right after connectedWiFiSSID is called. When
     * Wi-Fi is off and the troubleshooting layout is open, the generic layout comes back. When
     * neither layout condition holds, the presenter redraws from the saved parcelable.
     */
    override fun CheckForWifiConnect(mScreenName: String) {
        context?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (!StateManagerConstants.IS_WIFI_CONNECTED) {
            if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility == View.VISIBLE) {
                requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility = View.VISIBLE
            } else {
                presenter!!.handleDisplay(mErrorKeyParcelable!!)
            }
        } else {
            // With Wi-Fi connected, only the exact name "ObWOBARegisteringDeviceFragment" returns
            // to device registration. Any other name goes to ObConnectToNetworkFragment.
            if (mScreenName == "ObWOBARegisteringDeviceFragment") {
                navigationListener!!.wifiOnboardingNavigation.loadFragment(
                    ObWOBARegisteringDeviceFragment(),
                    false
                )
            } else {
                navigationListener!!.wifiOnboardingNavigation.loadFragment(
                    ObConnectToNetworkFragment(),
                    false
                )
            }
        }
    }

    /**
     * Both retry buttons, from the generic and the troubleshooting layouts, trigger the same
     * presenter retry. A null view or an unknown id does nothing.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.btn_generic_error_retry || v.id == R.id.btn_generic_error_retry_ts) {
                presenter!!.handleRetry()
            } else if (v.id == R.id.troubleShootButton) {
                presenter!!.callCustomerSupport(mErrorKey)
            } else if (v.id == R.id.btn_generic_troubleshoot) {
                presenter!!.showTroubleShootScreen()
            } else if (v.id == R.id.txtNeedHelp) {
                presenter!!.handleHelpDialog()
            }
        }
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {

    }

    /**
     * The W21 and mesh variants differ only in the drawable put into the single router icon.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).setImageResource(
            R.drawable.ic_woba_router_image
        )
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).setImageResource(
            R.drawable.ic_dash_green
        )
    }
}
