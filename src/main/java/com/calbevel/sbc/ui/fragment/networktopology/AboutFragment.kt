/*
 * Shows the about screen: firmware version and model name read from the local network-map
 * database, the app version, a router picture, a license dialog and a shop link. On resume the
 * fragment asks the presenter for firmware, registers with EventBus and fills its views from the
 * database. A FirmwareResponseModel that reaches showApiResponse is saved to that database, and a
 * later FirmWareCompletedEvent makes setView read it again. setupViews also requests
 * post-onboarding details for the about screen; uiChanges takes such a detail to set the title and
 * to swap the router picture for a configured SVG, falling back to drawable resources.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.BuildConfig
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.networktopology.AboutModel
import com.calbevel.sbc.mvp.presenter.networktopology.AboutPresenter
import com.calbevel.sbc.mvp.view.networktopology.AboutView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.events.FirmWareCompletedEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * MvpContract pairs this view with AboutModel and AboutPresenter; presenter, dbHelper and
 * navigationListener are not declared here and come from MvpBaseFragment.
 */
@MvpContract(model = AboutModel::class, presenter = AboutPresenter::class)
class AboutFragment : MvpBaseFragment<AboutModel, AboutView, AboutPresenter>(),
    AboutView {


    /**
     * setView runs right away so values already in the database show before the firmware request
     * completes.
     */
    override fun onResume() {
        super.onResume()
        presenter.getFirmware()
        // Because onPause unregisters, each resume registers afresh; greenrobot EventBus rejects
        // registering an object that is already registered.
        EventBus.getDefault().register(this)
        setView()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Once onPause has run, these later unregister calls find nothing registered, and greenrobot
     * EventBus only logs a warning in that case.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ArrisUtils.resetBannerFlags()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each branch shows a HelpDialogFragment built from an empty string when there is no internet
     * or defaultError is 1; for example, internet present but defaultError 1 still gives that
     * dialog.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnViewLicense -> {

                if (!NetworkUtil.internetCheck() || ArrisApplication.defaultError == 1) {

                    val dialogFragment = HelpDialogFragment.newInstance("")
                    dialogFragment.show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )

                } else {
                    // The EULA dialog gets its URL and agree-button setting from ArrisUtils.
                    HelpDialogFragment.newInstance(
                        ArrisUtils.commonEulaUrl,
                        ArrisUtils.eulaShowAgreeButton
                    )
                        .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                    // After the EULA has been shown, the update flag is cleared and
                    // IS_EULA_CHANGED is stored as false, so the changed state counts as seen.
                    ArrisApplication.instance.appConfigManager.updateAvailable = false
                    Hawk.put("IS_EULA_CHANGED", false)

                }

            }

            // Both views open the same shop page through ACTION_VIEW, which hands it to whatever
            // app handles web links.
            R.id.imgViewAllRoutes, R.id.newMaxView -> {

                if (NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://shop.surfboard.com/")
                    )
                    startActivity(intent)
                } else {

                    val dialogFragment = HelpDialogFragment.newInstance("")
                    dialogFragment.show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )

                }

            }
        }
    }


    /**
     * Enables the bottom bar, hides the profile edit icon owned by the activity, wires the click
     * listeners and picks the first router picture.
     */
    override fun setupViews() {
        navigationListener.getForDashboard().handleBottomBar(enable = true)

        activity?.let {
            val editImage = it.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
            editImage?.visibility = View.GONE
        }

        presenter.getFirmware()
        view!!.findViewById<ConstraintLayout>(R.id.newMaxView).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btnViewLicense).setOnClickListener(this)

        //img_satelite_router
        if (ArrisUtils.selectedRouterCategory == "WOBA") {
            // Only an exact "WOBA" category matches here, and there is no final else, so other
            // categories keep the layout's default picture until uiChanges runs.
            view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router)
                .setImageResource(R.drawable.ic_max_white_blue)
            view!!.findViewById<AppCompatImageView>(R.id.inner_view_router_iv)
                .setImageResource(R.drawable.ic_max_white_blue)
        } else if (Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
            // This WC4T check reads the stored SELECTED_MODEM, while uiChanges compares
            // ArrisUtils.routerSelectedModel ignoring case.
            view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router)
                .setImageResource(R.drawable.ic_arris_dash)
            view!!.findViewById<AppCompatImageView>(R.id.inner_view_router_iv)
                .setImageResource(R.drawable.ic_arris_dash)

        }
        // The details requested here are what uiChanges expects, and they can replace the title
        // and picture set above.
        presenter.getPostOnBoardingDetails(ScreenNamesConst.SCREEN_POST_ONBOARDING_ABOUT)

    }

    /**
     * Called on every resume and on each FirmWareCompletedEvent; with an empty or null router
     * list, only the title and app version are set.
     */
    private fun setView() {
        if (activity != null) {

            activity?.let {
                val txtToolBarTitle = activity?.findViewById<TextView>(R.id.txtToolBarTitle)
                txtToolBarTitle?.text = "About"
            }
        }

        val routerInfoList = NetworkMapDBOperations.getRouterDetails(dbHelper!!)

        if (!routerInfoList.isNullOrEmpty()) {

            // Only the first stored router record is shown.
            val routerObj = routerInfoList[0]
            if (routerObj.swversion != null) {
                view!!.findViewById<AppCompatTextView>(R.id.firmwareVersion).text =
                    routerObj.swversion
            }

            if (routerObj.modelName != null) {
                // The model name view is looked up first and written only if the layout has it.
                if (view!!.findViewById<AppCompatTextView>(R.id.appModelName) != null) {
                    view!!.findViewById<AppCompatTextView>(R.id.appModelName).text =
                        routerObj.modelName
                }
            }
        }

        setAppVersion()
    }

    private fun setAppVersion() {
        view!!.findViewById<AppCompatTextView>(R.id.appVersion).text = BuildConfig.VERSION_NAME
    }

    /**
     * After a successful login the firmware is requested again.
     */
    override fun showLoginResponse(responseObj: Any?) {
        if (responseObj is LoginResponse) presenter.getFirmware()
    }

    override fun showResponse(response: String) {

    }

    override fun showResponse(response: NetWorkMapAllResponse) {

    }

    /**
     * Only a FirmwareResponseModel is stored, tagged with the selected router category; the screen
     * updates only when setView runs again.
     */
    override fun showApiResponse(response: Any) {
        Log.d("Api Response", "Api Re")
        if (response is FirmwareResponseModel) {
            NetworkMapDBOperations.saveInDb(
                dbHelper!!,
                response,
                ArrisUtils.selectedRouterCategory
            )
        }
    }

    override fun showAPiErrorResponse(responseObj: Any?) {

    }

    override fun trackScreenEntry(startTime: String?) {

    }

    override fun trackScreenExit(endTime: String?) {
    }

    override fun trackScreenHelp(name: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    /**
     * The title always comes from the screen detail, while the picture depends on whether a
     * resolved image file exists.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

        activity?.let {
            val txtToolBarTitle = activity?.findViewById<TextView>(R.id.txtToolBarTitle)
            txtToolBarTitle?.text = screenDetail.title
        }

        // modelKey!! is evaluated only when screenDetail.image is not null; with no image,
        // imagePath stays null and the drawable fallback is used.
        val modelKey = Hawk.get<String>("SELECTED_MODEM")

        //getting image path from appConfigManager
        val imagePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.POST_ONBOARDING,
                it,
                modelKey!!
            )
        }


        // Only the first element of the pair is checked, as a path on disk, before the SVG view is
        // shown and the default pictures are hidden.
        if (imagePath != null && File(imagePath.first).exists()) {
            view!!.findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.INVISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                View.INVISIBLE

            showSVGImage(imagePath, view!!.findViewById(R.id.setupImageView))
        } else {
            view!!.findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility =
                View.VISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.VISIBLE

            // Fallback choice, e.g. category "Mesh" or model "wc4t" gives ic_arris_dash, and
            // category "X" with any other model gives ic_satelite_single_router.
            if (ArrisUtils.selectedRouterCategory == "WOBA") {
                view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router)
                    .setImageResource(R.drawable.ic_max_white_blue)
                view!!.findViewById<AppCompatImageView>(R.id.inner_view_router_iv)
                    .setImageResource(R.drawable.ic_max_white_blue)
            } else if (ArrisUtils.routerSelectedModel.equals("WC4T", ignoreCase = true) || ArrisUtils.selectedRouterCategory
                    .equals("Mesh", ignoreCase = true)
            ) {
                view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router)
                    .setImageResource(R.drawable.ic_arris_dash)
                view!!.findViewById<AppCompatImageView>(R.id.inner_view_router_iv)
                    .setImageResource(R.drawable.ic_arris_dash)
            } else {
                view!!.findViewById<AppCompatImageView>(R.id.img_satelite_router)
                    .setImageResource(R.drawable.ic_satelite_single_router)
                view!!.findViewById<AppCompatImageView>(R.id.inner_view_router_iv)
                    .setImageResource(R.drawable.ic_satelite_single_router)
            }
        }

    }

    // The pair's second value tells whether the path points into the assets or to a file.
    private fun showSVGImage(imagePath: Pair<String, Boolean>,imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        // The coroutine runs on Dispatchers.Main, so decoding happens on the main thread; the
        // function returns the launched Job.
        val svgBitmap =  if (imagePath.second) {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        } else {
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)

        }

        // A null bitmap leaves the view's previous image in place.
        svgBitmap?.let {
            imageView.setImageBitmap(it)
        }
        // The software layer type is set whether or not a bitmap was produced.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun layoutResId() = R.layout.aboutarris

    /**
     * With no thread mode given, greenrobot EventBus calls this on the thread that posts the
     * event, whatever the method's name says.
     */
    @Subscribe
    fun onEventMainThread(event: FirmWareCompletedEvent) {
        Log.d("FirmWareCompletedEvent", "FirmWareCompletedEvent")

        setView()

    }
}
