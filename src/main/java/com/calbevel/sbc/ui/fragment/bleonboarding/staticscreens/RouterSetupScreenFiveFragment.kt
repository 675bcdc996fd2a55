/*
 * Drives one static onboarding step that shows plug-in instructions with an illustration and then
 * moves on to the next step. setupViews routes three click targets to onClick, asks the presenter
 * to update the views and requests screen content for SCREEN_PLUGIN_MODEM. The presenter answers
 * through uiChanges and the update*Views callbacks. uiChanges shows either a custom SVG in
 * setupImageView, decoded by showSVGImage, or the two layout images table_base and
 * router_cable_plugin, so only one of those sets is visible. uiChanges and the update*Views
 * methods both write description_text, so whichever runs last decides the text.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFiveModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupFivePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.RouterSetupFiveView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.RouterSetupScreenFive
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The annotation ties this fragment to RouterSetupFiveModel, RouterSetupFivePresenter and the
 * RouterSetupScreenFive screen-map entry.
 */
@MvpContract(
    model = RouterSetupFiveModel::class,
    presenter = RouterSetupFivePresenter::class,
    screenMapEntry = RouterSetupScreenFive::class
)
class RouterSetupScreenFiveFragment :
    MvpBaseFragment<RouterSetupFiveModel, RouterSetupFiveView, RouterSetupFivePresenter>(),
    RouterSetupFiveView {

    override fun layoutResId(): Int {
        return R.layout.routersetuoscreenfive
    }

    /**
     * Every lookup goes through requireView(), which throws if the fragment has no view, so this
     * must run while the view exists. Listeners are registered on the fragment itself, so taps
     * arrive in onClick.
     */
    override fun setupViews() {
        requireView().findViewById<Button>(R.id.btn_screenFive).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.router5_back_img).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        presenter.updateViews()
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "RouterSetupScreenFiveFragmenttrue")

        // Fetch daynamic screen content from presenter
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_PLUGIN_MODEM)
    }

    /**
     * The title and subtitle come straight from the fetched detail model. The image name is
     * resolved against the modem stored under SELECTED_MODEM in Hawk, which is null when that key
     * is absent. The custom image is used only when the image field is set and the resolved path
     * exists as a file. A null image or a missing file leaves the default layout pictures showing.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.let { it.text = screenDetail.title }
        requireView().findViewById<TextView>(R.id.description_text)?.let {
            it.text = screenDetail.subTitle
        }

        val currentModel = Hawk.get<String>("SELECTED_MODEM")
        // Image path for the selected modem, paired with whether it is a bundled asset
        val imagePathWithIsAsset = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, currentModel)
        }

        if (imagePathWithIsAsset != null && File(imagePathWithIsAsset.first).exists()) {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.router_cable_plugin).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE

            showSVGImage(imagePathWithIsAsset, requireView().findViewById(R.id.setupImageView))
        } else {
            // Show default image views
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.router_cable_plugin).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }

    /**
     * The decode runs on the main dispatcher, so the SVG is rendered on the UI thread. The pair's
     * second value picks the source: false reads a file path and true reads bundled assets. A null
     * bitmap leaves the view's current content in place, but the software layer is still applied.
     * Callers discard the returned Job.
     */
    private fun showSVGImage(imagePathWithIsAsset: Pair<String, Boolean>, imageView: ImageView): Job = CoroutineScope(Dispatchers.Main).launch{
        val bitmap : Bitmap? = if (!imagePathWithIsAsset.second) ArrisUtils.getSVGBitmapFromFile(imagePathWithIsAsset.first)
            else ArrisUtils.getSVGBitmapFromAssets(imagePathWithIsAsset.first)

        bitmap?.let { imageView.setImageBitmap(it) }
        // Render the image with a software layer
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * All three variant callbacks set the same description string on this screen. If they run
     * after uiChanges, they replace the subtitle it set.
     */
    override fun updateBOBAViews() {
        val description_text = requireView().findViewById<TextView>(R.id.description_text)
        description_text.text =
            getString(R.string.description_text_plug_in_max_router_screen)
    }

    override fun updateWOBAW21Views() {
        val description_text = requireView().findViewById<TextView>(R.id.description_text)
        description_text.text =
            getString(R.string.description_text_plug_in_max_router_screen)
    }

    override fun updateWOBAMeshViews() {
        val description_text = requireView().findViewById<TextView>(R.id.description_text)
        description_text.text =
            getString(R.string.description_text_plug_in_max_router_screen)
    }

    /**
     * The back image delegates to the activity's back handling. The main button pushes a new
     * RouterSetupScreenSixFragment through the onboarding navigation listener. The help icon shows
     * HelpDialogFragment for mPlugginginyourmodem through childFragmentManager, tagged with the
     * class name.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.router5_back_img -> activity?.onBackPressed()
            R.id.btn_screenFive -> {
                Log.d("END of the STATens", "")
                navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(RouterSetupScreenSixFragment())
            }

            R.id.txtNeedHelp -> {
                val dialogFragment: DialogFragment =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mPlugginginyourmodem)
                val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                dialogFragment.show(transaction, HelpDialogFragment::class.java.name)
            }
        }
    }

    /**
     * The event and screen tracking callbacks from the view contract do nothing on this screen.
     */
    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenHelp(param: String?) {

    }

    override fun trackScreenExit(param: String?) {

    }

    override fun trackScreenEntry(param: String?) {

    }

}
