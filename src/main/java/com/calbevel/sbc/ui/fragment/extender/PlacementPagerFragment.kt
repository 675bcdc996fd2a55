/*
 * Shows the satellite unpacking step of onboarding, with a layout chosen by router category and
 * model. setupViews asks the presenter to update the views and to fetch onboarding details for the
 * unpack-satellite screen. uiChanges then fills the title and description, and shows either a
 * resolved SVG or the layered static drawables. The back, continue and help views route through
 * onClick to the presenter or a help dialog. handlePopup and checkForBSSIDConnection choose the
 * next flow or error keys from shared flags in ArrisUtils, Hawk, StateManagerConstants and
 * NetworkUtil. Many view callbacks have empty bodies.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.PlacementPager
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(model = AddMaxModel::class, presenter = AddMaxPresenter::class, screenMapEntry = PlacementPager::class)
class PlacementPagerFragment : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView,
    View.OnClickListener {
    /**
     * Both tests are exact, case-sensitive matches: category "WOBA" with model "W11" gets the W11
     * layout, while "WOBA" with "W21" or any other category gets the default layout.
     */
    override fun layoutResId(): Int {
        return if (ArrisUtils.selectedRouterCategory == "WOBA" && ArrisUtils.routerSelectedModel == "W11") {
            R.layout.fragment_placement_pager_w11
        } else {
            R.layout.fragment_placement_pager
        }
    }

    /**
     * Screen tracking hooks have empty bodies, so entry, exit and help are not tracked from this
     * fragment.
     */
    override fun trackScreenHelp(screenName: String?) {

    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }


    override fun setupViews() {
        presenter.updateViews()
        // Only when hosted by OnBoardingActivity; it registers fresh PlacementPagerFragment
        // instances as the current and last fragment, not this instance.
        if (activity is OnBoardingActivity) {
            navigationListener.onboardingNavigationListener.apply {
                setCurrentFragment(PlacementPagerFragment())
                handleLastFragment(PlacementPagerFragment())
            }
        }

        // These ids are looked up in whichever layout layoutResId picked, so both layouts need all
        // three views for the click wiring to succeed.
        requireView().findViewById<AppCompatImageView>(R.id.leftArrowplace).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_placement_pager_continue).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        // Uses the same screen-name key that identifies this step when onboarding screen details
        // are requested.
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_UNPACK_SATELLITE)

    }

    /**
     * Routes the add flow: category "WOBA" goes to WOBA onboarding. SELECTED_MODEM "WC4T" or a
     * category containing "Mesh" in any case also goes there. For example, "mesh" matches because
     * contains ignores case. Otherwise it loads BluetoothStartFragment only under
     * OnBoardingActivity.
     */
    override fun handlePopup() {
        if (ArrisUtils.selectedRouterCategory == "WOBA") {
            StateManagerConstants.is_OBA_Completed = true
            navigationListener.doWOBAOnboarding(bundleOf(Pair(Const.key_from_add_max, true)))
        } else if ((Hawk.get<String>("SELECTED_MODEM") == "WC4T") || (ArrisUtils.selectedRouterCategory.contains(
                "Mesh",
                true
            ))
        ) {
            StateManagerConstants.is_OBA_Completed = true
            navigationListener.doWOBAOnboarding(bundleOf(Pair(Const.key_from_add_max, true)));
        } else {
            if (activity is OnBoardingActivity) {
                navigationListener.onboardingNavigationListener.loadFragment(
                    BluetoothStartFragment(),
                    false
                )
            }
        }
        // These flags are set after every branch, including the Bluetooth branch and the case
        // where nothing is loaded.
        StateManagerConstants.is_OBA_Completed = true
        StateManagerConstants.addMaxFromHome = true
    }

    /**
     * Reports only the WifiManager's enabled flag, not whether a network is connected.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager: WifiManager =
            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            return false
        }
        return true
    }
    /**
     * Wired choice opens WiredSatelliteOne and wireless opens WirelessSatelliteOne; the close icon
     * only dismisses, so neither fragment opens.
     */
    fun handleTheAddExtenderPopup(bssidMatchCOndition:Boolean){
        showAlertToAddExtender(object : AlertdialogListner {
            override fun handleOk() {
                presenter.openNewFragment(WiredSatelliteOne())
            }

            override fun handleCancel() {
                presenter.openNewFragment(WirelessSatelliteOne())

            }

        })

    }
    /**
     * The dialog is not cancelable, so back presses and outside taps do nothing; only the three
     * controls close it. activity!! requires the fragment to be attached.
     */
    private fun showAlertToAddExtender(listner: AlertdialogListner) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_satelite_connoction__type)
        //get the view from dialog layout and bind the events.
        val btnWired = dialog.findViewById<Button>(R.id.dialog_wired)
        val txtWireless = dialog.findViewById<TextView>(R.id.dialog_wireless)
        val close = dialog.findViewById<AppCompatImageView>(R.id.dialog_close)
        // The listener runs before dismiss, so navigation starts while the dialog is still
        // showing.
        btnWired.setOnClickListener {
            listner.handleOk()
            dialog.dismiss()

        }
        txtWireless.setOnClickListener {
            listner.handleCancel()
            dialog.dismiss()
        }
        close.setOnClickListener { dialog.dismiss() }

        //show the alert dialog
        dialog.show()
    }


    /**
     * Applies only to WOBA with a model other than "W11", such as "W21". The safe calls skip views
     * that the inflated layout lacks.
     */
    override fun updateWOBAW21Views() {
        if (ArrisUtils.selectedRouterCategory == "WOBA" && ArrisUtils.routerSelectedModel != "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)?.setImageResource(R.drawable.ic_woba_router_image)
            requireView().findViewById<TextView>(R.id.description_text)?.text =
                getString(R.string.description_text_unpack_your_router_screen)
            requireView().findViewById<TextView>(R.id.text_description)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item_middle)?.visibility =
                View.GONE
        }
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)?.setImageResource(R.drawable.ic_dash_green)

    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)
            ?.setImageResource(R.drawable.ic_unpacking_router_item)
    }

    /**
     * The checks are independent ifs, but each view id matches at most one of them.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.leftArrowplace) {
                presenter.openNewFragment(AddMaxFragment())
            }
            if (view.id == R.id.btn_placement_pager_continue) {
                presenter.openNewFragment(PlaceYourSatellite())
            }
            if (view.id == R.id.txtNeedHelp) {
                // Shown through the child fragment manager, so the help dialog belongs to this
                // fragment.
                HelpDialogFragment.newInstance(CommonWebPageUrls.mUnpackingyourrouter)
                    .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }

        }

    }

    /**
     * Empty: help on this screen is opened from the txtNeedHelp click instead.
     */
    override fun openHelpDialog(helpTopic: String?) {
    }

    /**
     * Without LAN_LCA access, the incoming serviceKey and charactersticKey are ignored in favour
     * of the pairing-service key. The error key is then "unable to find home Wi-Fi", or "network
     * off" when there is no internet.
     */
    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {

        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            // These locals shadow the serviceKey parameter inside this branch only; the else
            // branch still passes the caller's value.
            var serviceKey: String = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            var pairingErrorKey: String = StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI

            if (NetworkUtil.getAccessType() == AccessType.NO_INTERNET) {
                serviceKey = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                pairingErrorKey = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
            }
            // Both branches pass true as the last argument and forward recoveryKey and errorKey
            // unchanged.
            presenter.handleErrorNavigation(
                serviceKey,
                pairingErrorKey,
                recoveryKey,
                errorKey,
                true
            )

        } else {
            presenter.handleErrorNavigation(
                serviceKey,
                charactersticKey,
                recoveryKey,
                errorKey,
                true
            )
        }

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text =
            screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text =
            screenDetail.subTitle
        // The modem name from Hawk picks the image variant and decides whether the W11 static
        // image is shown.
        val modemName =
            Hawk.get<String>("SELECTED_MODEM")
        var resolvedPath: Pair<String, Boolean>? = null
        // With no image in the details, resolvedPath stays null and the static drawables are
        // shown.
        screenDetail.image?.let {
            resolvedPath = ArrisApplication.getInstance()
                .appConfigManager
                .resolveImagePath(
                    AppConfigType.SATELLITE_ONBOARDING,
                    it,
                    modemName
                )
        }

        // The SVG branch runs only if a file exists at the resolved first path.
        if (resolvedPath != null && File(resolvedPath!!.first).exists()) {
            showSVGImage(resolvedPath!!, requireView().findViewById(R.id.setupImageView))
                val imgChoose = requireView().findViewById<ImageView>(R.id.setupImageView)

                imgChoose?.let {
                    it.visibility = View.VISIBLE
                }

                // INVISIBLE rather than GONE keeps the hidden pieces' layout space, so surrounding
                // views do not shift.
                requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_open_box)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.charger_button)?.visibility =
                    View.INVISIBLE
        } else {
            // Only the "W11" modem reveals staticImageView; for other modems its visibility is
            // left as the layout set it.
            if (modemName == "W11") {
                requireView().findViewById<ImageView>(R.id.staticImageView)?.visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_open_box)?.visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)?.visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.charger_button)?.visibility =
                    View.VISIBLE
        }
    }

    // Second of the pair tells whether the SVG is read from assets instead of a file.
    private fun showSVGImage(pair: Pair<String, Boolean>, imageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            val svgBitmap = (if (!pair.second) {
                ArrisUtils.getSVGBitmapFromFile(pair.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(pair.first)
            })
            // A null bitmap leaves the image unchanged, but the software layer type is set in both
            // cases.
            svgBitmap?.let { imageView.setImageBitmap(it) }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * This and the remaining overrides have empty bodies, so presenter calls to them change
     * nothing on this screen.
     */
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        errorMessage: String?
    ) {
    }

    override fun errorDisconnected() {
    }

    override fun fetchResponse(isSuccess: Boolean) {
    }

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

    override fun handleTribandResponse(response: String) {
    }

    override fun hideHelpIcon() {
    }

    override fun updateEventAttributes() {
    }

}
