/*
 * Shows an onboarding step that offers to optimize the network or skip it. On setup it may start a
 * config download, picks a fallback image from the router category and stored modem, wires the
 * buttons, records screen entry and asks the presenter for screen details. The presenter answers
 * through the two uiChanges overloads: one fills the title, description and image, and the other,
 * after a download, requests the details again. Clicks lead to network options, to router setup or
 * to a help dialog. Every analytics event sends the same attribute map, which keeps whatever was
 * added to it earlier.
 */
package com.calbevel.sbc.ui.fragment.onBoardingDescription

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
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingDescriptionModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingDescriptionPresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingDescriptionView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupFragment
import com.calbevel.sbc.ui.screenmap.OnBoardingDescription
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(model = OnBoardingDescriptionModel::class, presenter = OnBoardingDescriptionPresenter::class , screenMapEntry = OnBoardingDescription::class)
class OnBoardingDescriptionFragment : MvpBaseFragment<OnBoardingDescriptionModel, OnBoardingDescriptionView, OnBoardingDescriptionPresenter>(), OnBoardingDescriptionView{

    override fun layoutResId(): Int {
        return R.layout.onboarding_description_fragment
    }
    override fun setupViews() {
        // This runs before the first detail request, and uiChanges(Boolean) asks for details
        // again, so the text and image can be filled twice.
        downloadConfigFiles()
         // Picks the image by category and stored modem. WOBA gets its own drawable. A stored
         // modem of "WC4T" or a Mesh category (matched without regard to case) gets the dash
         // variant. Anything else gets the default. A missing modem value never equals "WC4T", so
         // it falls to the default unless the category is Mesh.
         if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
            requireView().findViewById<AppCompatImageView>(R.id.image)
                .setImageResource(R.drawable.ic_group_16_woba)
        } else if (Hawk.get<String>("SELECTED_MODEM") != "WC4T" && !ArrisUtils.getSelectedRouterCategory().equals(
                other = "Mesh",
                ignoreCase = true
            )
        ) {
            requireView().findViewById<AppCompatImageView>(R.id.image)
                .setImageResource(R.drawable.ic_group_16)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.image)
                .setImageResource(R.drawable.ic_group_16_dash)
        }

        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "SetView-OnBoardingDescriptionFragment")

        // Listeners are wired here because requireView() throws IllegalStateException if the view
        // does not exist yet.
        initView()
        trackScreenEntry(TRACK_ENTRY_NAME)

        // The !! throws if no presenter is attached when setupViews runs.
        presenter!!.getOnBoardingDetails(ScreenNamesConst.SCREEN_FRAGMENT_ONBOARDING_OPTIMIZATION)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Exit is logged with the same attribute map, so it carries any button attributes added
        // while the screen was open.
        trackScreenExit(TRACK_EXIT_NAME)
    }
    /**
     * Each id is tested on its own. A view matches at most one of them.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            if(view.id == R.id.helpme_button){
                addEventAttributes(HELP_ME_OPTIMIZE_NETWORK, OPTIMIZE_NETWORK_VALUE)
                navigationListener?.onboardingNavigationListener?.loadFragmentFromBackstack(
                    OnBoardingNetworkConfigOptionsFragment()
                )
            }

            if(view.id == R.id.skip_optimization){
                addEventAttributes(SKIP_NETWORK_OPTIMIZATION, SKIP_OPTIMIZATION_VALUE)
                navigationListener?.onboardingNavigationListener?.loadFragmentFromBackstack(
                    RouterSetupFragment()
                )
            }

            if(view.id == R.id.need_help){
                trackScreenHelp(TRACK_HELP_NAME)
                // The dialog is shown through this fragment's child manager, with the class name
                // as its tag.
                HelpDialogFragment
                    .newInstance(CommonWebPageUrls.mOptimizingYourNetwork)
                    .show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
            }
        }
    }

    private fun initView() {

        requireView().findViewById<Button>(R.id.skip_optimization).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.helpme_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.skip_optimization).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        // The back button is hidden, so this step gives no in-screen way back.
        requireView().findViewById<AppCompatImageView>(R.id.back_button).visibility = View.GONE
    }

    /**
     * Overwrites the same two keys on every tracked event, so the model and firmware values are
     * always current.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Never cleared. For example, after "Help me" is pressed,
     * Help_Me_Optimize_Network=Optimize_Network rides along on every later entry, exit or help
     * event from this fragment.
     */
    private val customAttributeMap = HashMap<String, String>()
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Fills the screen from presenter-supplied details. The image is shown only if a path can be
     * resolved.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.setText(screenDetail.title)
        requireView().findViewById<TextView>(R.id.description_text)?.setText(screenDetail.subTitle)

        val routerCat = Hawk.get<String>("SELECTED_MODEM")
        // resolved path plus whether it points into the bundled assets
        val urlResult = screenDetail.image?.let {
            // If the config manager is null or the detail has no image, urlResult stays null and
            // the drawable chosen in setupViews remains.
            val onboarding = ArrisApplication.getInstance().appConfigManager
            onboarding?.resolveImagePath(AppConfigType.ONBOARDING, it, routerCat)
        }
        val imageView = requireView().findViewById<AppCompatImageView>(R.id.image)
        // The view is shown before any bitmap loads, so the fallback drawable is visible until a
        // decoded image replaces it.
        imageView.visibility = View.VISIBLE

        urlResult?.let {
            showSVGImage(it, imageView)
        }


    }

    /**
     * The Boolean in the pair selects the source: true reads from bundled assets, false reads from
     * a file path. Decoding runs inside a coroutine on the Main dispatcher.
     */
    private fun showSVGImage(urlResult : Pair<String, Boolean>, imageView: ImageView) {
        CoroutineScope(Dispatchers.Main).launch {

           val image =  if(!urlResult.second)
                ArrisUtils.getSVGBitmapFromFile(urlResult.first)
            else
                ArrisUtils.getSVGBitmapFromAssets(urlResult.first)

            // A null bitmap leaves the current image in place.
            if (image != null) {
                imageView.setImageBitmap(image)
            }
            // Software rendering is set on the view whether or not a bitmap was decoded.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        }
    }

    /**
     * The status value is ignored. Progress is hidden and details are requested again either way.
     */
    override fun uiChanges(appDwldStatus: Boolean) {
        showProgress(false)
        presenter?.getOnBoardingDetails(ScreenNamesConst.SCREEN_FRAGMENT_ONBOARDING_OPTIMIZATION)
    }



    override fun progressStatus(isShow: Boolean) {
        showProgress(isShow)
    }

    private fun downloadConfigFiles() {
        val routerCat = Hawk.get<String>("SELECTED_MODEM")
        // Progress is shown only when online and a download is requested. With no stored modem,
        // no download is requested.
        if (isNetworkAvailable()) {
            if (routerCat != null) {
                showProgress(true)
                presenter?.downloadAppConfigFiles(routerCat)
            }

        }
        else
            presenter?.handleInternetConnectionCheck("errorTypeThirteen")

    }

    /**
     * Analytics event names and attribute key/value pairs used by the tracking and click handlers.
     */
    companion object{
        const val HELP_ME_OPTIMIZE_NETWORK = "Help_Me_Optimize_Network"
        const val OPTIMIZE_NETWORK_VALUE = "Optimize_Network"
        const val SKIP_NETWORK_OPTIMIZATION = "Skip_Network_Optimization"
        const val SKIP_OPTIMIZATION_VALUE = "Skip_Optimization"
        const val TRACK_ENTRY_NAME = "Placement_Tips_Network_Screen_entry"
        const val TRACK_EXIT_NAME = "Placement_Tips_Network_Screen_exit"
        const val TRACK_HELP_NAME = "Placement_Tips_Network_Screen_help"
    }
}
