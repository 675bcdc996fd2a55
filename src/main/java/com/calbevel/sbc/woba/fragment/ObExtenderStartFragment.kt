/*
 * Drives the onboarding screen that asks the user to power up a satellite or extender, then hands
 * off to the next onboarding step. setupViews starts the flow: the presenter refreshes the views,
 * a backhaul-info request and a screen-details request are issued, and the presenter calls back
 * into uiChanges, updateWOBAW21Views or updateWOBAMeshViews to fill in text and images. Image
 * decoding runs in a coroutine whose Job is kept in svgJob, so it can be replaced on a new load
 * and cancelled in onDestroyView. The continue button issues a further network request, and
 * handlePopup chooses the following screen from the router category and model.
 */
package com.calbevel.sbc.woba.fragment

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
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
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.wobamodel.ObExtenderStartModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObExtenderStartPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObExtenderStartView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.screenObExtenderStartFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.networkenum.NetworkCall
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(model = ObExtenderStartModel::class, presenter = ObExtenderStartPresenter::class, screenMapEntry = screenObExtenderStartFragment::class)
class ObExtenderStartFragment : MvpBaseFragment<ObExtenderStartModel, ObExtenderStartView, ObExtenderStartPresenter>(), ObExtenderStartView {

    /**
     * At most one decode Job is held; it is cancelled before a replacement starts and when the
     * view is torn down.
     */
    private var svgJob: Job? = null

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView() so a pending decode cannot set a bitmap on a view
        // that is being released.
        svgJob?.cancel()
        svgJob = null
        super.onDestroyView()
    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun layoutResId(): Int {
        // The match is case-sensitive, so only exactly "W11" gets the W11 layout and every other
        // value gets the default one.
        if (ArrisUtils.getRouterType().equals("W11")) {
            return R.layout.satellite_connect_screen_three_woba_w11
        } else {
            return R.layout.satellite_connect_screen_three_woba
        }
    }

