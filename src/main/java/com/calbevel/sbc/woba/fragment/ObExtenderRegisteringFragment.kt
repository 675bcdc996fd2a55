/*
 * Shows the "registering satellite" progress screen and starts the registration once it is
 * displayed. setupViews prepares the views, clears the onboarding navigation's current fragment
 * and resets the presenter's error counter. It then hides the continue button and calls
 * handleRequest, which caches the firmware value and either starts registration or reports a
 * network error. Finally it logs entry and asks the presenter for the registration screen's
 * details. uiChanges applies those details as title, subtitle and an optional SVG image that
 * replaces the built-in router graphics. Analytics events share one attribute map that is never
 * cleared.
 */
package com.calbevel.sbc.woba.fragment

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.extendermodel.AllDoneBoardedModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AllDoneBoardedPresenter
import com.calbevel.sbc.mvp.view.extenderview.AllDoneBoardedView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.screenObExtenderRegisteringFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = AllDoneBoardedModel::class,
    presenter = AllDoneBoardedPresenter::class,
    screenMapEntry = screenObExtenderRegisteringFragment::class
)
class ObExtenderRegisteringFragment
    : MvpBaseFragment<AllDoneBoardedModel, AllDoneBoardedView, AllDoneBoardedPresenter>(),
    AllDoneBoardedView {
    // Elapsed-realtime milliseconds of the last help tap that opened the dialog, used for a 2000
    // ms debounce.
    private var lastClickTime: Long = 0
    // Hashmap to hold all the event attributes
    private val customAttributeMap: HashMap<String, String> = HashMap()
    override fun layoutResId(): Int {
        return R.layout.fragment_registering_extender_device_woba
    }

    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.btn_register_continue) {
                navigationListener.showHome()
            } else if (view.id == R.id.txtNeedHelp) {
                // The help event is logged before the debounce check, so every tap is tracked,
                // even those within 2000 ms that open no dialog.
                trackScreenHelp(TRACK_HELP_NAME)
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return
                lastClickTime = SystemClock.elapsedRealtime()
                val helpDialog =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mCreatingNetworkWoba)
                // The dialog is tagged with this fragment's class name, not with
                // HelpDialogFragment's.
                helpDialog.show(
                    childFragmentManager.beginTransaction(),
                    ObExtenderRegisteringFragment::class.java.name
                )
            }
        }
    }

    override fun setupViews() {
        // On this screen the presenter updates views first, so the W11 adjustments below are
        // applied after it.
        presenter.updateViews()
        Log.d("Screen_display", "ObExtenderRegisteringFragment")
        if (ArrisUtils.getRouterType() == "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)
                .setImageResource(
                    R.drawable.ic_w11_loading
                )
        }
        navigationListener.getWifiOnboardingNavigation().setCurrentFragment(null)
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObExtenderRegisteringFragment.alias)
        // The error counter is reset before handleRequest starts a new registration attempt.
        presenter.resetErrorCounter()
        // findViewById returns null when the layout has no such id, so the button is only touched
        // when it exists.
        if (requireView().findViewById<Button>(R.id.btn_register_continue) != null) {
            requireView().findViewById<Button>(R.id.btn_register_continue).setOnClickListener(this)
        }
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        if (requireView().findViewById<Button>(R.id.btn_register_continue) != null) {
            // The continue button stays hidden while registration is in progress.
            requireView().findViewById<Button>(R.id.btn_register_continue).visibility = View.GONE
        }
        handleRequest()
        trackScreenEntry(TRACK_ENTRY_NAME)
        // The details request is made last; its result is applied in uiChanges.
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_REGISTRATION)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }


    private fun handleRequest() {
        // The firmware is cached only once: when the key is missing, the first row of the router
        // details is used, and an empty list leaves the key unset.
        if (!Hawk.contains("current_firmware")) {
            val routerInfoDBList: ArrayList<RouterInfoDB> =
                NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (routerInfoDBList.size > 0) {
                val routerInfoEntity = routerInfoDBList[0]
                Hawk.put("current_firmware", routerInfoEntity.firmware)
            }
        }

        // Registration only starts when a network is available; otherwise the presenter is told
        // about the network error instead.
        if (!isNetworkAvailable()) {
            presenter?.let {
                it.networkSwitchError()
            }
        } else {
            presenter?.let {
                it.doEcoDeviceRegistration()
            }
        }
    }
    /**
     * Update all event attributes
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())

    }

    /**
     * Add a single event attribute to the Hashmap
     * @param key Event Attribute Key
     * @param value Event Attribute Value
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Wrapper Method to Send Entry Event
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    /**
     * Wrapper Method to Send Exit Event
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    /**
     * Wrapper Method to Send Help Event
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel?) {
        // A null detail leaves the layout exactly as setupViews left it.
        if (screenDetail == null) return
        requireView().findViewById<TextView>(R.id.title_text)?.let {
            it.text = screenDetail.title
        }

        requireView().findViewById<TextView>(R.id.description_text)?.let {
            it.text = screenDetail.subTitle
        }

        // The selected modem id is passed to the path resolver together with the image name.
        val modelId = Hawk.get<String>("SELECTED_MODEM")
        // With no image name, mResult stays null and the built-in graphics are shown below.
        val mResult = screenDetail.image?.let {
            ArrisApplication.getInstance().getAppConfigManager().resolveImagePath(
                AppConfigType.ONBOARDING,
                it,
                modelId
            )
        }
        // The first element of the pair is the resolved path, and a custom image is used only when
        // a file exists there.
        if (mResult != null && File(mResult.first).exists()) {
            showSVGImage(
                mResult,
                requireView().findViewById<ImageView>(R.id.setupImageView)
            )
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
                View.VISIBLE
            // INVISIBLE rather than GONE keeps the built-in graphics' layout space while the
            // custom image covers them.
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)?.visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router)?.visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path)?.visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)?.visibility =
                View.INVISIBLE
            return
        }
        // Fallback path: hide the custom image and show the built-in background again.
        requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
            View.INVISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)?.visibility =
            View.VISIBLE
        // On a W11 router the three router pieces stay hidden, matching the hiding done in
        // setupViews.
        if (ArrisUtils.getRouterType() != "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_double_router)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)?.visibility =
                View.VISIBLE
        }
    }

    private fun showSVGImage(
        mResult: Pair<String, Boolean>,
        ivWifiDetailImage: ImageView
    ): Job {
        // The coroutine runs on the main dispatcher, so SVG decoding happens on the UI thread. A
        // false second element reads a file and a true one reads assets. A null bitmap leaves the
        // current image in place, and the software layer is set either way. uiChanges does not
        // keep the returned Job.
        return CoroutineScope(Dispatchers.Main).launch {
            val svgBitmap: Bitmap? = if (!mResult.second) ArrisUtils.getSVGBitmapFromFile(
                mResult.first
            ) else ArrisUtils.getSVGBitmapFromAssets(mResult.first)
            if (svgBitmap != null) ivWifiDetailImage.setImageBitmap(svgBitmap)
            ivWifiDetailImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
            .setImageResource(R.drawable.ic_woba_doubble_router)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_double_router)
            .setImageResource(R.drawable.ic_double_dash)
    }
    companion object {
        // Values Used in Analytics
        const val TRACK_ENTRY_NAME = "Registering_Satellite_Screen_entry"
        const val TRACK_EXIT_NAME = "Registering_Satellite_Screen_exit"
        const val TRACK_HELP_NAME = "Registering_Satellite_Screen_help"
    }
}
