/*
 * Shows the screen that follows a confirmed passcode, keeps the local user record for the stored
 * email up to date, and shows that email and the stored passcode read-only. setupViews reads mKey
 * from the fragment arguments, and onClick later uses it to pick one of three presenter calls, so
 * setupViews must run before the button can be used. Entry and exit analytics events share
 * customAttributeMap. The EventBus subscription lives only between onResume and onPause, and each
 * received event asks the presenter for account info. homeScreenNavigation marks onboarding
 * complete and uses the stored router rows to choose between the getting-started flow and home.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.cloudmodule.analytics.AnalyticsManager
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel
import com.calbevel.sbc.mvp.presenter.authetication.ConfirmPasscodePresenter
import com.calbevel.sbc.mvp.view.authetication.ConfirmPasscodeView
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.chaos.view.PinView
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(
    model = ConfirmPasscodeModel::class,
    presenter = ConfirmPasscodePresenter::class
)
class ConfirmSuccessFragment :
    MvpBaseFragment<ConfirmPasscodeModel, ConfirmPasscodeView, ConfirmPasscodePresenter>(),
    ConfirmPasscodeView {

    /**
     * Attributes are only added or overwritten here and never cleared, so the exit event also
     * carries the model and firmware entries added at entry.
     */
    private val customAttributeMap = HashMap<String, String>()
    /**
     * Stays -1 when the arguments lack "navigate_from_fragment". Only the value 3 changes
     * behaviour, in onClick and onDestroyView.
     */
    var mKey = -1
    override fun layoutResId(): Int = R.layout.fragment_confirm_passcode_success


    /**
     * Inserts a new active user stamped with createdAt when no row matches the email, otherwise
     * stamps modifiedAt on the existing row. Both paths save through saveUser.
     */
    override fun upateEmailId(value: String) {
        val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, value)
        if (userInfoDB == null) {
            val userInfo = UserInfoDB()
            val cal = Calendar.getInstance()
            userInfo.createdAt = cal.timeInMillis
            userInfo.email = value
            userInfo.active = true
            NetworkMapDBOperations.saveUser(dbHelper, userInfo)
        } else {
            val cal = Calendar.getInstance()
            userInfoDB.modifiedAt = cal.timeInMillis
            NetworkMapDBOperations.saveUser(dbHelper, userInfoDB)
        }

        // The label is filled from the Hawk value "KEY_EMAIL_ID", not from the value parameter.
        // setupViews passes that same Hawk value, so the two match on that path.
        if (requireView().findViewById<TextView?>(R.id.user_email_id_success) != null) {
            val userEmailId = requireView().findViewById<TextView>(R.id.user_email_id_success)
            userEmailId.text = Hawk.get("KEY_EMAIL_ID", "")
        }
    }

    override fun setupViews() {
        activity?.let {
            UiUtils.hideKeyboard(it)
        }
        // This block runs only when the layout contains both the PinView and the next button.
        if (requireView().findViewById<PinView?>(R.id.etConfirmPasscode) != null && requireView().findViewById<Button?>(
                R.id.next_button
            ) != null
        ) {
            presenter.isAlreadyOnError(false)

            val etConfirmPasscode = requireView().findViewById<PinView>(R.id.etConfirmPasscode)
            // The PinView is disabled and made unfocusable, so it only displays the passcode read
            // from Hawk.
            etConfirmPasscode.isEnabled = false
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("navigate_from_fragment")) {
                    mKey = bundle.getInt("navigate_from_fragment")
                }
            }
            val email = Hawk.get("KEY_EMAIL_ID", "") as String
            upateEmailId(email)
            // The stored passcode is shown only if "OTP_PASSWORD" exists; otherwise the PinView
            // keeps its layout default.
            if (Hawk.contains("OTP_PASSWORD")) {
                requireView().findViewById<PinView>(R.id.etConfirmPasscode)
                    .setText(Hawk.get<String>("OTP_PASSWORD"))
            }

            requireView().findViewById<PinView>(R.id.etConfirmPasscode).isFocusable = false

            requireView().findViewById<Button>(R.id.next_button).setOnClickListener(this)
        }
        requireView().findViewById<PinView>(R.id.etConfirmPasscode).isFocusable = false

        requireView().findViewById<Button>(R.id.next_button).setOnClickListener(this)
        // The entry event is recorded through trackScreenEntry, which first adds the model and
        // firmware attributes.
        trackScreenEntry("Code_Verified_Screen_entry")
    }


    /**
     * The status attribute is added before the exit event is recorded, so only the exit event
     * includes it. For example, mKey 3 yields Const.getBooleanString(true).
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val status: String = Const.getBooleanString(mKey == 3)
        addEventAttributes("OTP_Verification_Status", status)

        trackScreenExit("Code_Verified_Screen_exit")
    }


    override fun updateUI(any: Int) {}

    override fun updateEdittext(value: String) {}

    override fun displayError(errorMessage: String) {
        val tvErrorText = requireView().findViewById<TextView>(R.id.tv_error_text)
        tvErrorText.text = errorMessage
    }

    override fun setErrorKey(key: Int) {}

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {}

    override fun handleResentCodeSuccess() {}

    /**
     * A true migration flag wins and is cleared before use, so a second tap takes the other
     * branches. With the flag false and mKey 3, the multi-device rows are deleted and the email is
     * copied to "KEY_LCA_EMAIL_ID". Sign-in then follows only when a Puma6 migration is in process
     * and Puma6 LCA login is done; otherwise the description screen follows. With any other mKey,
     * sign-in happens directly.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_button -> {
                val buttonTitle = "Succes password"
                // The fixed title is logged through the error-response logger on every tap of the
                // next button.
                LoggerUtil.loggerErrorResponse(TagUtil.shortFrom(this), buttonTitle)
                if (Const.APP_MIGRATION_GATEWAY_FORGOT_PASSWORD_FLOW) {
                    Const.APP_MIGRATION_GATEWAY_FORGOT_PASSWORD_FLOW = false
                    presenter.showFactoryResetRequired()
                } else {
                    if (mKey == 3) {
                        NetworkMapDBOperations.deleteMultiDevice(dbHelper, "", true)
                        val mEmailId = Hawk.get("KEY_EMAIL_ID", "") as String
                        Hawk.put("KEY_LCA_EMAIL_ID", mEmailId)
                        if (ArrisUtils.isPuma6MigrationInProcess() && ArrisApplication.isPuma6LCALoginDone()) {
                            presenter.passCodeSuccessSignIn()
                        } else {
                            presenter.navigateToDescription()
                        }
                    } else {
                        presenter.passCodeSuccessSignIn()
                    }
                }
            }

            else -> {}
        }
    }


    override fun clearInputs() {}

    /**
     * The onboarding-complete flag is set both in memory and in Hawk before navigating.
     */
    override fun homeScreenNavigation() {
        ArrisUtils.updateW31RouterStatus()
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        showProgress(false)
        // IS_DATA_MIGRATION_DONE is recomputed only when an email is stored, and is true when the
        // router list is null or empty. Without an email it keeps its earlier value. Two stored
        // routers give false, so showHome runs.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val mRouterDetailList: ArrayList<RouterInfoDB>? =
                NetworkMapDBOperations.getRouterDetails(dbHelper)
            Const.IS_DATA_MIGRATION_DONE = mRouterDetailList.isNullOrEmpty()
        }

        if (Const.IS_DATA_MIGRATION_DONE) {
            navigationListener.getForConfirmPassCode().loadFragment(GettingStartedFragment(), false)
        } else {
            navigationListener.showHome()
        }

    }

    override fun errorDetail(
        title: String,
        errorDescriptionList: ArrayList<String>?,
        desc: String,
        errorCode: String,
        listTrouobleShootDescription: String,
        steps: TroubleshootSteps?,
        helpUrl: String,
        subtitle: String?,
    ) {
    }

    override fun handleButtonVisible(
        retryName: String,
        showRetry: Boolean,
        troubleShootName: String,
        showTroubleShoot: Boolean,
    ) {
    }


    /**
     * Registering here and unregistering in onPause means events reach this fragment only while it
     * is resumed. Exceptions from register are caught and dropped.
     */
    override fun onResume() {
        super.onResume()
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun goToLogin() {
        activity?.finish()
    }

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
     * Unlike entry and exit, the help event is recorded without customAttributeMap.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        AnalyticsManager.recordEvent(analyticsManager, name)
    }

    /**
     * Both list callbacks persist their response through saveInDb under the currently selected
     * router category.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
        if (presenter != null) {
            presenter.getAccountInfo()
        }
    }
}