    override fun setupViews() {
        presenter.updateViews()
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObExtenderStartFragment.alias)
        // The back arrow below is looked up null-safely, so a layout without it still binds the
        // continue button.
        requireView().findViewById<Button>(R.id.btn_placement_pager_continue)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.leftArrow)?.setOnClickListener(this)
        // The spinner is shown before both requests start; the backhaul-info request goes out
        // before the screen details are fetched.
        showProgress(true)
        setNetworkCall(NetworkCall.GET_BH_ALL_INFO)

        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_POWER_UP_SATELLITE)
    }

    override fun updateEventAttributes() {

    }

    override fun hidehelpIcon() {}

    override fun openHelpDialog(helpUrl: String?) {}

    override fun updateErrorView(title: String, description: String, image: String) {

    }

    /**
     * A "WOBA" category and a "WC4T" model or "Mesh" category take the same path: both completion
     * flags are set and ObSetupInformationFragment is loaded. Any other router goes to the
     * Bluetooth flow.
     */
    override fun handlePopup() {
        if(ArrisUtils.getSelectedRouterCategory().equals("WOBA")) {
            StateManagerConstants.is_OBA_Completed = true
            StateManagerConstants.addMaxFromHome = (true)
            navigationListener.onboardingNavigationListener?.loadFragment(ObSetupInformationFragment(), false)
        } else if (ArrisUtils.getRouterSelectedModel().equals("WC4T") || ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true)) {
            StateManagerConstants.is_OBA_Completed = true
            StateManagerConstants.addMaxFromHome = (true)
            navigationListener.onboardingNavigationListener?.loadFragment(ObSetupInformationFragment(), false)
        } else {
            // A null adapter fails the first check and falls to the else branch, so
            // BluetoothStartFragment is loaded directly, as it is when Bluetooth is already on.
            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                // When Bluetooth is off, BluetoothStartFragment is only recorded as current and
                // last. It is not loaded here; the onboarding activity is asked to request
                // Bluetooth enabling instead.
                navigationListener.onboardingNavigationListener.currentFragment = BluetoothStartFragment()
                if(activity is OnBoardingActivity){
                    navigationListener.onboardingNavigationListener.handleLastFragment(
                        BluetoothStartFragment()
                    )
                    (activity as OnBoardingActivity).handleBluetoothTurnOnPermission()
                    return
                }
            } else {
                navigationListener.onboardingNavigationListener?.loadFragment(BluetoothStartFragment(), false)
            }
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            // Continue shows the spinner and sends the triband request. The back arrow returns to
            // home without any request.
            if (it.id === R.id.btn_placement_pager_continue) {
                showProgress(true)
                setNetworkCall(NetworkCall.TRIBAND_CALL_REQUEST)
            }
            if (it.id === R.id.leftArrow) {
                navigationListener.showHome()
            }
        }
    }

    override fun setNetworkCall(requestNetworkCall: NetworkCall) {
        // Every network request from this screen goes through the presenter.
        presenter.callNetWorkApi(requestNetworkCall)
    }

    override fun setErroCode(errorCode: String) {

    }

    /**
     * Title and subtitle come straight from the screen details. The image is resolved from the
     * SATELLITE_ONBOARDING config for the modem stored under "SELECTED_MODEM" in Hawk.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val txtTitle = requireView().findViewById<TextView>(R.id.title_text)
        txtTitle?.text = screenDetail?.title
        val txtDesc = requireView().findViewById<TextView>(R.id.description_text)
        txtDesc?.text = screenDetail?.subTitle

        val model = (Hawk.get<String>("SELECTED_MODEM"))

        // With no image in the details, configModel stays null and the fallback branch below runs.
        val configModel =  screenDetail?.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING,
                it,
                model
            )
        }

        // The resolved image is used only when its path exists as a file. Otherwise a W11 modem
        // shows staticImageView, and any other modem shows the table and cable images instead.
        if(configModel != null && File(configModel.first).exists()) {
            val imageId = requireView().findViewById<ImageView>(R.id.setupImageView)
            // The previous decode is cancelled first so two loads cannot race to set the same
            // ImageView.
            svgJob?.cancel()
            svgJob = showSVGImage(configModel, imageId)

            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.router_cable_plugin)?.visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
                View.VISIBLE
            // The model read from Hawk is used here, while layoutResId chose the layout from
            // ArrisUtils.getRouterType(); both are compared with "W11".
            if(model == "W11") {
                requireView().findViewById<ImageView>(R.id.staticImageView)?.visibility =
                    View.GONE
            }
        } else {
            if (model == "W11") {
                requireView().findViewById<ImageView>(R.id.staticImageView)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.router_cable_plugin)?.visibility =
                    View.VISIBLE
            }
        }
    }

    // The pair holds the image path and whether it is loaded from assets (true) or from a file (false).
    private fun showSVGImage(
        imagePath: Pair<String, Boolean>, imageView: ImageView
    ): Job {
        // The caller keeps the returned Job to cancel it; the coroutine runs on the main dispatcher.
        return  CoroutineScope(Dispatchers.Main).launch {
            // A false flag decodes from a file path and true decodes from assets. If decoding
            // gives null, the ImageView keeps its current content.
            val bitmap: Bitmap? = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.run {
                imageView.setImageBitmap(bitmap)
            }
            // The software layer type is set whether or not a bitmap was produced.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun handleViewVisibility() {

    }

    override fun trackScreenExit(intentionalBackTap: String?) {

    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {

    }

    override fun showTroubleShootButton() {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenHelp(screenNameEntry: String?) {

    }

    override fun updateWOBAW21Views() {
        // For W11, the title and description are replaced with string resources, router_bg is
        // shown, and the cable and table images are hidden. Each image is null-checked before it
        // is changed.
        if (ArrisUtils.getRouterType().equals("W11")) {
           requireView().findViewById<TextView>(R.id.title_text).apply {
                text = getString(R.string.title_text_plug_in_max_device)
            }
            requireView().findViewById<TextView>(R.id.description_text).apply {
                text = getString(R.string.power_up_your_satellite_description_w11)
            }
            if(requireView().findViewById<ImageView>(R.id.router_bg) != null) {
                requireView().findViewById<ImageView>(R.id.router_bg).apply {
                    visibility = View.VISIBLE
                }
            }

            if(requireView().findViewById<ImageView>(R.id.router_cable_plugin) != null) {
                requireView().findViewById<ImageView>(R.id.router_cable_plugin).apply {
                    visibility = View.GONE
                }
            }

            if(requireView().findViewById<AppCompatImageView>(R.id.table_base) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.table_base).apply {
                    visibility = View.GONE
                }
            }

        } else {
            // For other router types, only the cable image changes, to the power-cable drawable.
            requireView().findViewById<ImageView>(R.id.router_cable_plugin).apply {
                setImageResource(R.drawable.ic_power_cable)
            }
        }
    }

    override fun updateWOBAMeshViews() {
        // Mesh routers swap the cable image for the dashed-plug drawable; the text is left as set
        // elsewhere.
        requireView().findViewById<ImageView>(R.id.router_cable_plugin).apply {
            setImageResource(R.drawable.ic_router_plug_dash)
        }
    }
}
