/*
 * Runs the device-registration "checking" screen of gateway onboarding as an MVP view whose steps
 * are driven by GOBStepsForActivationPresenter. setupViews asks the presenter to update the views,
 * and the presenter calls back into either the cable-modem or the gateway branch. Each branch
 * resumes the registration chain from the step name saved under the Hawk key FRAGMENT_API_STATE,
 * or starts from a default step. Screen text and artwork arrive later through
 * uiChanges(screenDetail), and analytics entry and exit events share one attribute map.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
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
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBOnBoardingDeviceRegistrationFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {
    /**
     * Kept as a field so onPause can cancel it; onResume replaces it with a fresh timer each time.
     */
    private var mCountDownWait: CountDownTimer? = null
    /**
     * Shared by the entry and exit events; put overwrites existing keys, so repeated events resend
     * the same keys with current values.
     */
    private val customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int = R.layout.on_boarding_router_gob

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.need_help -> openHelpDialog()
        }
    }

    /**
     * Shows the help page for device registration on the child fragment manager, tagged with the
     * dialog's class name.
     */
    private fun openHelpDialog() {
        val helpDialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.deviceRegistration)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        helpDialogFragment.show(transaction, HelpDialogFragment::class.java.name)
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBOnBoardingDeviceRegistrationFragment")
        // Copies the stored generated password into the LCA password key, defaulting to "" when
        // none is stored, before the presenter starts its steps.
        Hawk.put("KEY_LCA_PASSWORD",Hawk.get("KEY_GENERATED_PASSWORD",""))
        presenter?.updateViews()
        trackScreenEntry("Registering_Device_Screen_entry")

    }

    override fun onResume() {
        super.onResume()
        // Restarts the dot animation on every resume; onPause cancels it, so only one timer runs
        // while the screen is visible.
        startCheckingAnimation()
    }

    override fun setOnClickListener() {}
    override fun onPause() {
        super.onPause()
        if (mCountDownWait != null) {
            mCountDownWait!!.cancel()
        }
    }

    private fun startCheckingAnimation() {
        // Counter cycles 1, 2, 3, 4, then 0; a tick at 0 matches no branch and leaves the text as
        // is, so one full cycle takes five one-second ticks.
        var nOfDotes = 1
        // Ticks once a second for 60 s; onFinish is empty, so after about a minute the text stops
        // changing until the next resume.
        mCountDownWait = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Skips the tick when the layout has no text_checking view.
                if (requireView().findViewById<View>(R.id.text_checking) as AppCompatTextView? == null) return
                when (nOfDotes) {
                    1 -> (requireView().findViewById<AppCompatTextView>(R.id.text_checking) as AppCompatTextView).text =
                        getString(R.string.checking_caps_one)

                    2 -> (requireView().findViewById<AppCompatTextView>(R.id.text_checking) as AppCompatTextView).text =
                        getString(R.string.checking_caps_two)

                    3 -> (requireView().findViewById<AppCompatTextView>(R.id.text_checking) as AppCompatTextView).text =
                        getString(R.string.checking_caps_three)

                    4 -> (requireView().findViewById<AppCompatTextView>(R.id.text_checking) as AppCompatTextView).text =
                        getString(R.string.checking_caps_four)
                }
                // After showing four dots the counter resets to 0 rather than 1, which adds the
                // idle tick.
                if (nOfDotes == 4) nOfDotes = 0 else nOfDotes++
            }

            override fun onFinish() {}
        }.start()
    }

    /**
     * Cable-modem branch: sets the modem text and image, drops pending presenter calls, requests
     * modem screen details, then resumes the saved step.
     */
    override fun updateCableModemViews() {
        val networkTitleTextView = requireView().findViewById(R.id.tv_description_text) as TextView
        networkTitleTextView.text = getString(R.string.claim_product_warranty)
        (requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router) as AppCompatImageView).setImageResource(R.drawable.ic_generic_modem)
        presenter.clearPreviousCalls()
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_MODEM)
        // Picks the step to resume, e.g. a saved "API_ECO_REGISTRATION" calls doEcoRegistration; a
        // missing key or any unlisted value, such as "API_LCA_LOGIN_STATE", falls back to
        // updateAWSData.
        if (Hawk.contains("FRAGMENT_API_STATE")) {
            when (Hawk.get<String>("FRAGMENT_API_STATE")) {
                "API_ECO_FRIENDLY_NAME_UPDATE" -> presenter.updateAddFriendlyName()
                "API_ECO_REGISTRATION" -> presenter.doEcoRegistration()
                "API_SALES_FORCE_STATE" -> presenter.doSalesForceOperation()
                "GET_ACCOUNT_INFO" -> presenter.getAccountInfo()
                "GET_MULTIPLE_DEVICES_ALL" -> presenter.getMultipleDeviceList()
                "API_GET_AWS_SESSION" -> presenter.getAWSSession()
                else -> presenter.updateAWSData()
            }
        } else
            presenter.updateAWSData()
    }

    override fun uiChanges() {}

    /**
     * Gateway branch: requests gateway screen details and applies the Poppins fonts before
     * resuming the saved step.
     */
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_DEVICES_GATEWAY)
        (requireView().findViewById<View>(R.id.title_text) as TextView).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        (requireView().findViewById<View>(R.id.tv_description_text) as TextView).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        (requireView().findViewById<View>(R.id.text_checking) as AppCompatTextView).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        (requireView().findViewById<View>(R.id.errorCode) as AppCompatTextView).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        Log.d("PUMA 6 FLOWS", "FRAGMENT_API_STATE" + Hawk.get<Any>("FRAGMENT_API_STATE"))
        // Same resume idea with a longer step list; with no saved step a Puma 6 device starts at
        // LCA login and any other device at setAdminEmail, which is also the fallback for unlisted
        // values.
        if (Hawk.contains("FRAGMENT_API_STATE")) {
            when (Hawk.get<String>("FRAGMENT_API_STATE")) {
                "API_LCA_LOGIN_STATE" -> presenter.doLCALoginGOBA()
                "API_ECO_FRIENDLY_NAME_UPDATE" -> presenter.updateAddFriendlyName()
                "API_ECO_REGISTRATION" -> presenter.doEcoRegistration()
                "API_SALES_FORCE_STATE" -> presenter.doSalesForceOperation()
                "API_UPDATE_AWS_OB_COMPLETE_STATE" -> presenter.updateAWSData()
                "GET_ACCOUNT_INFO" -> presenter.getAccountInfo()
                "GET_MULTIPLE_DEVICES_ALL" -> presenter.getMultipleDeviceList()
                "API_SET_PASSWORD_ADMIN_STATE" -> presenter.setAdminPassword()
                "API_GET_AWS_SESSION" -> presenter.getAWSSession()
                "API_GET_DEVICE_INFO_ALL_STATE" -> presenter.getDeviceInfoAll()
                else -> presenter.setAdminEmail()
            }
        } else
        if (ArrisUtils.isPuma6Device())
            presenter.doLCALoginGOBA() else presenter.setAdminEmail()

    }

    /**
     * Shared setup for both branches: progress icon, help click handler and a hidden back icon.
     */
    override fun setCommonView() {
        (requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single) as AppCompatImageView).setImageResource(R.drawable.ic_connecting_progress)
        (requireView().findViewById<AppCompatImageView>(R.id.need_help) as AppCompatImageView).setOnClickListener(this)
        (requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon) as AppCompatImageView).visibility = View.GONE
    }

    /**
     * Stores the multi-device response in the local network-map tables under the "GOBA" tag.
     */
    fun handleMultiDeviceListSuccess(reponse: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, reponse, "GOBA")

    }

    /**
     * Exposes the base fragment's dbHelper to callers outside this class.
     */
    fun getDbHelper(): DBHelper = dbHelper

    /**
     * Reads owned devices through the same dbHelper that the save methods write to.
     */
    fun getOwnedDeviceList(): List<OwnedDevicesDBModel> = NetworkMapDBOperations.getOwnedDeviceList(
        dbHelper
    )

    /**
     * Takes an untyped response and passes it to the same "GOBA" save path.
     */
    fun handleOwnedDeviceSuccess(reponse: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, reponse, "GOBA")
    }

    /**
     * Applies server-configured title and subtitle, then chooses between downloaded artwork and
     * the built-in router image.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.tv_description_text)?.text =
            screenDetail.subTitle
        val modelName = Hawk.get<String>("SELECTED_MODEM")
        val image = screenDetail.image

        // Resolve the local path of the onboarding image for the selected model
        val imagePath: Pair<String, Boolean>? = image?.let {
            // Returns a path paired with a flag; the flag tells showSVGImage whether to load from
            // assets or from a file.
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                image,
                modelName
            )
        }


        // Only an existing path shows the SVG view and hides the static image; a null image,
        // unresolved path or absent file keeps the static router image visible.
        if (imagePath != null && File(imagePath.first).exists()) {
            showSVGImage(imagePath, requireView().findViewById<ImageView>(R.id.setupImageView))

            (requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<ImageView>(R.id.setupImageView) as ImageView).visibility =
                View.VISIBLE
            return
        } else {
            (requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<ImageView>(R.id.setupImageView) as ImageView).visibility =
                View.INVISIBLE
        }

    }

    /**
     * Decodes on the Main dispatcher in a new scope and returns the launched Job to the caller.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job =
        CoroutineScope(Dispatchers.Main).launch {
            // second == true means the image is bundled in the assets
            val bitmap = if(!imagePath.second) getSVGBitmapFromFile(imagePath.first)
            else getSVGBitmapFromAssets(imagePath.first)
            // A null bitmap leaves the ImageView's current content unchanged.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }
            // Set whether or not decoding succeeded, so the view draws in a software layer.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * Refreshes model and firmware values before every event so each log sends current values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    /**
     * Entry and exit events send the same attribute map, filled by updateEventAttributes just
     * before logging.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(name, customAttributeMap)
    }

    /**
     * The exit event fires when the view is destroyed, after the base class has done its cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Registering_Device_Screen_exit")
    }

    override fun progressStatus(status: Boolean) {}
}
