/*
 * Shows the error screen of the sign-in and onboarding flow and turns its buttons into presenter
 * calls or navigation steps. The presenter fills the screen through handleButtonVisible and
 * errorDetail. errorDetail saves each error code in Hawk under PREVIOUS_ERROR_CODE, so when the
 * same code comes back the retry button is relabelled with the trouble_shoot string, and clicking
 * it then opens the troubleshooting panel instead of retrying. The other AuthView callbacks read
 * and write device, user and router data through the base fragment's dbHelper, or navigate through
 * navigationListener. EventBus delivery is on only between onResume and onPause, and a
 * FriendlyNameEvent makes the presenter reload the multi-device details.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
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
import com.calbevel.sbc.ui.activity.authetication.SplashActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.authentication.MyAdapter
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(model = AuthModel::class, presenter = AuthPresenter::class)
class SplashErrorFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(),
    AuthView {

    /**
     * Error lines from the last errorDetail call that had a list, handed to MyAdapter; each such
     * call replaces the list rather than adding to it.
     */
    private var myDataSet: List<String> = ArrayList()
    /**
     * Path appended to CommonWebPageUrls.mainUrl when the help icon is clicked; it is set only in
     * errorDetail, and while it stays empty a click opens nothing.
     */
    var mHelpUrl: String = ""

    /**
     * Each branch returns once handled; ids with no branch are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_continue_onboarding -> {
                // The migration flag is removed on every continue click, before either path below
                // runs.
                if (Hawk.contains("GW_MIGRATION_PROCESS")) {
                    Hawk.delete("GW_MIGRATION_PROCESS")
                }
                // While the Puma6 migration runs and no LCA email is stored, the user is sent to
                // sign in, through forAuth inside SplashActivity and straight through the listener
                // in any other host; otherwise the product selection is checked and BLE onboarding
                // starts.
                if (ArrisUtils.isPuma6MigrationInProcess() && !Hawk.contains("KEY_LCA_EMAIL_ID")) {
                    if (activity is SplashActivity) {
                        navigationListener.forAuth.showSign()
                    } else {
                        navigationListener.showSign()
                    }
                } else {
                    presenter.checkProductSelection(dbHelper)
                    navigationListener.doBLEOnboarding()
                }
                return
            }
            R.id.btn_error_frag_retry -> {
                // The button's current label picks its action, and errorDetail sets that label:
                // the trouble_shoot text, compared ignoring case, opens the troubleshooting panel,
                // and any other text retries.
                val retryButtonText =
                    requireView().findViewById<TextView>(R.id.btn_error_frag_retry)
                if ((retryButtonText.text.toString())
                        .equals(requireContext().getString(R.string.trouble_shoot), ignoreCase = true)
                ) {
                    // The try-again panel and the troubleshooting panel are swapped, each only if
                    // its view is in the layout.
                    if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility = View.GONE
                    }
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility = View.VISIBLE
                    }
                } else {
                    // BSSID values are fetched only while a context is attached, but the retry
                    // itself is always requested.
                    context?.let { presenter.getBSSID(it) }
                    presenter.handleErrorRetry(activity)
                }
                return
            }
            // Unlike the retry button, this button retries whatever its label says.
            R.id.btn_proceed -> {
                context?.let { presenter.getBSSID(it) }
                presenter.handleErrorRetry(activity)
                return
            }
            R.id.btn_customer -> {
                // Customer support gets the error code errorDetail saved last, with an empty
                // default, and nothing is shown once the fragment is detached.
                activity?.let { AlertDialogUtil().callCustomerSupport(it,
                    Hawk.get("PREVIOUS_ERROR_CODE", ""))
                }
                return
            }
            R.id.txtNeedHelp -> {
                // The dialog is tagged with this class's name and shown through the child fragment
                // manager.
                if (mHelpUrl != "") {
                    HelpDialogFragment.newInstance(
                        CommonWebPageUrls.mainUrl + mHelpUrl)
                        .show(childFragmentManager.beginTransaction(), SplashErrorFragment::class.java.name)
                }
                return
            }
            else -> return
        }
    }

    override fun layoutResId(): Int {
        return R.layout.error_fragment_splash
    }

    /**
     * The presenter is told it is on the error screen before it gets the arguments, and
     * updateViews runs only after the arguments and all click listeners are in place.
     */
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- SplashErrorFragment")
        // A WOBA router gets the WOBA artwork; every other category keeps the image from the
        // layout.
        if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_woba_router_image)
        }
        presenter.isAlreadyOnError(true)
        val bundle = arguments
        if (bundle != null) {
            presenter?.assignFetchedValues(bundle)
        }
        // Safe calls let a layout without one of these buttons skip its listener.
        requireView().findViewById<TextView>(R.id.btn_error_frag_retry)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_continue_onboarding)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_customer)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_proceed)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)
        presenter?.updateViews()
        // Hides the dashboard chrome, which only happens when the host is DashboardActivity.
        handleToolBarView(View.GONE)
    }

    /**
     * Shows or hides the retry and continue buttons and sets their labels; a label is written only
     * when its button is shown, and the early return only skips the line that hides the continue
     * button.
     */
    override fun handleButtonVisible(
        retryName: String,
        retryVisible: Boolean,
        troubleShootName: String,
        stepsVisible: Boolean
    ) {
        if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
            if (retryVisible) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text = retryName
            } else {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility = View.GONE
            }
        }
        if (requireView().findViewById<TextView>(R.id.btn_continue_onboarding) != null) {
            if (stepsVisible) {
                requireView().findViewById<TextView>(R.id.btn_continue_onboarding).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_continue_onboarding).text =
                    troubleShootName
                return
            }
            requireView().findViewById<TextView>(R.id.btn_continue_onboarding).visibility = View.GONE
        }
    }

    /**
     * Fills the whole error screen for one error, and the code it saves decides how the retry
     * button acts next time. Example: the first call with a code stores it and labels the button
     * with try_again. A second call with the same code, other than 0015-1805 or
     * 0015-1805_migrated_data, goes back from the troubleshooting panel to the try-again panel if
     * needed and relabels the button with trouble_shoot, so the next click opens troubleshooting.
     */
    override fun errorDetail(
        title: String,
        errorList: List<String>?,
        desc: String,
        errorCode: String,
        listTrouobleShootDescription: String,
        trouobleShootTitle: TroubleshootSteps?,
        helpUrl: String,
        imagePath: String?
    ) {
        // Local copy, so the error list can be added to the description below.
        var desc = desc
        if (Hawk.contains("PREVIOUS_ERROR_CODE") && Hawk.get(
                "PREVIOUS_ERROR_CODE", "") == errorCode) {
            // For the two 0015-1805 codes a repeat still shows the try-again panel with the
            // try_again label, so these codes never reach the troubleshooting panel this way.
            if (errorCode != "0015-1805" && errorCode != "0015-1805_migrated_data") {
                if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility == View.VISIBLE) {
                        if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                            requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility = View.GONE
                        }
                        if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                            requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility = View.VISIBLE
                        }
                    }
                }
                if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                        getString(R.string.trouble_shoot)
                }
            } else {
                if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility = View.GONE
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility = View.VISIBLE
                }
                if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                        getString(R.string.try_again)
                }
            }
            // Saved in both branches, so the next call always compares against the latest code.
            Hawk.put("PREVIOUS_ERROR_CODE", errorCode)
        } else {
            if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility = View.GONE
            }
            if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility = View.VISIBLE
            }
            if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                    getString(R.string.try_again)
            }
            Hawk.put("PREVIOUS_ERROR_CODE", errorCode)
        }
        // Hides the router artwork for the two 0015-1805 codes; the image block below sets both
        // views to INVISIBLE again in every case for these codes.
        if (errorCode == "0015-1805" || errorCode == "0015-1805_migrated_data") {
            if (requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.GONE
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.GONE
            }
        }
        if(requireView()
                .findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null){
            // The troubleshooting HTML is built from the steps object and loaded with no base URL
            // as UTF-8 text.
            val html = ArrisUtils.updateTroubleShootMessage(context,trouobleShootTitle)
            requireView()
                .findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
                .loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
        // The image path is resolved against the TROUBLESHOOTING config for the modem saved in
        // Hawk, then drawn through showSVGImage, and the router artwork is hidden while the setup
        // image is shown.
        if (!imagePath.isNullOrEmpty()) {
            val userSelectedModel: String = Hawk.get("SELECTED_MODEM")
            val resolvedUrl = ArrisApplication.getInstance().getAppConfigManager().resolveImagePath(
                AppConfigType.TROUBLESHOOTING,
                imagePath,
                userSelectedModel
            )
            showSVGImage(resolvedUrl,requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility =
                View.INVISIBLE
        } else {
            // With no image path, the two 0015-1805 codes show no picture at all, and every other
            // code shows the router artwork.
            if (errorCode == "0015-1805"
                    || errorCode == "0015-1805_migrated_data"
            ) {
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility =
                    View.INVISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility =
                    View.VISIBLE
            }
        }
        // A null list leaves the recycler as it was; a list is shown only if the recycler is in
        // the layout.
        errorList?.also {
            if (requireView().findViewById<RecyclerView>(
                    R.id.errorRecyclerView) != null) {
                myDataSet = it
                requireView().findViewById<RecyclerView>(
                    R.id.errorRecyclerView).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(
                    R.id.errorRecyclerView).adapter = MyAdapter(this.myDataSet)
            }
        }
        // The same title goes to both the error header and the troubleshooting header.
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).text = title
        }
        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text =
                title
        }
        // The list is turned into the description only when no description came in, each item
        // followed by a newline, so ["A", "B"] gives "A\nB\n".
        if (errorList != null && TextUtils.isEmpty(desc)) {
            var terms = ""
            for (item in errorList) {
                terms += item + "\n"
            }
            desc += terms
        }
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).text =
                desc
        }
        // The code view is made visible for a non-empty code but never hidden here, and the
        // migrated code is shown as plain 0015-1805.
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            if (!TextUtils.isEmpty(errorCode)) {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).visibility =
                    View.VISIBLE
            }
            if (errorCode == "0015-1805_migrated_data") {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).text = "0015-1805"
            } else {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).text = errorCode
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout, and mHelpUrl is updated
        // only when the icon exists.
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            if (helpUrl != "") {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
            }
            mHelpUrl = helpUrl
        }
    }

    // The second value of the pair tells whether the image is read from the assets or from a file.
    private fun showSVGImage(resolvedImage: Pair<String, Boolean> , imageView: ImageView): Job {
        // Runs on the main dispatcher, so the SVG is read and drawn on the UI thread; a null
        // bitmap leaves the current image in place, and software layering is set either way.
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmap =  if (resolvedImage.second.not()) {
                ArrisUtils.getSVGBitmapFromFile(resolvedImage.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(resolvedImage.first)
            }

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Screen and event tracking hooks do nothing on this screen.
     */
    override fun trackScreenEntry(screenName: String?) {}

    override fun trackScreenExit(screenName: String?) {}

    override fun trackScreenHelp(screenName: String?) {}

    override fun updateEventAttributes() {}

    override fun addEventAttributes(key: String, value: String) {}

    /**
     * Marks onboarding complete in the application object and in Hawk before the home screen is
     * shown.
     */
    override fun homeScreenNavigation() {
        ArrisApplication.setOnBoardComplete(true)
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    /**
     * BSSID values are read only when the stored LCA email, empty if none is stored, matches a
     * user row; otherwise a new empty list is returned.
     */
    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser> {
        var userName: String = Hawk.get("KEY_LCA_EMAIL_ID","")
        val checkIsInUserTable =
            NetworkMapDBOperations.getUserByEmail(dbHelper, userName)
        val listBssidValuesForUser: ArrayList<BSSIDValuesForUser>
        if (checkIsInUserTable != null) {
            listBssidValuesForUser = NetworkUtil.getBSSID(dbHelper)
            return listBssidValuesForUser
        }
        return ArrayList()
    }

    /**
     * Lets callers of the view interface use the same dbHelper as this fragment.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Routes through forAuth to the sign-in screen.
     */
    override fun userExistException() {
        navigationListener.forAuth.showSignIn()
    }

    /**
     * Both WOBA variants set the same router artwork, each only if the image view is in the
     * layout.
     */
    override fun updateWOBAW21Views() {
        if (requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_woba_router_image)
        }
    }

    override fun updateWOBAMeshViews() {
        if (requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_woba_router_image)
        }
    }

    /**
     * BOBA routers show the single-router icon.
     */
    override fun updateBOBAViews() {
        if (requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_single_router_icon)
        }
    }

    /**
     * Saves the response tagged with the router category selected at that moment.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        val modelList =
            NetworkMapDBOperations.getMultiDeviceList(dbHelper)
        return modelList
    }

    /**
     * The response is passed on untyped to the same save call as the multi-device list.
     */
    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        val modelList =
            NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
        return modelList
    }

    /**
     * Nothing changes on this screen when Bluetooth connects.
     */
    override fun bluetoothStateConnected() {

    }

    /**
     * The check stops a second registration, because onResume can run again while the fragment is
     * still registered.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters on every pause, so events reach this fragment only while it is resumed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Router details are read only when KEY_EMAIL_ID is stored, which is a different key from the
     * KEY_LCA_EMAIL_ID used in homeScreenDBDetails; otherwise an empty list is returned.
     */
    override fun offlineDBDCheck(): ArrayList<RouterInfoDB> {
        var routerInfoArrayList: ArrayList<RouterInfoDB> = ArrayList()
        if (Hawk.contains("KEY_EMAIL_ID")){
            routerInfoArrayList = NetworkMapDBOperations.getRouterDetails(dbHelper)
        }
        return routerInfoArrayList
    }

    /**
     * The generic error, message, network error, UI change and permission hooks leave this screen
     * as it is.
     */
    override fun handleGenericError() {

    }

    override fun displayError(errorMessage: String) {

    }

    override fun showNetWorkErrors(errorMessage: String) {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun showPermissionDialog(listner: AlertdialogListner) {

    }

    /**
     * Acts only when the host is DashboardActivity; each toolbar, footer, menu, edit and help view
     * is changed only if that activity has it.
     */
    private fun handleToolBarView(visibility: Int) {
        if (activity is DashboardActivity) {
            if (requireActivity().findViewById<View>(R.id.top_footer) != null) {
                requireActivity().findViewById<View>(R.id.top_footer).visibility = visibility
            }
            if (requireActivity().findViewById<AppCompatImageView>(R.id.img_menu) != null) {
                requireActivity().findViewById<AppCompatImageView>(R.id.img_menu).visibility = visibility
            }

            if (activity?.findViewById<Toolbar>(R.id.toolbar) != null) {
                activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = visibility
            }
            if (activity?.findViewById<View>(R.id.top_footer) != null) {
                activity?.findViewById<View>(R.id.top_footer)?.visibility = visibility
            }
            activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = visibility
            if (activity?.findViewById<AppCompatImageView>(R.id.helpIcon) != null) {
                activity?.findViewById<AppCompatImageView>(R.id.helpIcon)
                    ?.setVisibility(visibility)
            }
        }
    }

    /**
     * OK and close both lead to the same handler; nothing is shown when the fragment has no
     * context.
     */
    override fun showLCAPasswordAlert() {
        context?.let {
            GeneralSettingUtil().lCAPasswordChangeAlert(it,
                getString(R.string.lca_password_change_message),getString(R.string.lca_password_change_title)
                ,getString(R.string.ok),object : OnDialogNavigationListener{
                override fun onOkClick() {
                    handleCloseOkClick()
                }
                override fun onCloseClick() {
                    handleCloseOkClick()
                }
            })
        }
    }

    /**
     * Records that the Puma6 password alert was shown before the presenter continues the admin
     * login.
     */
    fun handleCloseOkClick(){
        ArrisApplication.setPuma6PasswordChangeAlertShown(true)
        presenter.handleAdminLoginSuccess()
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posts the event; every
     * friendly-name change reloads the multi-device details.
     */
    @Subscribe
    fun onEventBackgroundThread(event: FriendlyNameEvent) {
        presenter.multiDeviceListDetails();
    }

    /**
     * This event is received while resumed but changes nothing here.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {

    }
}
