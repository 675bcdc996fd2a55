/*
 * Shows the steps for activating service through the provider's own app. setCommonView fills three
 * step texts with strings built around an ISP name read from Hawk storage. Continue reads a stored
 * activation URL, opens it with an ACTION_VIEW intent and raises the shared
 * Const.isContactSupportButtonEnable flag. When the fragment next resumes with that flag up, it
 * lowers the flag and asks the presenter to show the establishing-connection screen. Screen entry
 * and exit go to analyticsManager with model and firmware attributes gathered in one map.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.fragment_self_activation_via_play_store.*

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBSelfActivationViaPlayStoreFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    // Holds the analytics attributes sent with both entry and exit events; each update overwrites
    // the same keys, so repeated tracking does not grow the map.
    private var customAttributeMap: HashMap<String, String> = HashMap()
    // Assigned in setCommonView from Hawk; reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var ispName: String
    val mHandler = Handler()

    override fun setOnClickListener() {
        this.ic_back_icon?.setOnClickListener(this)
        this.btnContinue?.setOnClickListener(this)
    }

    override fun updateEventAttributes() {
        /** Add Event Attributes for analytics **/
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    // Refreshes the attributes first so the event carries the current model and firmware values.
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_self_activation_via_play_store
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBSelfActivationViaPlayStoreFragment")
        presenter?.updateViews()
        trackScreenEntry("Activation_xfinity_Steps_Screen_entry")
    }

    override fun uiChanges() {
    }

    override fun setCommonView() {
        btnContinue?.letterSpacing = 0.074.toFloat()
        need_help?.visibility = View.GONE
        // Empty when nothing is stored under Const.ISP_NAME, so the name slots in the step texts
        // below come out blank.
        ispName = Hawk.get(Const.ISP_NAME, "")
        // Joins five pieces with single spaces; with the name "Foo" the result reads
        // "<download_the> Foo <app_on_the> Foo <make_sure_you_have_updated>".
        var stepText: String? =
            String.format(
                "%s %s %s %s %s",
                getString(R.string.download_the),
                ispName,
                getString(R.string.app_on_the),
                ispName,
                getString(R.string.make_sure_you_have_updated)
            )
        tv_step1?.text = stepText
        stepText =
            String.format("%s %s %s", getString(R.string.open_the_app), ispName, getString(R.string.str_id))
        tv_step2.text = stepText
        // Here the name is passed as a format argument to the string resource rather than joined
        // on with spaces.
        stepText = String.format("%s", activity?.getString(R.string.xfinity_steps, ispName))
        tv_steps_description?.text = stepText
    }

    override fun updateGatewayViews() {

    }

    override fun updateCableModemViews() {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {


    }

    override fun progressStatus(show: Boolean) {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ic_back_icon -> activity?.onBackPressed()
            R.id.btnContinue -> {
                // if user want to go to Isp App then get ISP URL and Redirect to Browser

                val ispActivationURL = Hawk.get("ISP_ACTIVATION_URL", "")
                LoggerUtil.loggerLoadScreen("Redirect to Browser with URL $ispActivationURL")

                 val intent = Intent(Intent.ACTION_VIEW)
                 intent.data = Uri.parse(ispActivationURL)
                startActivity(intent)

                // Read in onResume: raised after the browser launches, so returning to this
                // fragment moves onboarding forward.
                Const.isContactSupportButtonEnable = true
            }
            R.id.need_help -> openHelpDialog()
        }

    }

    private fun openHelpDialog() {

    }

    override fun onResume() {
        super.onResume()

        // The flag is lowered before navigating, so one Continue press leads to one presenter call
        // rather than one on every later resume.
        if (Const.isContactSupportButtonEnable) {
            Const.isContactSupportButtonEnable = false
            presenter.showEstablishingConnectionFragment()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Exit is tracked when the view is destroyed, not when the fragment merely pauses.
        trackScreenExit("Activation_xfinity_Steps_Screen_exit")
    }
}
