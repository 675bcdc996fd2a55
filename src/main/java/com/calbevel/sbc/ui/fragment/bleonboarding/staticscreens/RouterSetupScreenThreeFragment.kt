/*
 * Shows the unplug-the-modem step from the routersetuoscreenthree layout. setupViews points the
 * next button, back arrow and help icon at onClick and asks the presenter for the details stored
 * under SCREEN_UNPLUG_MODEM. uiChanges fills the title and subtitle from those details and shows
 * either the configured picture or the layout's default drawing. onClick loads a new
 * RouterSetupScreenFourFragment through the onboarding navigation listener, defers back to the
 * activity, or opens a help dialog.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens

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
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupThreeModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupThreePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.RouterSetupThreeView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.RouterSetupScreenThree
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Static setup screen for unplugging the modem. Next goes to connecting the Ethernet cable.
 */
@MvpContract(model = RouterSetupThreeModel::class, presenter = RouterSetupThreePresenter::class, screenMapEntry = RouterSetupScreenThree::class)
class RouterSetupScreenThreeFragment : MvpBaseFragment<RouterSetupThreeModel, RouterSetupThreeView, RouterSetupThreePresenter>(), RouterSetupThreeView {

    override fun layoutResId(): Int = R.layout.routersetuoscreenthree

    override fun setupViews() {
        requireView().findViewById<Button>(R.id.btn_screenThree).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.router3_back_img).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        // The details come back as an OnboardingScreenDetailModel handled by uiChanges; until
        // then, the layout's own texts and drawing stay on screen.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_UNPLUG_MODEM)
    }

    /**
     * The configured image replaces the default drawing only when its file exists.
     */
    override fun uiChanges(screen: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text).text = screen.title
        requireView().findViewById<TextView>(R.id.description_text).text = screen.subTitle
        // With no image name, imagePath is null. Otherwise the name and the SELECTED_MODEM value
        // from Hawk, or an empty default, are passed to resolveImagePath, which returns a path and
        // a loader flag.
        val imagePath = screen.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, Hawk.get("SELECTED_MODEM", ""))
        }
        val setupImageView = requireView().findViewById<ImageView>(R.id.setupImageView)
        // Only a non-null pair with an existing file at the path switches to the configured
        // picture; every other case keeps the default drawing.
        if (imagePath != null && File(imagePath.first).exists()) {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.INVISIBLE
            setupImageView.visibility = View.VISIBLE
            // The SVG is decoded in a main-dispatcher coroutine, so the image view turns visible
            // before its bitmap arrives. A null result leaves it unchanged.
            CoroutineScope(Dispatchers.Main).launch {
                // The flag in the second element chooses between reading from assets (true) and
                // from the file system (false).
                val bitmap = if (imagePath.second) ArrisUtils.getSVGBitmapFromAssets(imagePath.first) else ArrisUtils.getSVGBitmapFromFile(imagePath.first)
                bitmap?.let { setupImageView.setImageBitmap(it) }
                setupImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        } else {
            // Both views are set here too, so reloading details without a usable image brings the
            // default drawing back.
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.VISIBLE
            setupImageView.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_screenThree -> navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(RouterSetupScreenFourFragment())
            R.id.router3_back_img -> activity?.onBackPressed()
            // Help is shown in a dialog through the child fragment manager with
            // CommonWebPageUrls.mUnplugyourmodem, tagged with its class name.
            R.id.txtNeedHelp -> HelpDialogFragment.newInstance(CommonWebPageUrls.mUnplugyourmodem)
                .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

    /**
     * The tracking hooks from the view contract do nothing on this screen.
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
}
