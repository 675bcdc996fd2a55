/*
 * Shows a cloud-migration error screen whose content and buttons are set by
 * CloudAuthenticationPresenter through the CloudAuthenticatioView callbacks. setupViews passes the
 * fragment arguments to the presenter, which answers through errorDetail and the two
 * handleButtonVisible overloads to fill in the title, description, code, troubleshoot HTML and
 * image. The last error code shown is kept in Hawk under PREVIOUS_ERROR_CODE, so a repeat of the
 * same code turns the retry button into an entry point to the troubleshoot layout. Navigation
 * callbacks choose the host's navigation listener by activity type (WifiObaBaseActivity,
 * OnBoardingActivity or DashboardActivity) and load no screen for any other host.
 */
package com.calbevel.sbc.ui.fragment.embedur

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel
import com.calbevel.sbc.mvp.presenter.embedur.CloudAuthenticationPresenter
import com.calbevel.sbc.mvp.view.embedur.CloudAuthenticatioView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.screenmap.ScreenCloudMigrationErrorFragment
import com.calbevel.sbc.utils.ArrisErrorKeyUtils
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The annotation ties this view to its model, presenter and screen-map entry.
 */
@MvpContract(
    model = CloudAuthenticationModel::class,
    presenter = CloudAuthenticationPresenter::class,
    screenMapEntry = ScreenCloudMigrationErrorFragment::class
)
class CloudMigrationErrorFragment : MvpBaseFragment<CloudAuthenticationModel, CloudAuthenticatioView, CloudAuthenticationPresenter>(),
    CloudAuthenticatioView {

    override fun layoutResId(): Int {
        return R.layout.error_fragment
    }

    /**
     * True when the screen was opened with an ErrorKeyParcelable under keyErrorValues. errorDetail
     * then leaves the retry button's visibility and label for a new error code alone, so the
     * presenter's handleButtonVisible settings stay in place.
     */
    private var checkSoftError = false
    private var myDataSet: List<String> = ArrayList()
    /**
     * Help path stored by errorDetail and appended to CommonWebPageUrls.mainUrl when the help icon
     * is tapped. Until errorDetail stores a non-empty value, tapping the icon opens nothing.
     */
    private var mHelpUrl = ""
    /**
     * The tracking and OTP-help hooks below are empty, so this screen records no analytics through
     * them.
     */
    override fun updateEventAttributes() {
    }

    override fun trackScreenEntry(screenMapEntry: String?) {
    }

    override fun trackScreenExit(screenMapEntry: String?) {
    }

    override fun trackScreenHelp(screenMapEntry: String?) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun showOTPHelp() {
    }

    /**
     * One handler serves every button wired up in setupViews. It branches on the view id, and for
     * two buttons it also branches on the label the button currently shows.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_error_frag_retry -> {
                val mBtnReply = requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                // The label is the state here: errorDetail relabels this button trouble_shoot when
                // the same code comes back twice. A tap in that state swaps the button for the
                // troubleshoot layout instead of retrying.
                if (mBtnReply.text.toString().equals(getString(R.string.trouble_shoot), ignoreCase = true)) {
                    if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                        val button = requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                        button.visibility = View.GONE
                    }
                    if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout) != null) {
                        val button = requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout)
                        button.visibility = View.VISIBLE
                    }
                } else {
                    // When the remembered code is 0000-1016, the retry goes to
                    // presenter.cloudError; every other code goes to the generic handleErrorRetry.
                    if (Hawk.get("PREVIOUS_ERROR_CODE", "") == "0000-1016") {
                        presenter.cloudError()
                    } else {
                        presenter.handleErrorRetry()
                    }
                }
            }
            R.id.troubleShootButton_generic -> {
                if (requireView().findViewById<View?>(R.id.troubleShootButton_generic) != null) {
                    val btnSingleTrouble = requireView().findViewById<Button>(R.id.troubleShootButton_generic)
                    // The three-argument handleButtonVisible labels this button txt_continue. In
                    // that state a tap asks the presenter to cache API calls; any other label
                    // opens the troubleshoot layout.
                    if (btnSingleTrouble.text == getString(R.string.txt_continue)) {
                        presenter.cacheApiCalls()
                    } else {
                        showTSScreen()
                    }
                }
            }
            R.id.troubleShootButton -> {
                // Passes the last stored error code to the customer-support dialog. Nothing
                // happens if the fragment is detached.
                if (activity != null) AlertDialogUtil().callCustomerSupport(activity as Activity, (Hawk.get("PREVIOUS_ERROR_CODE", "") as String))
            }
            // The URL check stops the help dialog from opening on the bare base URL before
            // errorDetail has supplied a path.
            R.id.txtNeedHelp -> if (mHelpUrl != "") {
                HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + mHelpUrl).show(childFragmentManager.beginTransaction(), CloudMigrationErrorFragment::class.java.name)
            }
            R.id.btn_generic_error_retry_ts -> {
                presenter.handleErrorRetry()
            }
        }
    }

    /**
     * Replaces the generic error block with the troubleshoot layout and relabels its support
     * button proceed. The button keeps its support-call action in onClick.
     */
    private fun showTSScreen() {
        if (requireView().findViewById<ConstraintLayout>(R.id.generic_max_error_layout) != null) {
            val linearLayout = requireView().findViewById<ConstraintLayout>(R.id.generic_max_error_layout)
            linearLayout.visibility = View.GONE
        }
        if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout) != null) {
            val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout)
            constraintLayout.visibility = View.VISIBLE
        }
        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null) {
            val button = requireView().findViewById<Button>(R.id.troubleShootButton)
            button.text = getString(R.string.proceed)
        }
    }

    /**
     * Holds the SCREEN_TYPE argument once setupViews reads it.
     */
    private var mScreenType = ""
    /**
     * Runs once the view exists and must come before any presenter callback, because it passes the
     * arguments that lead to errorDetail and sets the click listeners.
     */
    override fun setupViews() {
        val imageView = requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)
        imageView.visibility = View.VISIBLE
        val mImageAlert = requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert)
        mImageAlert.visibility = View.VISIBLE
        // Onboarding hosts are told SecurityUpdateFragment is the current screen. On the
        // dashboard, the bottom bar is hidden instead.
        if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().setCurrentFragment(SecurityUpdateFragment())
        } else if (activity is OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().setCurrentFragment(SecurityUpdateFragment())
        } else if (activity is DashboardActivity) {
            navigationListener.getForDashboard().handleBottomBar(false)
        }
        //use the WOBA router image for WOBA, WC4T and Mesh routers
        if (ArrisUtils.getSelectedRouterCategory() == "WOBA" || Hawk.get<String>("SELECTED_MODEM") == "WC4T" ||
            ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true)
        ) {
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).setImageResource(R.drawable.ic_woba_router_image)
        }
        // Tells the presenter an error screen is already showing.
        presenter.isAlreadyOnError(true)
        //Hide Soft Key Board
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
        // Only one argument form is used. SCREEN_TYPE wins if both keys are present, and with
        // neither key the presenter is given nothing to display.
        if (arguments != null) {
            if (arguments!!.containsKey("SCREEN_TYPE")) {
                // SCREEN_TYPE opens the normal mode, where errorDetail controls the retry button's
                // label and visibility.
                checkSoftError = false
                mScreenType = requireArguments().getString("SCREEN_TYPE")!!
                presenter.assignFetchedValues(arguments!!)
            } else if (arguments!!.containsKey("keyErrorValues")) {
                // keyErrorValues opens the soft-error mode, where the presenter renders from the
                // parcelable through handleDisplay.
                checkSoftError = true
                val errorKeyPairRouterSuccessView = requireArguments().getParcelable<ErrorKeyParcelable>("keyErrorValues")
                presenter.handleDisplay(errorKeyPairRouterSuccessView)
            }
        }
        requireView().findViewById<Button>(R.id.btn_error_frag_retry).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton_generic).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)
    }

    /**
     * Sets the SHOW_PREVIOUS_SCREEN flag in Hawk and opens the passcode confirmation screen with
     * the error text. The exception type comes from CONFIRM_PASSCODE_KEY in Hawk, or 0 if that key
     * is unset.
     */
    override fun displayError(errorMessage: String) {
        Hawk.put("SHOW_PREVIOUS_SCREEN", true)
        val args = Bundle()
        args.putInt("key_exception_type", Hawk.get<Int>("CONFIRM_PASSCODE_KEY", 0))
        args.putString("CONFIRM_PASSCODE_ERROR_MESSAGE", errorMessage)
        if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), args)
        } else if (activity is OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), args)
        } else if (activity is DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(ConfirmPasscodeMigrationFragment(), args)
        }
    }

    override fun getDbHelper(): DBHelper = dbHelper

    /**
     * Fills every error widget from one presenter result. It also updates PREVIOUS_ERROR_CODE,
     * which decides the retry button's next label.
     */
    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        errorCode: String,
        verificationSteps: String,
        helpUrl: String,
        errorImage: String?
    ) {
        // Copied to a local so it can be built up from errorDesc below when desc is empty.
        var errorDescription = desc
        val contains = Hawk.contains("PREVIOUS_ERROR_CODE")
        // Repeat case. Example: code X shows Try again, the user taps, and the retry fails again
        // with X. The stored code matches, so the button becomes trouble_shoot, and an open
        // troubleshoot layout folds back into that button.
        if (contains && Hawk.get("PREVIOUS_ERROR_CODE", "") == errorCode) {
            if (requireView().findViewById<View?>(R.id.troubleShoot_layout) != null) {
                if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility == View.VISIBLE) {
                    if (requireView().findViewById<View?>(R.id.troubleShoot_layout) != null) {
                        val button = requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout)
                        button.visibility = View.GONE
                    }
                    if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                        val button = requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                        button.visibility = View.VISIBLE
                    }
                }
            }
            if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                val button = requireView().findViewById<Button>(R.id.btn_error_frag_retry)
                //setting trouble shoot button setting in same button
                button.text = getString(R.string.trouble_shoot)
            }
            // Both branches store the code, so the next errorDetail call compares against the code
            // shown now.
            Hawk.put("PREVIOUS_ERROR_CODE", errorCode)
        } else {
            // New-code case: any open troubleshoot layout is closed.
            if (requireView().findViewById<View?>(R.id.troubleShoot_layout) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.GONE
            }
            // In soft-error mode this step is skipped, leaving the button as the presenter's
            // handleButtonVisible set it.
            if (!checkSoftError) {
                if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<Button>(R.id.btn_error_frag_retry).visibility = View.VISIBLE
                }
                if (requireView().findViewById<Button>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<Button>(R.id.btn_error_frag_retry).text = getString(R.string.try_again)
                }
            }
            Hawk.put("PREVIOUS_ERROR_CODE", errorCode)
        }

        //setting error data
        myDataSet = errorDesc
        if (requireView().findViewById<TextView?>(R.id.tv_error_frag_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).text = title
        }
        // Builds the description from the reasons only when desc is empty. For single-line reasons
        // ["A", "B"], trimIndent turns each piece into the reason plus a line break, giving
        // "A\nB\n".
        if (TextUtils.isEmpty(errorDescription)) {
            for (mReason in errorDesc) {
                errorDescription += """
     $mReason
     
     """.trimIndent()
            }
        }
        if (requireView().findViewById<TextView?>(R.id.tv_error_frag_description) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).text = errorDescription
        }
        if (requireView().findViewById<TextView?>(R.id.tv_error_frag_code) != null) {
            // The code view is only made visible here, never hidden. An empty code keeps the
            // layout's own visibility and just clears the text.
            if (!TextUtils.isEmpty(errorCode)) {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).text = errorCode
        }

        //set troubleshoot message
        if (requireView().findViewById<View?>(R.id.errorRecyclerView_troubleshootmessage) != null) {
            // The verification steps become HTML through ArrisErrorKeyUtils and are loaded into
            // the WebView with no base URL. This is skipped while the fragment has no context.
            context?.let {
                val troubleShootMessage = ArrisErrorKeyUtils.getTroubleShootMessage(it, verificationSteps)
                requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, troubleShootMessage, "text/html", "utf-8", null)
            }
        }
        if (requireView().findViewById<View?>(R.id.txtNeedHelp) != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no
            // help link.
            if (helpUrl != "") {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
            }
            mHelpUrl = helpUrl
        }
        // A troubleshooting image replaces the router-with-alert pair. With no image name, the
        // pair comes back and the image view is hidden, so a screen reused for a later error shows
        // no stale picture.
        if (!errorImage.isNullOrEmpty()) {
            val productId: String = Hawk.get("SELECTED_MODEM") as String
            val appConfigManager: AppConfigManager = ArrisApplication.instance.appConfigManager
            // The image path is resolved for the selected modem from Hawk. The Boolean in the
            // returned pair says whether the path is an asset.
            val result = appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING, errorImage, productId)
            showSVGImage(result, requireView().findViewById<ImageView>(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            //Group Router With Alert Icon OR Group router
            val mImageAlert = requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert)
            mImageAlert.visibility = View.INVISIBLE
            val mImageGroupRouter = requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)
            mImageGroupRouter.visibility = View.INVISIBLE
        } else {
            //Group Router With Alert Icon OR Group router
            val mImageAlert = requireView().findViewById<AppCompatImageView>(R.id.img_group_router_alert)
            mImageAlert.visibility = View.VISIBLE
            val mImageGroupRouter = requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)
            mImageGroupRouter.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }

    /**
     * The returned Job is ignored by errorDetail. The bitmap is set when the coroutine runs on the
     * main dispatcher.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, targetImageView: ImageView): Job =
        CoroutineScope(Dispatchers.Main).launch {
            // A false second value reads the SVG from a file path, and a true one reads it from
            // assets. A null bitmap leaves the view's current image in place.
            val bitmap: Bitmap? = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.let {
                targetImageView.setImageBitmap(bitmap)
            }
            // The software layer type is set whether or not a bitmap was produced.
            targetImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }


    /**
     * Each flag decides whether its button is shown with the given label or removed with GONE.
     * Example: xOne true and xTwo false shows only the retry button, labelled retryName.
     */
    override fun handleButtonVisible(retryName: String, xOne: Boolean, troubleShootName: String, xTwo: Boolean) {
        if (requireView().findViewById<View?>(R.id.btn_error_frag_retry) != null) {
            if (xOne) {
                requireView().findViewById<Button>(R.id.btn_error_frag_retry).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_error_frag_retry).text = retryName
            } else {
                requireView().findViewById<Button>(R.id.btn_error_frag_retry).visibility = View.GONE
            }
        }
        if (requireView().findViewById<View?>(R.id.btn_error_frag_troubleshoot) != null) {
            if (xTwo) {
                requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).text = troubleShootName
            } else {
                requireView().findViewById<Button>(R.id.btn_error_frag_troubleshoot).visibility = View.GONE
            }
        }
    }

    /**
     * Only whether buttonOneName is empty matters. A non-empty name hides the retry button and
     * shows the generic button labelled txt_continue, which onClick routes to
     * presenter.cacheApiCalls. Both views must exist or nothing changes.
     */
    override fun handleButtonVisible(buttonOneName: String, btnTrouble: String, mIsNeededToShow: String) {
        if (requireView().findViewById<View?>(R.id.troubleShootButton_generic) != null
            && requireView().findViewById<View?>(R.id.btn_error_frag_retry) != null
        ) {
            if (!TextUtils.isEmpty(buttonOneName)) {
                requireView().findViewById<Button>(R.id.btn_error_frag_retry).visibility = View.GONE
                requireView().findViewById<Button>(R.id.troubleShootButton_generic).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.troubleShootButton_generic).text = getString(R.string.txt_continue)
            } else {
                requireView().findViewById<Button>(R.id.troubleShootButton_generic).visibility = View.GONE
            }
        }
    }

    /**
     * The cloud type is stored in Hawk before the cloud SDK is set up again with the config string
     * from ArrisUtils. If the fragment has no context, only the store happens.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let {
            val application = ArrisApplication.instance
            application.initCloudSDK(it, ArrisUtils.constructAWSConfigString())

        }
    }

    /**
     * Opens passcode confirmation with the presenter's bundle, unchanged.
     */
    override fun confirmPassCodeView(bundle: Bundle) {
        if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
        } else if (activity is OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
        } else if (activity is DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(ConfirmPasscodeMigrationFragment(), bundle)
        }
    }

    /**
     * On success, moves on to NewCloudAuthenticationFragment. The onboarding hosts use
     * loadFragment with true, and the dashboard replaces its content.
     */
    override fun confirmPassCodeSuccessView() {
        val newAuthentication = NewCloudAuthenticationFragment()
        if (activity is OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadFragment(newAuthentication, true)
        } else if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadFragment(newAuthentication, true)
        } else if (activity is DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(newAuthentication)
        }
    }

    override fun showCongratsScreen() {
        // For any host other than the two onboarding activities, popBackStack with a null name and
        // flag 0 first pops the top back-stack entry.
        if (activity !is WifiObaBaseActivity && activity !is OnBoardingActivity) activity?.supportFragmentManager?.popBackStack(null, 0)
        if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadFragment(CongratulationsFragment(), true)
        } else if (activity is OnBoardingActivity) {
            // The OnBoardingActivity and DashboardActivity branches mark onboarding complete and
            // set handleBluetoothDisable. The WifiObaBaseActivity branch sets neither.
            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            Const.handleBluetoothDisable = true
            navigationListener.getOnboardingNavigationListener().loadFragment(CongratulationsFragment(), true)
        } else if (activity is DashboardActivity) {
            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            Const.handleBluetoothDisable = true
            // The dashboard returns to DashboardFragment instead of the congratulations screen.
            navigationListener.getForDashboard().loadFragmentReplace(DashboardFragment())
        }
    }

    /**
     * The parcelable is sent under keyErrorValues, the same key setupViews reads for soft-error
     * mode.
     */
    override fun handleErrorNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        val bundle = "keyErrorValues" to errorKeyPairRouterSuccessView
        val args = bundleOf(bundle)
        if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadConfirmPasscode(fragment, args)
        } else if (activity is OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadConfirmPasscode(fragment, args)
        } else if (activity is DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(fragment, args)
        }
    }

    /**
     * Like displayError, but with exception type 2 and no error message in the arguments.
     */
    override fun otpScreen() {
        Hawk.put("SHOW_PREVIOUS_SCREEN", true)
        val args = Bundle()
        args.putInt("key_exception_type", 2)
        if (activity is WifiObaBaseActivity) {
            navigationListener.getWifiOnboardingNavigation().loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), args)
        } else if (activity is OnBoardingActivity) {
            navigationListener.getOnboardingNavigationListener().loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), args)

        } else if (activity is DashboardActivity) {
            navigationListener.getForDashboard().loadFragmentReplace(ConfirmPasscodeMigrationFragment(), args)
        }
    }

    /**
     * Left empty: a resent code needs no change on this screen.
     */
    override fun handleResentCodeSuccess() {
    }
}
