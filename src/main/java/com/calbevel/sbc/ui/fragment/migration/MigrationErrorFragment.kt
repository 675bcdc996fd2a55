/*
 * Shows the migration error screen and reacts to its buttons. The MVP presenter fills the views
 * through errorDetail and handleButtonVisible, and setupViews starts that by calling
 * presenter.updateViews after every click listener is attached. errorDetail compares the incoming
 * error code with the one stored in Hawk under PREVIOUS_ERROR_CODE and stores the new one. When
 * the same code comes back, the retry button's label changes from try_again to trouble_shoot, and
 * onClick reads that label to choose between swapping panels and asking the presenter to retry.
 * mHelpUrl passes the help path from errorDetail to the help icon's click.
 */
package com.calbevel.sbc.ui.fragment.migration

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.presenter.migration.MigrationPresenter
import com.calbevel.sbc.mvp.view.migration.MigrationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.authentication.MyAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.android.cloudmodule.appconfig.AppConfigType
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The annotation names the presenter and model classes that go with this view; the generic base
 * class takes the same three types.
 */
@MvpContract(
    presenter = MigrationPresenter::class,
    model =  MigrationModel::class)
class MigrationErrorFragment : MvpBaseFragment<MigrationModel, MigrationView, MigrationPresenter>(),
    MigrationView {

    /**
     * Holds the list from the last errorDetail call that had a dataSet, so the RecyclerView
     * adapter shows exactly that list.
     */
    private var myDataSet: List<String> = ArrayList()
     /**
      * Set at the end of errorDetail from its helpUrl argument. An empty value means the help icon
      * click does nothing.
      */
     var mHelpUrl: String = ""
     /**
      * Filled through a string template, so when the arguments lack "error_code" this holds the
      * text "null", not an empty string.
      */
     var mErrorCode: String = ""
    /**
     * The lifecycle overrides only call the base class.
     */
    override fun onResume() {
        super.onResume()

    }

    override fun showError() {


    }

    override fun onPause() {
        super.onPause()


    }

    /**
     * One handler for every button; setupViews registers it on each view it finds.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_continue_onboarding -> {
                // Clears the stored GW_MIGRATION_PROCESS flag before leaving this screen; the
                // contains check makes this a no-op when the key is absent.
                if (Hawk.contains("GW_MIGRATION_PROCESS")) {
                    Hawk.delete("GW_MIGRATION_PROCESS")
                }
                // Uses the migration listener's showSignIn when one is set, and otherwise falls
                // back to the general showSign.
                if (navigationListener.migrationNavigationListener != null) {
                    navigationListener.migrationNavigationListener.showSignIn()
                } else {
                    navigationListener.showSign()
                }
            }

            R.id.btn_customer -> {
                  // Does nothing when the fragment has no activity. The code passed to customer
                  // support is the last one errorDetail stored, or an empty string if none was
                  // stored.
                  activity?.let {
                      AlertDialogUtil()
                          .callCustomerSupport(
                              it,
                              Hawk.get(
                                  "PREVIOUS_ERROR_CODE",
                                  "",
                              )
                          )
                  }


            }

            // This button is both the retry and the troubleshoot button, and errorDetail sets its
            // label. If the label matches trouble_shoot, ignoring case, the click only swaps the
            // try-again panel for the troubleshoot panel. For example, the same non-0015-1805 code
            // arriving twice gives the label trouble_shoot, so the next tap opens the steps and
            // makes no new request.
            R.id.btn_error_frag_retry -> {
                if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry)
                        .getText().toString().equals(
                            getString(R.string.trouble_shoot), ignoreCase = true
                        )
                ) {
                    if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                            View.VISIBLE
                    }
                } else {
                    // Any other label, such as try_again, sends a real retry through the
                    // presenter.
                    presenter.handleErrorRetry(requireActivity())
                }
            }

            // The proceed button always retries, whatever the panels show.
            R.id.btn_proceed -> {
                presenter.handleErrorRetry(requireActivity())
            }

            R.id.txtNeedHelp -> {

                // The dialog URL is CommonWebPageUrls.mainUrl with the relative help path
                // appended, so mHelpUrl must be a path, not a full URL. The transaction tag is the
                // SplashErrorFragment class name.
                if (mHelpUrl != "") {

                    val helpDialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + mHelpUrl)
                    helpDialogFragment.show(
                        this.childFragmentManager.beginTransaction(),
                        SplashErrorFragment::class.java.name
                    )
                }
            }
        }


    }


    /**
     * The order matters: set the router image, hand over the arguments, attach the listeners, then
     * let the presenter push content through updateViews. Last, the dashboard toolbar is hidden.
     */
    override fun setupViews() {

        LoggerUtil.loggerLoadScreen("Fragment:- SplashErrorFragment")
        // Only the two exact category strings change the background; any other value keeps the
        // image from the layout.
        if (ArrisUtils.selectedRouterCategory.equals("WOBA")) {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_woba_router_image)
        } else if (ArrisUtils.selectedRouterCategory.equals("GOBA")) {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_generic_modem)
        }
        presenter.isAlreadyOnError(true)
        // The presenter receives the arguments bundle only when one exists; mErrorCode is read
        // from the same bundle.
        if (null != arguments) {
            presenter.assignFetchedValues(arguments!!)
            mErrorCode = "${arguments?.getString("error_code")}"
        }
        // Each listener is attached only if the view exists in the inflated layout.
        if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
            requireView().findViewById<TextView>(R.id.btn_error_frag_retry).setOnClickListener(
                this
            )
        }


        if (requireView().findViewById<Button>(R.id.btn_customer) != null) {
            requireView().findViewById<Button>(R.id.btn_customer).setOnClickListener(this)
        }
        if (requireView().findViewById<Button>(R.id.btn_proceed) != null) {
            requireView().findViewById<Button>(R.id.btn_proceed).setOnClickListener(this)
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
           requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }


        if (requireView().findViewById<TextView>(R.id.btn_continue_onboarding) != null) {
            requireView().findViewById<TextView>(R.id.btn_continue_onboarding)
                .setOnClickListener(this)
        }


        // Runs after the listeners are attached, so any button the presenter reveals already
        // responds to clicks.
        presenter.updateViews()
        handleToolBarView(View.GONE)

        }
    /**
     * retryName and showRetry control btn_error_frag_retry, while troubleShootName and
     * showTroubleShoot control btn_continue_onboarding. Text is set only when a button is shown,
     * so a hidden button keeps its old label.
     */
    override fun handleButtonVisible(
        retryName: String,
        showRetry: Boolean,
        troubleShootName: String,
        showTroubleShoot: Boolean
    ) {


        if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
            if (showRetry) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry)
                    .setText(retryName)
            } else {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility =
                    View.GONE
            }
        }

        if (requireView().findViewById<TextView>(R.id.btn_continue_onboarding) != null) {
            if (showTroubleShoot) {
                requireView().findViewById<TextView>(R.id.btn_continue_onboarding).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_continue_onboarding).text =
                    troubleShootName
            } else {
                requireView().findViewById<TextView>(R.id.btn_continue_onboarding).visibility =
                    View.GONE
            }
        }
    }


    /**
     * Fills the whole error screen. The panels and retry label follow a three-way check on
     * PREVIOUS_ERROR_CODE, and every branch then stores errorCode there. With no stored code, or a
     * different one, the try-again panel is shown with the try_again label. With the same code
     * again, the two 0015-1805 variants still get try_again; any other code gets the trouble_shoot
     * label and, if the troubleshoot panel is open, it is swapped back to try-again.
     */
    override fun errorDetail(
        title: String,
        dataSet: List<String>?,
        desc: String,
        errorCode: String,
        troubleShootDescription: String,
        userInstructions: TroubleshootSteps?, helpUrl: String, troubleShootImage: String? ) {
        // Starts from desc; dataSet lines are added further down only when desc is empty.
        val errorDescription = StringBuilder(desc)

        if (Hawk.contains("PREVIOUS_ERROR_CODE")) {
            // Repeat of the previous code. This branch is where the screen steps up from "try
            // again" to "troubleshoot".
            if (Hawk.get("PREVIOUS_ERROR_CODE", "") == errorCode) {
                // Both 0015-1805 variants always stay on try again, however often they repeat.
                if (errorCode.equals("0015-1805") || errorCode.equals(
                        "0015-1805_migrated_data"
                    )
                ) {
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                            View.VISIBLE
                    }
                    if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                        requireView().findViewById<TextView>(R.id.btn_error_frag_retry)
                            .setText(
                                getString(R.string.try_again)
                            )
                    }
                } else {
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                        // If the user has already opened the troubleshoot panel, a repeat error
                        // returns to the try-again panel. Its button now reads trouble_shoot, so a
                        // tap reopens the steps.
                        if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility == View.VISIBLE
                        ) {
                            if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                                requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                                    View.GONE
                            }
                            if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                                requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                        requireView().findViewById<TextView>(R.id.btn_error_frag_retry)
                            .setText(
                                getString(R.string.trouble_shoot)
                            )
                    }
                }
                // Storing the code after the check is what makes the next call with the same code
                // count as a repeat.
                Hawk.put(
                    "PREVIOUS_ERROR_CODE", errorCode
                )
            } else {
                // A different code from last time resets the screen to the first-time try-again
                // state.
                if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).setVisibility(
                        View.GONE
                    )
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.try_again_view).setVisibility(
                        View.VISIBLE
                    )
                }

                if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<TextView>(R.id.btn_error_frag_retry).setText(
                        getString(R.string.try_again)
                    )
                }
                Hawk.put(
                    "PREVIOUS_ERROR_CODE", errorCode
                )
            }
        } else {
            // No stored code yet, so this is treated like a first error.
            if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.try_again_view).setVisibility(
                    View.VISIBLE
                )
            }
            if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).setText(
                    getString(R.string.try_again)
                )
            }
            Hawk.put(
                "PREVIOUS_ERROR_CODE", errorCode
            )
        }


        // These two codes hide both router images. The image block below sets them to INVISIBLE
        // again for these codes whenever no troubleshoot image is given.
        if (errorCode.equals("0015-1805") || errorCode.equals(
                "0015-1805_migrated_data"
            )
        ) {
            if (requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).setVisibility(
                    View.GONE
                )
            }
        }

        // The troubleshooting steps are rendered as HTML in a WebView, with a null base URL and
        // UTF-8 encoding.
        if (requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null) {
            val  htmlContentTryAgain = ArrisUtils.updateTroubleShootMessage(
                context, userInstructions)
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, htmlContentTryAgain,"text/html","utf-8", null)

        }

        // A troubleshoot image name is resolved to a path through the app config for the
        // TROUBLESHOOTING type and the modem stored under SELECTED_MODEM. It then replaces the
        // router images, which become INVISIBLE so their layout space stays.
        if(!troubleShootImage.isNullOrEmpty()) {
            val productName = Hawk.get<String>("SELECTED_MODEM")
            val appConfigKey = AppConfigType.TROUBLESHOOTING
            var imagepath = ArrisApplication.instance.appConfigManager.resolveImagePath(
                appConfigKey,
                troubleShootImage,
                productModel = productName
            )

            showSVGImage(imagepath,requireView().findViewById<ImageView>(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.INVISIBLE

        }
        else
        {
            // With no image, the two 0015-1805 variants show no picture at all; every other code
            // shows the router background and alert images.
            if ((errorCode.equals("0015-1805") || errorCode.equals(
                    "0015-1805_migrated_data"
                ))){
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.INVISIBLE
            }
            else{
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.VISIBLE
            }



        }

        // A new layout manager and adapter are set on each call, so the list always matches the
        // latest dataSet.
        if (dataSet != null && requireView().findViewById<RecyclerView>(
                R.id.errorRecyclerView
            ) != null
        ) {
            myDataSet = dataSet
            requireView().findViewById<RecyclerView>(R.id.errorRecyclerView).layoutManager =
                LinearLayoutManager(
                    context
                )
            requireView().findViewById<RecyclerView>(R.id.errorRecyclerView).adapter =
                MyAdapter(
                    myDataSet
                )
        }
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).setText(
                title
            )
        }
        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).setText(
                title
            )
        }
        // Each element is appended through a trimmed raw string, which gives the element followed
        // by one newline. For example, ["a","b"] with an empty desc gives "a\nb\n".
        if (dataSet != null) {
            if (TextUtils.isEmpty(desc)) {
                for (element in dataSet) {
                    errorDescription.append(
                        """
                        $element
                        
                        """.trimIndent()
                    )
                }
            }
        }
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).setText(
                errorDescription.toString()
            )
        }
        // The _migrated_data variant is shown to the user as plain 0015-1805.
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            if (!TextUtils.isEmpty(errorCode)) {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).visibility =
                    View.VISIBLE
            }
            if (errorCode.equals("0015-1805_migrated_data")) {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).setText(
                    "0015-1805"
                )
            } else {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).setText(errorCode)
            }
        }
        // An empty helpUrl makes the icon INVISIBLE rather than GONE, so the layout keeps its
        // space. The URL is saved for onClick whether or not it is empty.
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                if(helpUrl != ""){

                    requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility  = View.VISIBLE

                }
                else{
                    requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility  = View.INVISIBLE
                }
                mHelpUrl = helpUrl;
     }
  }

    /**
     * pathPair.first is the SVG path, and pathPair.second chooses whether it is read from assets
     * (true) or from a file (false). It runs on the Main dispatcher. A null bitmap leaves the
     * ImageView's current image, and the software layer type is set in both cases.
     */
    private fun showSVGImage(pathPair: Pair<String, Boolean>, iconImageView: ImageView) : Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmapImage :Bitmap?
            if (pathPair.second) {
                bitmapImage = ArrisUtils.getSVGBitmapFromAssets(pathPair.first)
            }
            else
            {
                bitmapImage = ArrisUtils.getSVGBitmapFromFile(pathPair.first)
            }
            if(bitmapImage != null) {
                iconImageView.setImageBitmap(bitmapImage)
            }
            iconImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
    /**
     * Marks onboarding complete both in memory and in Hawk under Const.ON_BOARD_COMPLETE before
     * going to the home screen.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    /**
     * The empty overrides below add nothing for this screen; no analytics or UI flag is recorded
     * here.
     */
    override fun uiChanges(flag: Boolean) {
    }

    /**
     * Returns the dbHelper from the base class.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Every view id looked up in this class comes from this layout, or from the host activity in
     * handleToolBarView.
     */
    override fun layoutResId(): Int {
        return R.layout.error_fragment_splash
    }

    override fun updateEventAttributes() {

    }

    override fun trackScreenHelp(screenName: String) {

    }

    override fun trackScreenExit(screenName: String) {

    }

    override fun addEventAttributes(key: String, value: String) {

    }
    override fun trackScreenEntry(screenName: String) {

    }

    /**
     * Changes the host's chrome only when the host is DashboardActivity, and skips any view that
     * is missing. setupViews passes GONE, so the error screen fills the window.
     */
    private fun handleToolBarView(visibility: Int) {
        if (activity is DashboardActivity) {
            if (requireActivity().findViewById<View?>(R.id.top_footer) != null) {
                requireActivity().findViewById<View?>(R.id.top_footer).visibility = visibility
            }

            if (requireActivity().findViewById<AppCompatImageView>(R.id.img_menu) != null) {
                requireActivity().findViewById<AppCompatImageView>(R.id.img_menu).visibility = visibility
            }
            if (activity?.findViewById<androidx.appcompat.widget.Toolbar?>(R.id.toolbar) != null) {
                val toolbar = activity?.findViewById<androidx.appcompat.widget.Toolbar?>(R.id.toolbar)
                toolbar?.visibility = visibility

            }
            if (activity?.findViewById<View>(R.id.top_footer) != null) {
                activity?.findViewById<View>(R.id.top_footer)?.visibility = visibility

            }
            if (activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name) != null) {
                val toolbar =
                    activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
                toolbar?.visibility = visibility

            }
            if (activity?.findViewById<AppCompatImageView>(R.id.helpIcon) != null) {
                val toolbar =
                    activity?.findViewById<AppCompatImageView>(R.id.helpIcon)
                toolbar?.visibility = visibility

            }
        }
    }

    /**
     * The close and OK listeners both call handleCloseOkClick, so the dialog has the same effect
     * however it is dismissed. Nothing is shown if the fragment has no context.
     */
    override fun showLCAPasswordAlert() {
        context?.let {
            GeneralSettingUtil().lCAPasswordChangeAlert(it, getString(R.string.lca_password_change_message),
                getString(R.string.lca_password_change_title), getString(R.string.ok),
                object: OnDialogNavigationListener {
                    override fun onCloseClick() {
                        handleCloseOkClick()
                    }

                    override fun onOkClick() {
                        handleCloseOkClick()
                    }
                })
        }
    }

    /**
     * Sets the application-level puma6PasswordChangeAlertShown flag to true before passing control
     * to the presenter.
     */
    fun handleCloseOkClick() {
        ArrisApplication.puma6PasswordChangeAlertShown = true
        presenter.handleSetPasswordSuccess()
    }
}
