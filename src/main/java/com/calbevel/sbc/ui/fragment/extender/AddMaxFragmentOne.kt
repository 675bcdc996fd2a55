/*
 * Shows the satellite placement tips step of an MVP onboarding flow. setupViews registers with the
 * host activity's navigation listener, wires the three buttons to onClick, records an entry
 * analytics event and asks the presenter for screen details. The presenter returns those details
 * through uiChanges, which fills the title, subtitle and an SVG image. Entry and exit events share
 * customAttributeMap, which is refilled with model and firmware just before each event is
 * recorded. The update*Views methods pick the icon drawable from
 * StateManagerConstants.NO_OFROUTER_DISPLAYING, and most other view callbacks do nothing here.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.cloudmodule.analytics.trackEvent
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.AddMaxFragmentOneScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = AddMaxModel::class,
    presenter = AddMaxPresenter::class,
    screenMapEntry = AddMaxFragmentOneScreen::class
)
class AddMaxFragmentOne : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView {

    companion object {
        const val SKIP_TIPS_SELECTED = "Skip_Tips_selected"
        const val TRACK_ENTRY_NAME = "Satellite_Placement_Tips_Screen_entry"
        const val TRACK_EXIT_NAME = "Satellite_Placement_Tips_Screen_exit"
    }

    /**
     * Attributes are overwritten by key and never cleared, so anything added through
     * addEventAttributes stays in every later entry or exit event.
     */
    private val customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int = R.layout.spread_the_router_one

    override fun setupViews() {
        // The presenter updates the views before the navigation state and the click listeners are
        // set up.
        presenter.updateViews()
        // Only OnBoardingActivity and WifiObaBaseActivity hosts are told about this screen; with
        // any other host the navigation listener is left untouched.
        when (activity) {
            is OnBoardingActivity -> {
                // A new AddMaxFragmentOne instance, not this one, is stored as the current
                // fragment and passed to handleLastFragment.
                navigationListener.onboardingNavigationListener.currentFragment =
                    AddMaxFragmentOne()
                navigationListener.onboardingNavigationListener.handleLastFragment(
                    AddMaxFragmentOne()
                )
            }
            is WifiObaBaseActivity -> {
                navigationListener.wifiOnboardingNavigation.currentFragment = AddMaxFragmentOne()
            }
            else -> {
            }
        }

        // The fragment is the listener for all three buttons, so onClick tells them apart by view
        // id.
        val nextTextView = requireView().findViewById(R.id.nextScreen) as Button
        nextTextView.setOnClickListener(this)
        val skipTextView = requireView().findViewById(R.id.skipOptimization) as Button
        skipTextView.setOnClickListener(this)
        val backTextView = requireView().findViewById(R.id.back_button) as AppCompatImageView
        backTextView.setOnClickListener(this)
        // The entry event is recorded before the screen details are requested, so it is sent even
        // if the presenter never calls uiChanges.
        trackScreenEntry(TRACK_ENTRY_NAME)
        // App config logic
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_SPREAD_MAX)

    }

    /**
     * Callback from the presenter with the screen details fetched in setupViews.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val titleText = requireView()?.findViewById<TextView>(R.id.title_add_satelite)
        titleText?.text = screenDetail?.title
        val subTitleText = requireView()?.findViewById<TextView>(R.id.description_add_satelite)
        subTitleText?.text = screenDetail?.subTitle

        // The model stored under "SELECTED_MODEM" is passed along so resolveImagePath can pick a
        // model-specific image.
        val modelName = Hawk.get<String>("SELECTED_MODEM")
        // Gives a pair of path and asset flag, or null when the screen detail has no image.
        val image = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING,
                it,
                modelName
            )
        }
        // The existence check uses the path as a file even when the pair's flag marks an asset, so
        // an asset image is drawn only if a file also exists at that path.
        if (image != null && File(image.first).exists()) {
            val icon = requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
            showSVGImage(image, icon)
        }
        // The icon is made visible whether or not a new image was loaded, so it keeps whatever the
        // layout or an update*Views method set.
        val icon = requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
        icon.visibility = View.VISIBLE
    }

    // The Boolean of the pair tells whether the image is read from the assets or from a file
    private fun showSVGImage(
        path: Pair<String, Boolean>,
        imageView: ImageView
    ): Job {
        // The bitmap is decoded inside a coroutine on the main dispatcher, and a null result
        // leaves the current image in place.
        return CoroutineScope(Dispatchers.Main).launch {
            val svgImageDrawable =
                if (path.second) {
                    ArrisUtils.getSVGBitmapFromAssets(path.first)
                } else {
                    ArrisUtils.getSVGBitmapFromFile(path.first)
                }
            if (svgImageDrawable != null){
                imageView?.setImageBitmap(svgImageDrawable)
            }
            // Software rendering is set on the view whether or not decoding succeeded.
            imageView?.let { it.setLayerType(View.LAYER_TYPE_SOFTWARE, null) }
        }
    }

    /**
     * The retry, troubleshoot, popup, error and response callbacks below are no-ops on this
     * screen.
     */
    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {
    }

    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String,
        troubleshootSteps: TroubleshootSteps
    ) {
    }

    override fun handlePopup() {
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        error: String?
    ) {
    }

    override fun errorDisconnected() {
    }

    override fun fetchResponse(status: Boolean) {
    }

    override fun handleTribandResponse(response: String) {
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Next goes to AddMaxFragmentThree through the presenter's navigation.
            R.id.nextScreen -> {
                this.presenter.openNewFragment(AddMaxFragmentThree())
            }
            R.id.skipOptimization -> {
                // Skip logs its analytics event before it jumps ahead to WirelessSatelliteOne.
                analyticsManager.trackEvent(SKIP_TIPS_SELECTED)
                this.presenter.openNewFragment(WirelessSatelliteOne())
            }
            R.id.back_button ->
                activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is recorded each time the view is destroyed, so each entry from
        // setupViews has a matching exit.
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun openHelpDialog(url: String?) {
        // For a null url no dialog is shown; otherwise the relative url is appended to
        // CommonWebPageUrls.mainUrl.
        var pageUrl = ""
        if (url != null) {
            pageUrl = CommonWebPageUrls.mainUrl + url
            HelpDialogFragment.newInstance(pageUrl)
                .show(childFragmentManager.beginTransaction(), AddMaxFragmentOne::class.java.name)
        }
    }

    override fun isWifiEnable(): Boolean {
        // Returns the WifiManager's enabled state for the presenter.
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            return false
        }
        return true
    }

    override fun updateEventAttributes() {
        // Called before every entry and exit event, so both keys hold the current model and
        // firmware values.
        this.addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        this.addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(attributeName: String, attributeValue: String) {
        this.customAttributeMap[attributeName] = attributeValue
    }

    override fun trackScreenEntry(entryEventName: String) {
        // The shared map is refreshed and then sent with the event name.
        this.updateEventAttributes()
        analyticsManager.recordEvent(entryEventName, customAttributeMap)
    }

    override fun trackScreenExit(exitEventName: String) {
        this.updateEventAttributes()
        analyticsManager.recordEvent(exitEventName, customAttributeMap)
    }

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {
    }

    override fun updateWOBAW21Views() {
        // Only 0 and 1 choose a drawable; any other value returns and leaves the icon as it is.
        // Both cases add an 80 pixel top padding.
        when (StateManagerConstants.NO_OFROUTER_DISPLAYING) {
            0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
                    ?.setPadding(0, 80, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(
                    R.drawable.ic_woba_spred_the_max_one
                )
                return
            }
            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
                    ?.setPadding(0, 80, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(
                    R.drawable.ic_woba_spred_the_max_two
                )
                return
            }
            else -> return
        }
    }

    override fun updateWOBAMeshViews() {
        // Same selection as updateWOBAW21Views with the mesh drawables, and the same 80 pixel top
        // padding.
        when (StateManagerConstants.NO_OFROUTER_DISPLAYING) {
            0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
                    ?.setPadding(0, 80, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(
                    R.drawable.ic_dash_spred_the_max_one
                )
                return
            }
            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)
                    ?.setPadding(0, 80, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(
                    R.drawable.ic_spred_dia_dash
                )
                return
            }
            else -> return
        }
    }

    override fun updateBOBAViews() {
        // Unlike the two WOBA variants, this one resets the top padding to 0 before setting the
        // drawable.
        when (StateManagerConstants.NO_OFROUTER_DISPLAYING) {
            0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setPadding(0, 0, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(
                    R.drawable.ic_dia_2
                )
                return
            }
            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setPadding(0, 0, 0, 0)
                requireView().findViewById<AppCompatImageView>(R.id.img_add_satelite_icon)?.setImageResource(
                    R.drawable.ic_dia_3
                )
                return
            }
            else -> return

        }
    }

    /**
     * The help tracking and help icon hooks are no-ops on this screen.
     */
    override fun trackScreenHelp(name: String) {
    }

    override fun hideHelpIcon() {
    }

}
