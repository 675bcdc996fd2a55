/*
 * Shows the second router-setup onboarding screen, the unpacking step. layoutResId picks one of
 * two layouts from the selected router category and model. setupViews makes this fragment the
 * click listener for three views, then asks the presenter for the SCREEN_UNPACK_ROUTER details and
 * for a view update. The overrides of RouterSetupTwoView fill in the screen: uiChanges sets the
 * texts and picks between a configured SVG image and the stacked default images, and the
 * update*Views methods swap one drawable. onClick moves forward, goes back or opens help, and the
 * tracking overrides do nothing.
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
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupTwoModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupTwoPresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.RouterSetupTwoView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.RouterSetupScreenTwo
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(model = RouterSetupTwoModel::class,
    presenter = RouterSetupTwoPresenter::class,
    screenMapEntry = RouterSetupScreenTwo::class
)
class RouterSetupScreenTwoFragment : MvpBaseFragment<RouterSetupTwoModel, RouterSetupTwoView, RouterSetupTwoPresenter>(), RouterSetupTwoView
{

    override fun layoutResId(): Int {
        // A null category or model makes its `== true` test false, so it falls through. The "WOBA"
        // match is case-sensitive while "Mesh" is not. For example, category "mesh" gets
        // setupscreentwowoba, but category "woba" with any model other than "WC4T" gets
        // setupscreentwo.
        return if(ArrisUtils.selectedRouterCategory?.equals("WOBA") == true) R.layout.setupscreentwowoba
        else if(ArrisUtils.routerSelectedModel?.equals("WC4T") == true || ArrisUtils.selectedRouterCategory?.equals("Mesh", ignoreCase = true) == true)
            R.layout.setupscreentwowoba
        else R.layout.setupscreentwo
    }

    override fun setupViews() {
        // Both layouts must contain these three ids. If one is missing, findViewById returns null
        // and this call throws.
        requireView().findViewById<Button>(R.id.btn_routersetUp_two).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.router2_back_img).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_UNPACK_ROUTER)

        presenter.updateViews()
    }

    // The three update variants change only the drawable of unpacking_router_item. This class
    // never calls them itself.
    override fun updateWOBAW21Views() {
        val imageView = requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)
        imageView.setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        val imageView = requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)
        imageView.setImageResource(R.drawable.ic_dash_green)
    }

    override fun updateBOBAViews() {
        val imageView = requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item)
        imageView.setImageResource(R.drawable.ic_unpacking_router_item)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // The safe calls skip the text when a layout lacks the view. That differs from the image
        // lookups below, which assume every id exists.
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text = screenDetail.subTitle

        // The model name stored under the Hawk key "SELECTED_MODEM" is passed along so the config
        // manager can resolve the image path per model.
        val modelName = Hawk.get<String>("SELECTED_MODEM")

        // A null screenDetail.image leaves imagePath null, which sends control to the
        // default-image branch.
        val imagePath = screenDetail.image?.let { imageName ->
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                imageName,
                modelName
            )
        }

        // The custom image is used only when a path was resolved and a file exists at its first
        // value. Otherwise the four default images are shown.
        if(imagePath != null && File(imagePath.first!!).exists()) {
            // Hides the four stacked default images so that only setupImageView is seen. INVISIBLE
            // keeps their layout space.
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_open_box).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.dcAdapter).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                View.VISIBLE
            showSVGImage(
                imagePath,
                requireView().findViewById<ImageView>(R.id.setupImageView)
            )
        }else {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_open_box).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.unpacking_router_item).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.dcAdapter).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                View.INVISIBLE
        }
    }

    // The second value of the pair tells whether the path points into the assets instead of a file
    private fun showSVGImage(imageFile: Pair<String, Boolean>?, imageView: ImageView) = CoroutineScope(
        Dispatchers.Main
    ).launch{
        // A second value of false decodes the path as a file, and true decodes it from assets. The
        // work runs in a new scope on Dispatchers.Main.
        val imageBitmap = if(!imageFile?.second!!) ArrisUtils.getSVGBitmapFromFile(imageFile?.first!!)
        else ArrisUtils.getSVGBitmapFromAssets(imageFile?.first!!)

        // When decoding gives null, the view keeps whatever image it already had.
        if (imageBitmap != null) {
            imageView.setImageBitmap(imageBitmap)
        }
        // The software layer type is set even when no bitmap was decoded.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onClick(v: View?)
    {
        when(v?.id)
        {
            R.id.btn_routersetUp_two ->
            {
                // Moves forward to RouterSetupCombinFragment through the onboarding navigation
                // listener.
                navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(RouterSetupCombinFragment())
            }
            R.id.router2_back_img ->
            {
                // Does nothing if the fragment is no longer attached to an activity.
                activity?.onBackPressed()
            }
            R.id.txtNeedHelp ->
            {
                // Opens the help page for unpacking the router in the child fragment manager,
                // tagged with the dialog's class name.
                val frag = HelpDialogFragment.newInstance(CommonWebPageUrls.mUnpackingyourrouter)
                frag.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
        }
    }

    // These analytics overrides are empty, so this screen records no entry, help, exit or
    // attribute events.
    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }
}
