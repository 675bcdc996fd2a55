/*
 * Drives the onboarding "getting started" screen, where the user picks Get Started or Skip before
 * going on to home. setupViews asks the presenter for the onboarding details and the
 * device-specific image. The presenter answers through the update*Views callbacks and uiChanges.
 * Some of those callbacks also set isBOBA_WOBA, and navigateToDashboard later reads it. When the
 * flag is false and an auth email is stored, navigateToDashboard makes sure a local user record
 * exists for that email. Both buttons end in navigationListener.showHome.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.authetication.GettingStartedModel
import com.calbevel.sbc.mvp.presenter.authetication.GettingStartedPresenter
import com.calbevel.sbc.mvp.view.authetication.GettingStartedView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.GettingStartedScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@MvpContract(
    model = GettingStartedModel::class,
    presenter = GettingStartedPresenter::class,
    screenMapEntry = GettingStartedScreen::class,
)
class GettingStartedFragment :
    MvpBaseFragment<GettingStartedModel, GettingStartedView, GettingStartedPresenter>(),
    GettingStartedView {
    /**
     * Starts true. updateModemSB33Views and updateSB8300ModemViews set it false, and
     * updateWOBAViews sets it true. The W21, Mesh and BOBA callbacks leave it unchanged, so the
     * last setter or the default decides what navigateToDashboard does.
     */
    private var isBOBA_WOBA : Boolean = true
    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun layoutResId(): Int = R.layout.getting_started

    override fun setupViews() {
        showProgress(false)
        // The screen name picks which onboarding details the presenter loads; uiChanges receives
        // them. updateViews then selects the device image through one of the update callbacks.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SETUP_WIFI_MGMNT)
        presenter.updateViews()
        // Listeners are attached only if the buttons exist in the inflated layout; btnskip is a
        // TextView, not a Button.
        if (view!!.findViewById<Button>(R.id.btnGetStarted) != null)
            view!!.findViewById<Button>(R.id.btnGetStarted)?.setOnClickListener(this)

        if (view!!.findViewById<TextView>(R.id.btnskip) != null)
            view!!.findViewById<TextView>(R.id.btnskip)?.setOnClickListener(this)
    }

    override fun updateModemSB33Views() {
        isBOBA_WOBA = false
        requireView().findViewById<AppCompatImageView>(R.id.image)
            .setImageResource(R.drawable.ic_generic_modem)
    }

    override fun updateSB8300ModemViews() {
        // The SB8300 variant also restyles the title, description and both buttons with fonts,
        // letter spacing and a purple background.
        isBOBA_WOBA = false
        requireView().findViewById<AppCompatImageView>(R.id.image)
            .setImageResource(R.drawable.ic_generic_modem)

        requireView().findViewById<TextView>(R.id.title_getting_started).typeface= ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)

        requireView().findViewById<TextView>(R.id.description_add_satelite).typeface= ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        requireView().findViewById<Button>(R.id.btnGetStarted).typeface= ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        // letterSpacing is in ems, so 0.074f adds about 7% of the text size between letters.
        requireView().findViewById<Button>(R.id.btnGetStarted).letterSpacing  = 0.074f
        requireView().findViewById<Button>(R.id.btnGetStarted).background  =
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.light_purple_rectangle_curved_shape
            )

        requireView().findViewById<TextView>(R.id.btnskip).typeface= ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<TextView>(R.id.btnskip).letterSpacing  = 0.074f
    }

    override fun updateWOBAViews() {
        isBOBA_WOBA = true
        requireView().findViewById<AppCompatImageView>(R.id.image)
            .setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        view?.findViewById<TextView>(R.id.title_getting_started)?.text = screenDetail.title
        view?.findViewById<TextView>(R.id.description_add_satelite)?.text =
            screenDetail.subTitle
        // The stored SELECTED_MODEM id and the image name go to resolveImagePath. Its Pair gives
        // the path first and, second, whether that path is inside the assets.
        val id = Hawk.get<String>("SELECTED_MODEM")
        val imagePath = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING, it, id)
        }
        // The resolved image is used only when a file exists at the path. Otherwise image_shadow
        // is made visible and the presenter is asked again for the built-in device image.
        if(imagePath != null && File(imagePath.first).exists()){
            showSVGImage(imagePath,view?.findViewById<AppCompatImageView>(R.id.image_shadow)!!)
            // The SVG is drawn into image_shadow, so the regular image view is hidden so the two
            // do not overlap.
            view?.findViewById<AppCompatImageView>(R.id.image)?.visibility = View.GONE
        }
        else {
            view?.findViewById<AppCompatImageView>(R.id.image_shadow)?.visibility = View.VISIBLE
            presenter?.updateViews()
        }

    }
    /**
     * Loads and sets the bitmap in a coroutine on the Main dispatcher; uiChanges does not keep the
     * returned Job.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job{
        return CoroutineScope(Dispatchers.Main).launch{
            // second tells whether the path points into the assets
            val bitmap: Bitmap? = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            // If no bitmap could be decoded, the view keeps its current image; the software layer
            // type is set in either case.
            bitmap?.let {
                imageView.setImageBitmap(bitmap)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.btnGetStarted) {
                // The Get Started and Skip state flags are raised only while the OBA flow is
                // unfinished and the host is one of the two onboarding activities.
                if (!StateManagerConstants.is_OBA_Completed && (activity is OnBoardingActivity || activity is WifiObaBaseActivity))
                    StateManagerConstants.isGetStarted = true
                // This write may not last. For example, tapping Get Started with isBOBA_WOBA true
                // stores GET_STARTED as true here, then navigateToDashboard overwrites it with
                // false.
                Hawk.put(Const.GET_STARTED, true)
                ArrisApplication.onBoard=true
                navigateToDashboard(true)
            }
            if (view.id == R.id.btnskip) {
                if (!StateManagerConstants.is_OBA_Completed && (activity is OnBoardingActivity || activity is WifiObaBaseActivity))
                    StateManagerConstants.isSkipped = true
                navigateToDashboard(false)

            }
        }
    }

    private fun navigateToDashboard(OnBoard: Boolean){
        // Get Started passes true and Skip passes false, so this value replaces the onBoard set
        // just before in onClick.
        ArrisApplication.onBoard=OnBoard
        showProgress(false)
        // A true flag only clears GET_STARTED; the user-record path runs only when the flag is
        // false and an auth email is stored.
        if(isBOBA_WOBA)
            Hawk.put(Const.GET_STARTED, false)
        else if (Hawk.contains(Const.AUTH_EMAIL)) {
            // Looks up the local user for the stored email. If there is none, a new active user is
            // created with createdAt set to the current time in milliseconds and saved.
            var local_user: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(
                dbHelper!!,
                Hawk.get(Const.AUTH_EMAIL)
            )
            var currentTimeInLong: Long = 0
            if (local_user == null) {
                local_user = UserInfoDB()
                local_user.setEmail(Hawk.get(Const.AUTH_EMAIL))
                local_user.isActive = true
                val calendar: Calendar = Calendar.getInstance()

                // Get the current time in milliseconds
                currentTimeInLong = calendar.timeInMillis

                local_user.createdAt = currentTimeInLong
                NetworkMapDBOperations.saveUser(dbHelper!!, local_user)
            } else {
                currentTimeInLong = local_user.getId()
            }
        }
        // Home is shown after every branch, whether or not a user record was touched.
        navigationListener.showHome()

    }

    /**
     * Unlike updateWOBAViews, this callback and the two below only change the image and leave
     * isBOBA_WOBA as it was.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.ic_woba_router_image)
    }
    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.dash_getting_started)
    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.ic_black_right_small)
    }
}
