/*
 * Shows an onboarding step that tells the user how to connect the device, and leaves navigation
 * and data lookups to the presenter named in the MvpContract annotation. setupViews asks the
 * presenter to update the views and records an entry event. The modem and gateway update methods
 * each request onboarding details for their own screen constant and restyle the text.
 * uiChanges(screenDetail) sets the title and shows either a resolved SVG image or the stacked
 * fallback images. One onClick handler serves both the screen buttons and the info dialog, so the
 * dialog field is shared by showInfoDialog, onClick and onDestroyView.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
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
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.calbevel.sbc.utils.getSVGBitmapFromFile
import com.calbevel.sbc.utils.getSVGBitmapFromAssets

@MvpContract(
    presenter = GOBStepsForActivationPresenter::class,
    model = GOBStepsForActivationModel::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBCombinedStepsForActivationFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView,
            GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    /**
     * Analytics attributes shared by every tracking call; updateEventAttributes rewrites the same
     * two keys each time, so the map holds only ModelName and FirmwareVersion for the fragment's
     * lifetime.
     */
    private val customAttributeMap: HashMap<String, String> = hashMapOf()

    override fun layoutResId(): Int = R.layout.fragment_combined_steps_for_activation_gob

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBCombinedStepsForActivationFragment")
        presenter.updateViews()
        // The entry event is recorded only after the presenter has been asked to update the views.
        trackScreenEntry("Start_Device_Connection_Screen_entry")
    }

    override fun setCommonView() {

    }

    /**
     * A null view has a null id and matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                presenter.showISPFragment()
            }
            // Only showInfoDialog registers listeners on these ids, and it assigns dialog before
            // doing so, so the lateinit field is always set when this branch runs.
            R.id.img_dialog_close, R.id.ok_btn -> {
                dialog.dismiss()
            }
            R.id.iv_info -> {
                val title = this.getString(R.string.connect_coax_cable)
                val message = this.getString(R.string.connect_coaxial_cable)
                showInfoDialog(title, message)
            }
            R.id.need_help -> {
                trackScreenHelp("Start_Device_Connection_Screen_help")
                openHelpDialog()
            }
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTION_SCREEN_MODEM)
        // activity!! and requireView() throw if the fragment is detached or has no view, so this
        // must run while the view exists.
        requireView().findViewById<Button>(R.id.btn_next).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
    }

    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTION_SCREEN_GATEWAY)
        requireView().findViewById<AppCompatTextView>(R.id.title_text).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        requireView().findViewById<AppCompatTextView>(R.id.description_text1).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.description_text2).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.description_text3).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins)
        requireView().findViewById<AppCompatTextView>(R.id.description_text4).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins)

        requireView().findViewById<Button>(R.id.btn_next).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_next)
            .setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        // Letter spacing is in ems, so 0.074 adds about 7.4% of the text size between characters.
        requireView().findViewById<Button>(R.id.btn_next).letterSpacing = 0.074F

    }

    /**
     * Requires the created view; these four ids plus the two dialog ids are the only ones onClick
     * handles.
     */
    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_next)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.iv_info)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help)
            .setOnClickListener(this)
    }


    /**
     * Each call replaces the dialog field with a new Dialog, and onDestroyView only dismisses the
     * one stored last.
     */
    private fun showInfoDialog(title: String, message: String) {
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog is not cancelable, Back and outside taps do nothing, and only the
        // close icon or OK button dismisses it through onClick.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_camera_permission_mandatory)

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // The dialog takes 90% of the display width, for example 1080 px * 0.90f = 972 px, and
        // wraps its content height.
        val width = (displayMetrics.widthPixels * 0.90f).toInt()

        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.findViewById<AppCompatImageView>(R.id.img_dialog_close)
            .setOnClickListener(this)
        dialog.findViewById<Button>(R.id.ok_btn).setOnClickListener(this)
        dialog.findViewById<TextView>(R.id.dialog_title).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        dialog.findViewById<TextView>(R.id.dialog_description).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        dialog.findViewById<Button>(R.id.ok_btn).typeface =
            ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        dialog.findViewById<Button>(R.id.ok_btn).letterSpacing = 0.074F
        // The reused dialog layout's extra text view is hidden, so OK is the only action offered.
        dialog.findViewById<TextView>(R.id.tv_donot_allow).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dialog_title).text = title
        dialog.findViewById<TextView>(R.id.dialog_description).text = message


        dialog.show()
    }

    /**
     * Picks the gateway or modem help page from ArrisUtils.isGateWay(); a blank URL means no help
     * dialog opens.
     */
    private fun openHelpDialog() {
        val helpURL = if (ArrisUtils.isGateWay()) {
            CommonWebPageUrls.unplugYourModemGateway
        } else {
            CommonWebPageUrls.unplugYourModem
        }
        if (!helpURL.isBlank()) {
            // Shown in the child fragment manager, tagged with the HelpDialogFragment class name.
            HelpDialogFragment.newInstance(helpURL)
                .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

    override fun progressStatus(inProgress: Boolean) {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<AppCompatTextView>(R.id.title_text)?.text =
            screenDetail.title
        // The selected modem name read from Hawk storage is passed to the resolver together with
        // the screen's image name.
        val fileName = Hawk.get<String>("SELECTED_MODEM")
        // Stays null when the screen detail has no image, which sends the code to the fallback
        // branch.
        val imagePath = screenDetail.image?.let {
            ArrisApplication.getInstance().getAppConfigManager().resolveImagePath(AppConfigType.ONBOARDING, it, fileName)
        }

        // The resolved image is used only when a path exists and a file is found at its first
        // value; in every other case the stacked static images are shown.
        if (imagePath!=null &&
            File(imagePath.first).exists()
        ) {
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_plug_in_device)?.visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_wire)?.visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.INVISIBLE
            // GONE removes this icon from layout space, while the other static images stay
            // INVISIBLE and keep their space.
            requireView().findViewById<AppCompatImageView>(R.id.img_unplug_plug_router_icon)?.visibility =
                View.GONE
            showSVGImage(imagePath, requireView().findViewById(R.id.setupImageView))
        } else {
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_plug_in_device)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_wire)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_unplug_plug_router_icon)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Runs in a new Main-dispatcher scope and returns the launched Job, which callers here ignore.
     */
    private fun showSVGImage(
        imagePath: Pair<String, Boolean>,
        setupImageView: ImageView
    ) = CoroutineScope(Dispatchers.Main).launch {
        // The second value tells whether the image is bundled in the assets or stored as a file
        var svgBitmap : Bitmap? = null
        if (!imagePath.second)
            svgBitmap = getSVGBitmapFromFile(imagePath.first)
        else
            svgBitmap = getSVGBitmapFromAssets(imagePath.first)

        // If decoding yields null, the view keeps whatever drawable it already had.
        if (svgBitmap != null) {
            setupImageView.setImageBitmap(svgBitmap)
        }
        // A software layer is set whether or not a bitmap was produced.
        setupImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * The no-argument variant required by the view contract does nothing on this screen.
     */
    override fun uiChanges() {}

    /**
     * Model and firmware are read again on every tracking call, so each event carries their
     * current values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    /**
     * The attributes are refreshed, but the help event is recorded by name only and sends no
     * attribute map.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name)
    }

    /**
     * The isInitialized check is needed because dialog is assigned only when the info icon is
     * tapped; a showing dialog is dismissed before the view is torn down, and the exit event is
     * sent after super.
     */
    override fun onDestroyView() {
        if (this::dialog.isInitialized && dialog.isShowing) dialog.dismiss()
        super.onDestroyView()
        trackScreenExit("Start_Device_Connection_Screen_exit")
    }

    /**
     * Holds the most recent info dialog; reading it before showInfoDialog runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog
}
