/*
 * Shows the satellite placement tip screen during extender onboarding and sends the user on from
 * there. setupViews asks the presenter to set up view state, registers the screen with the host
 * activity's navigation listener, wires three buttons and requests the screen detail. uiChanges
 * then fills in the title and description and draws an SVG image from a resolved path through
 * showSVGImage. Clicks lead forward to AddMaxFragmentFive, back to WirelessSatelliteOne, or to the
 * activity's own back handling. Most AddMaxView callbacks do nothing on this screen.
 */
package com.calbevel.sbc.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.net.wifi.WifiManager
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
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentFive
import com.calbevel.sbc.ui.fragment.extender.WirelessSatelliteOne
import com.calbevel.sbc.ui.screenmap.AddMaxFragmentFourScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch

@MvpContract(
        model = AddMaxModel::class,
        presenter = AddMaxPresenter::class,
        screenMapEntry = AddMaxFragmentFourScreen::class
)
class AddMaxFragmentFour : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView {

    /**
     * Reads the platform Wi-Fi state. The fragment must be attached here, since a null context
     * cannot be cast to WifiManager.
     */
    override fun isWifiEnable(): Boolean {
        val wifi = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifi.isWifiEnabled
    }

    override fun layoutResId() = R.layout.satelite_tip

    override fun setupViews() {
        presenter.updateViews()

        // Only one navigation listener is updated, chosen by the host. OnBoardingActivity gets the
        // screen as both current and last fragment, WifiObaBaseActivity only as current, and any
        // other host registers nothing.
        if (activity is OnBoardingActivity) {
            navigationListener.onboardingNavigationListener.currentFragment = AddMaxFragmentFour()
            navigationListener.onboardingNavigationListener.handleLastFragment(AddMaxFragmentFour())
        }
        else if (activity is WifiObaBaseActivity){
            navigationListener.wifiOnboardingNavigation.currentFragment = AddMaxFragmentFour()
        }

        // All three views share this fragment's onClick, which tells them apart by id.
        requireView().findViewById<Button>(R.id.btn_optimize_network).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCancelSatelite).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener(this)


        // Requests the text and image configured for the new-max placement screen; uiChanges takes
        // that detail as an OnboardingScreenDetailModel.
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_MAX_PLACEMENT)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_add_new_satelite)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_new_setelite)?.text = screenDetail.subTitle
        // The modem stored earlier in Hawk is passed to resolveImagePath along with the image
        // name. A null image name skips resolution and leaves imagePath null.
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        val imagePath = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.SATELLITE_ONBOARDING, it,selectedModem)
        }
        // The SVG is drawn only when a path was resolved and a file exists at its first element.
        // Otherwise the icon keeps its current drawable, such as one set by the update*Views
        // methods.
        if (imagePath != null) {
            if (File(imagePath.first).exists()) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)
                showSVGImage(imagePath, view)
            }
        }
        // Visibility is turned on whether or not a new image was drawn.
        val view = requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)
        view.visibility = View.VISIBLE
    }

    // second == true means the image is bundled in assets, otherwise it is a file on disk
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Main)
        .launch {
            // The decoder is chosen by the pair's second element. A null result leaves the current
            // drawable untouched.
            var output: Bitmap? =null
                if (!imagePath.second) {
                    output = ArrisUtils.getSVGBitmapFromFile(imagePath.first)
                } else {
                    output = ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
                }
            if (output != null) {
                imageView.setImageBitmap(output)
            }
            // Software rendering is set on the view even when decoding produced nothing.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * The connection, error and button callbacks below have no effect on this screen.
     */
    override fun fetchResponse(isStatus: Boolean) {
    }

    override fun handleTribandResponse(response: String) {
    }

    override fun errorDisconnected() {
    }

    override fun handlePopup() {
    }

    override fun checkForBSSIDConnection(
        serviceKey: String, charactersticKey: String,
        recoveryKey: String, errorKey: String, lastCall: String
    ) {
    }

    override fun hideHelpIcon() {}

    /**
     * These three variants only swap the drawable on the shared icon view. A later uiChanges with
     * a resolved, existing image replaces it.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)?.setImageResource(R.drawable.ic_woba_max_in_the_open)
    }
    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)?.setImageResource(R.drawable.ic_dash_max_in_the_open)
    }
    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)?.setImageResource(R.drawable.ic_satelite_tip_icon)
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        message: String?
    ) {}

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

    /**
     * A null view is ignored. The forward and cancel buttons both go through
     * presenter.openNewFragment, with cancel leading to WirelessSatelliteOne, and the back arrow
     * defers to the activity's back handling.
     */
    override fun onClick(v: View?) {
       v?.let {
           if (it.id == R.id.btn_optimize_network) {
               presenter.openNewFragment(AddMaxFragmentFive())
           } else if (it.id == R.id.btnCancelSatelite) {
               presenter.openNewFragment(WirelessSatelliteOne())
           } else if (it.id == R.id.back_button) {
               activity?.onBackPressed()
           }
       }
    }

    /**
     * The analytics hooks are empty, so this screen records no events.
     */
    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    /**
     * A null helpUrl opens nothing. The path is appended to the shared base URL, so "help/max"
     * loads mainUrl + "help/max". The dialog is added through the child fragment manager, tagged
     * with this class name.
     */
    override fun openHelpDialog(helpUrl: String?) {
        helpUrl?.let {
            val helpDialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + it)
            helpDialogFragment.show(childFragmentManager.beginTransaction(), AddMaxFragmentFour::class.java.name)
        }
    }
}
