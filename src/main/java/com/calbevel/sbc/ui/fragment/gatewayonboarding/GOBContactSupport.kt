/*
 * Shows the contact-support step of gateway onboarding: two option rows each open one shared
 * support dialog, whose buttons either close it or continue to HelpDialogFragmentForPdf or the
 * presenter's phone dialer. The presenter fills the screen through updateCableModemViews or
 * updateGatewayViews and uiChanges(screenDetail), which sets the title and subtitle and shows an
 * SVG resolved for the selected modem. A single onClick handles both the fragment's views and the
 * dialog's views, and tells the two dialog flows apart by the stored dialogTitle. Analytics
 * attributes collect in one map that is sent with every logged event, so attributes set for
 * earlier events are sent again with later ones.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.app.Dialog
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.utils.help.HelpDialogFragmentForPdf
import com.orhanobut.hawk.Hawk

import kotlinx.android.synthetic.main.contact_support_gob.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBContactSupport :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {
    /**
     * Set by showSupportDialog and read when the dialog's buttons are clicked, to choose between
     * the vendor branch and the service-provider branch.
     */
    lateinit var dialogTitle: String
    /**
     * Assigned on each showSupportDialog call and left uninitialized until then, which
     * onDestroyView checks for.
     */
    lateinit var dialog: Dialog
    /**
     * Never cleared, so each key keeps its last value for every later logEvent; adding an existing
     * key overwrites its value.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun setCommonView() {}

    /**
     * need_help is wired separately in setOnClickListener; the other clickable views of this
     * fragment are routed to onClick here.
     */
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBContactSupport")
        noLedLight.setOnClickListener(this)
        lightsNotStabilizing.setOnClickListener(this)
        noLedLight.setOnClickListener(this)
        ic_back_icon.setOnClickListener(this)
        btn_done.setOnClickListener(this)
        presenter.updateViews()
        trackScreenEntry("Contact_Support_Screen_entry")
    }

    override fun onClick(view: View?) {
        // view!! throws if the handler is called with null. The ids below cover both views in the
        // fragment layout and views inside the support dialog.
        when (view!!.id) {
            R.id.ic_back_icon -> activity?.onBackPressed()

            R.id.need_help -> openHelpDialog()

            R.id.img_dialog_close -> {
                // dialogTitle is always set before this runs, because the close and OK buttons
                // exist only in the dialog that showSupportDialog builds after assigning it.
                if (dialogTitle == "CONTACT VENDOR CUSTOMER SUPPORT") {
                    addEventAttributes("Contacted_ARRIS_Support", Const.getBooleanString(false))
                    updateEventAttributes()
                    trackScreenEntry("Contact_ARRIS_Support_Screen_exit")
                } else {
                    addEventAttributes("Contacted_ISP_Support", Const.getBooleanString(false))
                    updateEventAttributes()
                    trackScreenEntry("Contact_ISP_Support_Screen_exit")
                }
                dialog.dismiss()
            }
            // Closes the dialog first and then records that the user chose to contact support. The
            // vendor flow shows the help fragment through the activity's fragment manager, and the
            // other flow asks the presenter to dial.
            R.id.ok_btn -> {
                dialog.dismiss()
                if (dialogTitle == "CONTACT VENDOR CUSTOMER SUPPORT") {
                    addEventAttributes("Contacted_ARRIS_Support", Const.getBooleanString(true))
                    updateEventAttributes()
                    trackScreenEntry("Contact_ARRIS_Support_Screen_exit")
                    val dialongHelp: DialogFragment =
                        HelpDialogFragmentForPdf.newInstance("https://www.vendor.example/selfhelp")
                    dialongHelp.show(
                        activity!!.supportFragmentManager.beginTransaction(),
                        HelpDialogFragmentForPdf::class.java.name
                    )
                } else {
                    addEventAttributes("Contacted_ISP_Support", Const.getBooleanString(true))
                    updateEventAttributes()
                    trackScreenEntry("Contact_ISP_Support_Screen_exit")
                    presenter.openPhoneDialer("18005550100")
                }
            }
            R.id.btn_done -> {
                presenter.showSuccessFragment("establishing_connection")
            }
            // Both rows reuse showSupportDialog. The second argument becomes the OK button's
            // label, so the provider option shows its call text on that button.
            R.id.noLedLight -> {
                showSupportDialog(
                    "CONTACT VENDOR CUSTOMER SUPPORT",
                    "Vendor Customer Support"
                )
                addEventAttributes("Contact_Support_reason", "no_lights")
                updateEventAttributes()
                trackScreenEntry("Contact_ARRIS_Support_Screen_entry")
            }
            R.id.lightsNotStabilizing -> {
                showSupportDialog(
                    "CONTACT SERVICE PROVIDER CUSTOMER SUPPORT",
                    "CALL ON 1-800-555-0100"
                )
                addEventAttributes("Contact_Support_reason", "lednot_stable")
                updateEventAttributes()
                trackScreenEntry("Contact_ISP_Support_Screen_entry")
            }
        }
    }

    /**
     * Shown through childFragmentManager, unlike the vendor help fragment in onClick, which is
     * shown through the activity's fragment manager.
     */
    private fun openHelpDialog() {
        val dialongHelp: DialogFragment =
            HelpDialogFragment.newInstance(CommonWebPageUrls.contactSupport)
        dialongHelp.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }


    /**
     * Needs an attached activity, because the !! on the Dialog creation and on the font lookups
     * throws otherwise. With setCancelable(false), back presses and outside touches don't close
     * it, so it closes only through img_dialog_close or ok_btn.
     */
    private fun showSupportDialog(title: String, negativeBtnTitle: String) {
        dialogTitle = title
        dialog = activity?.let { Dialog(it) }!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_change_wifi_credentials)

        // The dialog takes 90% of the screen width
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // For example, a 1080 px wide display gives 972.0f, which toInt() truncates to 972 px.
        val dialogWidth = metrics.widthPixels * 0.9f
        dialog.window?.setLayout(dialogWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.findViewById<TextView>(R.id.dialog_title).text = title
        dialog.findViewById<Button>(R.id.ok_btn).text = negativeBtnTitle
        dialog.findViewById<TextView>(R.id.dialog_title).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        dialog.findViewById<Button>(R.id.ok_btn).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        dialog.findViewById<Button>(R.id.ok_btn).letterSpacing = 0.05f
        // Only the title and the OK button of this shared layout are used; the description and
        // tv_donot_allow are hidden.
        dialog.findViewById<TextView>(R.id.dialog_description).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.tv_donot_allow).visibility = View.GONE
        dialog.findViewById<AppCompatImageView>(R.id.img_dialog_close).setOnClickListener(this)
        dialog.findViewById<Button>(R.id.ok_btn).setOnClickListener(this)
        dialog.findViewById<TextView>(R.id.tv_donot_allow).setOnClickListener(this)
        dialog.show()
    }

    /**
     * Loads details for the cable-modem screen key and applies none of the restyling that
     * updateGatewayViews does.
     */
    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONTACT_SUPPORT_MODEM)
    }

    /**
     * Loads details for the gateway screen key and then restyles the headings, body texts and the
     * three action views.
     */
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONTACT_SUPPORT_GATEWAY)
        tv_register_device.typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        tv_register_is_required.typeface = ResourcesCompat.getFont(activity!!, R.font.poppins)

        appCompatTextView.typeface = ResourcesCompat.getFont(activity!!, R.font.poppins)
        appCompatTextView8.typeface = ResourcesCompat.getFont(activity!!, R.font.poppins)

        noLedLight.typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        noLedLight.setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        noLedLight.letterSpacing = 0.074f

        lightsNotStabilizing.typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        lightsNotStabilizing.setTextColor(
            ContextCompat.getColor(
                context!!,
                R.color.purpleColor
            )
        )
        lightsNotStabilizing.letterSpacing = 0.074f

        btn_done.typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        btn_done.setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        btn_done.letterSpacing = 0.074f
    }

    override fun uiChanges() {}

    override fun layoutResId(): Int {
        return R.layout.contact_support_gob
    }

    /**
     * Safe calls skip views that are already gone. The image path is resolved only when the screen
     * detail names an image, using the model stored under SELECTED_MODEM. With no path, the image
     * view is still made visible but gets no bitmap.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        tv_register_device?.text = screenDetail.title
        tv_register_is_required?.text = screenDetail.subTitle
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        val imagePath =
            screenDetail.image?.let {
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.ONBOARDING, it, productModel
                )
            }
        appCompatImageView2.visibility = View.VISIBLE
        if (imagePath != null) {
            showSVGImage(imagePath, appCompatImageView2)
        }
    }

    // imagePath.second tells whether the SVG is read from the assets or from a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, appCompatImageView: ImageView) = CoroutineScope(
        Dispatchers.Main
    ).launch {
        // Runs on the Main dispatcher, so the SVG is decoded on the UI thread. A false flag reads
        // from a file path, and true reads from assets.
        val bitmap: Bitmap? = if (!imagePath.second) {
            ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        } else {
            ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
        }

        // When the bitmap is null, the view keeps whatever it showed before. Software layering is
        // set in both cases.
        if (bitmap != null) {
            appCompatImageView.setImageBitmap(bitmap)
        }
        appCompatImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null /*Paint*/)
    }

    override fun progressStatus(status: Boolean) {

    }

    override fun setOnClickListener() {
        need_help.setOnClickListener(this)
    }

    /**
     * Refreshes the model name and firmware version in the shared map; trackScreenEntry calls this
     * itself before each log.
     */
    override fun updateEventAttributes() {
        addEventAttributes(
            "ModelName",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(
            name,
            customAttributeMap
        )
    }

    /**
     * Unlike trackScreenEntry, logs the map as it stands, without refreshing model and firmware
     * first.
     */
    override fun trackScreenExit(name: String) {
        analyticsManager.logEvent(
            name,
            customAttributeMap
        )
    }

    override fun trackScreenHelp(name: String) {

    }

    override fun onDestroyView() {
        // The isInitialized check is needed because dialog is assigned only after an option is
        // tapped, and reading an unset lateinit throws. Dismissing here keeps the dialog from
        // outliving the fragment's view.
        if (::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
        super.onDestroyView()
        trackScreenExit("Contact_Support_Screen_exit")
    }
}
