/*
 * Shows the first self-activation step, which asks whether the user has what activation needs, and
 * records analytics about the answer. The MvpContract annotation pairs this view with
 * GOBStepsForActivationModel and GOBStepsForActivationPresenter. setupViews hands control to the
 * presenter; the modem and gateway callbacks request screen details by screen name, and the
 * gateway one also restyles the layout. A click goes forward through the presenter (yes to step
 * two, no to the ISP activation screen), toggles an extra description, or goes back. Entry and
 * exit events both send one shared attribute map that is never cleared, so keys set by a click
 * stay in it and go out with the exit event.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.cloudmodule.analytics.AnalyticsManager
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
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
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBSelfActivationStepOneFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView,
    View.OnClickListener {
    lateinit var dialog: Dialog
    /**
     * Holds event attributes for the whole life of the fragment; put overwrites a key but nothing
     * removes one, so each later event also carries attributes added earlier.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()
    override fun layoutResId(): Int {
        return R.layout.fragment_activation_step_one_gob
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen(
            "Fragment:- GOBSelfActivationStepOneFragment"
        )
        presenter.updateViews()
        // The entry event runs before any click, so its map holds only the ModelName and
        // FirmwareVersion keys that updateEventAttributes adds inside trackScreenEntry.
        trackScreenEntry("Activation_Steps_Screen_entry")
    }

    override fun setOnClickListener() {
        (requireView().findViewById(R.id.btn_yes) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.ic_back_icon) as AppCompatImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.btn_no) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.iv_info) as AppCompatImageView).setOnClickListener(this)
    }

    override fun setCommonView() {
        (requireView().findViewById(R.id.need_help) as AppCompatImageView).visibility = View.GONE
    }

    @SuppressLint("ResourceAsColor")
    override fun updateCableModemViews() {
        // For Modem flow
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ACTIVATION_STEPS_MODEM)
    }

    @SuppressLint("ResourceAsColor")
    override fun updateGatewayViews() {
        // For Gateway flow, dynamic data
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ACTIVATION_STEPS_GATEWAY)
        (requireView().findViewById(R.id.title_text) as TextView).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        (requireView().findViewById(R.id.description_text_one) as TextView).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins)
        (requireView().findViewById(R.id.description_text2) as TextView).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins)
        (requireView().findViewById(R.id.description_text_three) as AppCompatTextView).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins)
        (requireView().findViewById(R.id.ethernet_tv) as TextView).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        (requireView().findViewById(R.id.txt_laptop) as TextView).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_medium)
        (requireView().findViewById(R.id.btn_yes) as Button).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        (requireView().findViewById(R.id.btn_no) as Button).typeface = ResourcesCompat.getFont(activity!!, R.font.poppins_semibold)
        (requireView().findViewById(R.id.btn_yes) as Button).setTextColor(ContextCompat.getColor(context!!, R.color.purpleColor))
        (requireView().findViewById(R.id.btn_yes) as Button).letterSpacing = 0.074F
        (requireView().findViewById(R.id.btn_no) as Button).letterSpacing = 0.074F
    }

    @SuppressLint("ResourceAsColor", "ResourceType")
    override fun uiChanges() {
    }

    @SuppressLint("ResourceAsColor", "ResourceType")
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        (requireView().findViewById(R.id.title_text) as TextView?).apply {
            if (this != null) {
                text = screenDetail.title
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_yes -> {
                presenter.showStepsTwoForActivationFragment()
                // updateEventAttributes only adds keys and sends nothing, so this answer stays in
                // the map until the next recorded event, such as the exit event in onDestroyView.
                addEventAttributes("Activation_prerequisite_available", Const.getBooleanString(true))
                updateEventAttributes()
            }

            R.id.iv_info -> {
                // The visibility of description_text_three is the toggle state: when it is hidden,
                // it is shown, both descriptions turn white and the non-grey info icon is set;
                // when it is visible, all four changes are reversed.
                if ((requireView().findViewById(R.id.description_text_three) as AppCompatTextView).visibility == View.GONE) {
                    (requireView().findViewById(R.id.description_text_three) as AppCompatTextView).visibility = View.VISIBLE
                    (requireView().findViewById(R.id.description_text2) as TextView).setTextColor(resources.getColor(R.color.white))
                    (requireView().findViewById(R.id.description_text_one) as TextView).setTextColor(resources.getColor(R.color.white))
                    (requireView().findViewById(R.id.iv_info) as AppCompatImageView).setImageResource(R.drawable.ic_info_icon)
                } else {
                    (requireView().findViewById(R.id.description_text_three) as AppCompatTextView).visibility = View.GONE
                    (requireView().findViewById(R.id.description_text2) as TextView).setTextColor(resources.getColor(R.color.textDarkNewGray))
                    (requireView().findViewById(R.id.description_text_one) as TextView).setTextColor(resources.getColor(R.color.textDarkNewGray))
                    (requireView().findViewById(R.id.iv_info) as AppCompatImageView).setImageResource(R.drawable.ic_info_icon_grey)
                }
            }

            R.id.btn_no -> {
                // Reads the number stored with Hawk under "phone_number" and passes it, with an
                // empty first argument, to the ISP activation screen.
                val phoneNumber: String = Hawk.get("phone_number")
                presenter.showActivateDeviceISPFragment("", phoneNumber)
                addEventAttributes("Activation_prerequisite_available", Const.getBooleanString(false))
                updateEventAttributes()
            }

            R.id.ic_back_icon -> {
                // The safe call makes this do nothing once the fragment has no activity.
                activity?.onBackPressed()
            }
        }
    }

    // region for Analytics
    override fun updateEventAttributes() {
        // Runs before every send, so the model and firmware keys are replaced with fresh values
        // each time.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        // Help events use the static overload and pass no attribute map, so the map's contents are
        // not sent with them.
        AnalyticsManager.recordEvent(analyticsManager, name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is recorded after the view is torn down and carries any
        // Activation_prerequisite_available value that a click set.
        trackScreenExit("Activation_Steps_Screen_exit")
    }

    /**
     * Progress changes have no effect on this screen.
     */
    override fun progressStatus(status: Boolean) {
    }
    // endRegion for Analytics
}
