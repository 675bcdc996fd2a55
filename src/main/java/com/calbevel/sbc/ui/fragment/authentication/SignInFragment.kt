/*
 * Runs the email-entry sign-in screen and acts as the AuthView for AuthPresenter. setupViews
 * resets shared onboarding flags and static maps, fills in the stored email, wires the click
 * handlers and live email validation, asks the presenter for the screen's onboarding details and
 * records the entry analytics event. While the user types, the listener callbacks switch the
 * submit button, error label and field tint between valid and invalid states. On submit the
 * trimmed, lowercased email is checked again before presenter getBSSID and signIn run. The
 * presenter then reaches back through the AuthView overrides to navigate, show errors, set texts
 * and read or save device data through dbHelper.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.analytics.AnalyticsManager
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.ButtonTextChangeListener
import com.calbevel.sbc.ui.screenmap.ScreenMapLogin
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The annotation names the model, presenter and screen-map entry types for this fragment, and the
 * AuthView overrides below form its view side.
 */
@MvpContract(model = AuthModel::class, presenter = AuthPresenter::class, screenMapEntry = ScreenMapLogin::class)
class SignInFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(),
    AuthView {

    /**
     * Holds the attributes sent with the entry and exit events. updateEventAttributes rewrites the
     * same ModelName and FirmwareVersion keys before each send, and nothing clears the map, so
     * values stay between events.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun setupViews() {
        // Records in Hawk that the sign-in screen is the current screen type. The static flags and
        // maps cleared after it start this screen with no onboarding state left from earlier
        // flows.
        Hawk.put("SCREEN_TYPE", "SIGN_IN_SCREEN")
        StateManagerConstants.mCharKeyMap.clear()
        ArrisUtils.hashMap.clear()
        presenter.isAlreadyOnError(false)
        presenter.setPresenterOf(false)
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
        StateManagerConstants.mIsUserFromOnboarding = false

        // The stored email is filled in before handelETEvent attaches its text listener, so the
        // listener's validation callbacks do not see this prefill. The branch below sets the
        // button state by hand for that reason.
        view!!.findViewById<EditText>(R.id.etEmail)?.setText(Hawk.get("KEY_EMAIL_ID", ""))
        view!!.findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.tvCreateAccount).setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.ic_back_icon)!!.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.need_help)!!.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btnSubmit)!!
            .setBackgroundResource(R.drawable.button_background_darkwhite)

        if (Hawk.get("KEY_EMAIL_ID", "").isNullOrEmpty()) {
            view?.findViewById<Button>(R.id.btnSubmit)?.isEnabled = false
        } else {
            view?.findViewById<Button>(R.id.btnSubmit)?.setBackgroundResource(R.color.white)
            view?.findViewById<Button>(R.id.btnSubmit)?.isEnabled = true
        }
        handelETEvent()

        // uiChanges below applies a title and subtitle from an OnboardingScreenDetailModel to the
        // screen's text views.
        presenter?.getOnBoardingDetails(ScreenNamesConst.SCREEN_FRAGMENT_SIGNIN)

        // Pairs with the exit event sent from onDestroyView. Both events carry customAttributeMap
        // after it is refreshed.
        trackScreenEntry("Welcome_Screen_entry")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Welcome_Screen_exit")
    }

    /*
        * It will Handle Email Id what we will enter and check Validation
    */
    private fun handelETEvent() {
        // The listener gets the submit button and two callbacks. It is added to the field only
        // when the field exists, so a layout without etEmail skips live validation entirely.
        val emailEt = view?.findViewById<EditText>(R.id.etEmail)
        if (view?.findViewById<EditText>(R.id.etEmail) != null) {
            ButtonTextChangeListener(
                view?.findViewById<Button>(R.id.btnSubmit)!!,
                object : ButtonTextChangeListener.CallBack {
                    // Puts the screen back in its neutral state: no error text, the accent tint
                    // rather than red, and a disabled dim button.
                    override fun onEmpty() {
                        if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
                            view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                                View.GONE
                        }
                        if (view?.findViewById<Button>(R.id.btnSubmit) != null) {
                            view?.findViewById<Button>(R.id.btnSubmit)!!
                                .setBackgroundResource(R.drawable.button_background_darkwhite)
                            view?.findViewById<Button>(R.id.btnSubmit)!!.isEnabled = false
                        }
                        if (view?.findViewById<EditText>(R.id.etEmail) != null) {
                            view?.findViewById<EditText>(R.id.etEmail)!!.backgroundTintList =
                                ColorStateList.valueOf(
                                    resources.getColor(R.color.colorAccent)
                                )
                        }
                    }


                    // The checks run in this order: empty, pattern mismatch, longer than 128
                    // characters, then valid. An address that fails the pattern shows
                    // bad_email_address even when it is also too long. A well-formed address of
                    // 130 characters reaches the length branch and shows bad_email_address_length.
                    // Only the last branch enables the button.
                    override fun afterFill(value: String) {
                        if (value.isEmpty()) {
                            if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
                                view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                                    View.VISIBLE
                                view?.findViewById<TextView>(R.id.email_id_error)!!.text =
                                    getString(R.string.no_email_address)
                            }

                            if (view?.findViewById<Button>(R.id.btnSubmit) != null) {
                                view?.findViewById<Button>(R.id.btnSubmit)!!
                                    .setBackgroundResource(R.drawable.button_background_darkwhite)
                                view?.findViewById<Button>(R.id.btnSubmit)!!.isEnabled = false
                            }
                            if (view?.findViewById<EditText>(R.id.etEmail) != null) {
                                view?.findViewById<EditText>(R.id.etEmail)!!.backgroundTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.red))
                            }

                        } else if (!validateEmail(
                                value
                            )
                        ) {
                            if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
                                view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                                    View.VISIBLE
                                view?.findViewById<TextView>(R.id.email_id_error)!!.text =
                                    getString(R.string.bad_email_address)
                            }
                            if (view?.findViewById<Button>(R.id.btnSubmit) != null) {
                                view?.findViewById<Button>(R.id.btnSubmit)!!
                                    .setBackgroundResource(R.drawable.button_background_darkwhite)
                                view?.findViewById<Button>(R.id.btnSubmit)!!.isEnabled = false
                            }
                            if (view?.findViewById<EditText>(R.id.etEmail) != null) {
                                view?.findViewById<EditText>(R.id.etEmail)!!.backgroundTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.red))
                            }
                        } else if (value.length > 128) {
                            if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
                                view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                                    View.VISIBLE
                                view?.findViewById<TextView>(R.id.email_id_error)!!.text =
                                    getString(R.string.bad_email_address_length)
                            }
                            if (view?.findViewById<Button>(R.id.btnSubmit) != null) {
                                view?.findViewById<Button>(R.id.btnSubmit)!!
                                    .setBackgroundResource(R.drawable.button_background_darkwhite)
                                view?.findViewById<Button>(R.id.btnSubmit)!!.isEnabled = false
                            }
                            if (view?.findViewById<EditText>(R.id.etEmail) != null) {
                                view?.findViewById<EditText>(R.id.etEmail)!!.backgroundTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.red))
                            }
                        } else {
                            if (view?.findViewById<Button>(R.id.btnSubmit) != null) {
                                view?.findViewById<Button>(R.id.btnSubmit)!!
                                    .setBackgroundResource(R.color.white)
                                view?.findViewById<Button>(R.id.btnSubmit)!!.isEnabled = true
                            }
                            if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
                                view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                                    View.GONE
                            }
                            if (view?.findViewById<EditText>(R.id.etEmail) != null) {
                                view?.findViewById<EditText>(R.id.etEmail)!!.backgroundTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.colorAccent))
                            }
                        }
                    }
                }).apply {
                // apply hands the constructed listener to the field as its text watcher. From then
                // on, every edit goes through the callbacks above.
                emailEt!!.addTextChangedListener(this)
            }
        }
    }

    /**
     * Empties the field and leaves the screen in an error look: button disabled and dim, field
     * tinted red.
     */
    override fun clearInputs() {
        if (view?.findViewById<EditText>(R.id.etEmail) != null) {
            view?.findViewById<EditText>(R.id.etEmail)!!.setText("")

        }
        if (view?.findViewById<Button>(R.id.btnSubmit) != null) {
            view?.findViewById<Button>(R.id.btnSubmit)!!
                .setBackgroundResource(R.drawable.button_background_darkwhite)
            view?.findViewById<Button>(R.id.btnSubmit)!!.isEnabled = false
        }
        if (view?.findViewById<EditText>(R.id.etEmail) != null) {
            view?.findViewById<EditText>(R.id.etEmail)!!.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.red))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSubmit -> {
                // This analytics event is recorded before any validation, so it is counted even
                // when submit stops on an invalid email.
                AnalyticsManager.recordEvent(analyticsManager, "Account_Sign_In")
                activity?.let { UiUtils.hideKeyboard(it) }
                // Submit does nothing unless both the field and the error label exist, because the
                // checks below write to the label.
                if (view?.findViewById<EditText>(R.id.etEmail) != null && view?.findViewById<TextView>(
                        R.id.email_id_error
                    ) != null
                ) {
                    // The log line records the raw field text, before the trimming and lowercasing
                    // applied for sign-in.
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this),
                        "Submit_CLicked",
                        "Username ".plus(view?.findViewById<EditText>(R.id.etEmail)!!.text.toString())
                    )
                    val email =
                        view?.findViewById<EditText>(R.id.etEmail)!!.text.toString().trim()
                            .toLowerCase()
                    if (email.isEmpty()) {
                        view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.email_id_error)!!.text =
                            getString(R.string.no_email_address)
                        return
                    } else if (!validateEmail(
                            email
                        )
                    ) {
                        view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                            View.VISIBLE
                        view?.findViewById<TextView>(R.id.email_id_error)!!.text =
                            getString(R.string.bad_email_address)
                        return
                    } else {
                        view?.findViewById<TextView>(R.id.email_id_error)!!.visibility =
                            View.GONE
                    }
                    // Clears the label text as well as hiding it, so an old message does not come
                    // back when displayError shows the label again.
                    removeErrosView()

                    // getBSSID is only requested while the fragment has a context. It is issued
                    // before signIn, and the two Hawk and config flags are set only after signIn
                    // has been called.
                    context?.let { presenter?.getBSSID(it) }
                    presenter?.signIn(email)
                    Hawk.put("IS_COMING_FROM_SIGN_SIGNUP", true)
                    ArrisApplication.instance.appConfigManager.isfromPreviousData = true
                }
            }
            // Finishes the whole hosting activity rather than popping a fragment.
            R.id.ic_back_icon -> {
                activity?.finish()
            }
            /* Navigating to Registration Screen */
            R.id.tvCreateAccount -> {
                // Records the event and blanks SIGN_IN_NEW_USER in Hawk before the registration
                // screen opens.
                AnalyticsManager.recordEvent(analyticsManager, "Account_Sign_In")
                Hawk.put("SIGN_IN_NEW_USER", "")
                navigationListener.forAuth.showRegistration()
            }
            R.id.need_help -> {
                trackScreenHelp("Welcome_Screen_help")
                // The help dialog loads the login help page and is shown through the child
                // fragment manager, so it is tied to this fragment's lifecycle.
                val mHelpDialogFragment =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mLogintoAccount)
                mHelpDialogFragment.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
        }
    }

    fun validateEmail(email: String): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(
            email
        ).matches()
    }

    /**
     * Hides the error label and empties its text if the label exists.
     */
    fun removeErrosView() {
        if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
            view?.findViewById<TextView>(R.id.email_id_error)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.email_id_error)!!.text = ""
        }
    }

    /**
     * Shows a message supplied from outside this fragment in the same label used for local
     * validation errors. A later edit or a valid submit hides it again.
     */
    override fun displayError(errorMessage: String) {
        if (view?.findViewById<TextView>(R.id.email_id_error) != null) {
            view?.findViewById<TextView>(R.id.email_id_error)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.email_id_error)!!.text =
                errorMessage
        }
    }

    /**
     * Nothing happens here on this screen when the user already exists.
     */
    override fun userExistException() {}

    /**
     * Sets both the in-memory onboarding flag and its persisted Hawk copy before navigating, so
     * the two agree once the home screen starts.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE,true)
        navigationListener.showHome()
    }

    /**
     * Reads BSSIDs only when a network-map user exists for the stored LCA email. Otherwise it
     * returns an empty list, never null.
     */
    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser> {
        var routeInfoList = ArrayList<BSSIDValuesForUser>()
        if (NetworkMapDBOperations.getUserByEmail(
                dbHelper,
                Hawk.get("KEY_LCA_EMAIL_ID", "")
            ) != null
        ) {
            routeInfoList = NetworkUtil.getBSSID(dbHelper)
        }
        return routeInfoList
    }

    /**
     * Detailed error screens are not shown here, so this callback ignores all its arguments.
     */
    override fun errorDetail(
        title: String, errorMessages: List<String>?,
        desc: String, errorCode: String, listTroubleShootDescription: String,
        mSteps: TroubleshootSteps?, helpUrl: String, mTroubleshootimage: String?
    ) {
    }

    /**
     * There are no retry or troubleshoot buttons on this screen, so this call changes nothing.
     */
    override fun handleButtonVisible(
        retryName: String,
        isRetryVisible: Boolean,
        troubleShootName: String,
        isTroubleVisible: Boolean
    ) {
    }

    override fun handleGenericError() {}

    /**
     * Exposes the fragment's dbHelper so the presenter side can use the same database helper.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Both text views are read with a non-null assertion, so this expects the sign-in layout to be
     * inflated.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        view?.findViewById<TextView>(R.id.title_text)!!.text = screenDetail.title
        view?.findViewById<TextView>(R.id.description_text)!!.text = screenDetail.subTitle
    }

    /**
     * Hides the shared progress dialog only when ProgressDialogUtil reports it visible.
     */
    private fun checkProgress() {
        if (ProgressDialogUtil.isProgressVisible) {
            showProgress(false)
        }
    }

    // Analytics related


    override fun updateEventAttributes() {
        // Overwrites the same two keys each time with the current model and firmware values.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Refreshes the attributes first so the event carries the current model and firmware.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    /**
     * The map is refreshed here, but the static recordEvent call sends only the name, without
     * customAttributeMap.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        AnalyticsManager.recordEvent(analyticsManager, name)
    }

    override fun layoutResId(): Int = R.layout.fragment_signin


    /**
     * Saves the response through NetworkMapDBOperations under the currently selected router
     * category. getMultiDeviceList reads the stored list back from the same dbHelper.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> =
        NetworkMapDBOperations.getMultiDeviceList(dbHelper)

    /**
     * Uses the same save call as the multi-device response with an untyped response, tagged with
     * the selected router category.
     */
    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }


    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> =
        NetworkMapDBOperations.getOwnedDeviceList(dbHelper)


    override fun onResume() {
        super.onResume()
        // To Register EventsBus
        try {
            // EventBus throws if this subscriber is already registered. The empty catch lets
            // onResume carry on in that case.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()

        // Ends the subscription started in onResume, so the event handlers below only receive
        // events posted while the fragment is resumed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hawk.contains tests only whether the key exists. A stored empty email still leads to the
     * router-details query, and only a missing key returns an empty list.
     */
    override fun offlineDBDCheck(): ArrayList<RouterInfoDB> {
        return if (Hawk.contains("KEY_EMAIL_ID")) {
            NetworkMapDBOperations.getRouterDetails(dbHelper)
        } else {
            ArrayList<RouterInfoDB>()
        }
    }

    /**
     * With the default thread mode, this handler runs on whichever thread posts the event, despite
     * its name. Each FriendlyNameEvent asks the presenter for the multi-device details again.
     */
    @Subscribe
    fun onEventBackgroundThread(event: FriendlyNameEvent) {
        presenter.multiDeviceListDetails()
    }

    /**
     * MultipleDeviceListEvent is received while resumed but causes no action on this screen.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
    }


    /**
     * The remaining AuthView callbacks do nothing on this screen: the LCA password alert,
     * Bluetooth connection, network errors and the permission dialog.
     */
    override fun showLCAPasswordAlert() {

    }

    override fun bluetoothStateConnected() {

    }

    override fun showNetWorkErrors(errorMessage: String) {

    }

    override fun showPermissionDialog(listner: AlertdialogListner) {
    }
}
