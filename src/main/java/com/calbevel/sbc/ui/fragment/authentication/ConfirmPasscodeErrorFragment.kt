/*
 * Shows an error screen for the passcode and onboarding flow and fills it through
 * ConfirmPasscodeView callbacks. setupViews picks a router image, flags the presenter as being on
 * error, hands the fragment arguments to the presenter and wires the click listeners. errorDetail
 * and handleButtonVisible then fill in the titles, description, troubleshooting HTML, images and
 * button labels. The error code saved in Hawk under Const.PREVIOUS_ERROR_CODE decides whether the
 * retry button reads "try again" or "trouble shoot", and onClick treats that label as a mode
 * switch. EventBus registration runs from onResume to onPause, so MultipleDeviceListEvent is
 * handled only while the fragment is resumed.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.ConfirmPasscodeModel
import com.calbevel.sbc.mvp.presenter.authetication.ConfirmPasscodePresenter
import com.calbevel.sbc.mvp.view.authetication.ConfirmPasscodeView
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.adapters.authentication.MyAdapter
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The annotation names the model and presenter types for this view. The fragment serves as both
 * the ConfirmPasscodeView implementation and the click listener for its own buttons.
 */
@MvpContract(model = ConfirmPasscodeModel::class, presenter = ConfirmPasscodePresenter::class)
class ConfirmPasscodeErrorFragment :
    MvpBaseFragment<ConfirmPasscodeModel, ConfirmPasscodeView, ConfirmPasscodePresenter>(),
    ConfirmPasscodeView {

    /**
     * Backs the error list adapter. errorDetail replaces it whenever it receives a non-null list
     * and the RecyclerView exists.
     */
    private var myDataSet: ArrayList<String> = ArrayList()

    /**
     * Set from the "error_code" argument. Bundle.getString returns a nullable value, so if the key
     * is missing, toString() stores the text "null" rather than an empty string.
     */
    var mErrorCode: String = ""


    override fun setupViews() {

        // Only the first matching branch runs. WOBA, WC4T and Mesh all get the same drawable,
        // gateways get the generic modem, and anything else keeps the layout's default image.
        when {

            ArrisUtils.getSelectedRouterCategory() == "WOBA" -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                    .setImageResource(R.drawable.ic_woba_router_image)
            }

            Hawk.get<String>("SELECTED_MODEM") == "WC4T"
                    || ArrisUtils.getSelectedRouterCategory().equals("Mesh", ignoreCase = true) -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                    .setImageResource(R.drawable.ic_woba_router_image)
            }

            ArrisUtils.isGateWay() -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                    .setImageResource(R.drawable.ic_generic_modem)
            }
        }

        // Runs before the arguments reach the presenter, so the presenter already knows it is on
        // the error screen when assignFetchedValues reads the bundle.
        presenter.isAlreadyOnError(true)

        //Bundle arguments
        val bundle = arguments
        if (bundle != null) {
            presenter.assignFetchedValues(bundle)
            mErrorCode = bundle.getString("error_code").toString()
        }


        //Set OnCLick
        requireView().findViewById<TextView>(R.id.btn_error_frag_retry).setOnClickListener(this)
        // Every clickable view routes to this fragment's onClick, which tells them apart by view
        // id.
        requireView().findViewById<TextView>(R.id.btn_continue_onboarding).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_customer).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_proceed).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        // Hawk.get with an empty default logs an empty string instead of failing when the
        // marketOPTIN key was never stored.
        Log.d("TTT", "" + Hawk.get<String>("marketOPTIN", ""))
    }

    /**
     * Relative help path kept from the last errorDetail call. onClick appends it to
     * CommonWebPageUrls.mainUrl and opens no dialog while it is empty.
     */
    private var mHelpUrl: String = ""

    /**
     * Sets up the whole error layout from the presenter's data. It first chooses the button mode
     * by comparing with the stored error code, then sets images, HTML steps, list, texts and the
     * help icon. The stored code is overwritten on every path, so the next call compares against
     * this one.
     */
    override fun errorDetail(
        title: String,
        myDataSet: ArrayList<String>?,
        desc: String,
        errorCode: String,
        listTrouobleShootDescription: String,
        steps: TroubleshootSteps?,
        helpUrl: String,
        screenName: String?
    ) {

        // Trace for code "X". With nothing stored, the try-again panel shows with "try again" and
        // X is saved. If X arrives again and is not a 0015-1805 variant, the label becomes
        // "trouble shoot", so the next tap opens troubleshooting. A different code Y resets to
        // "try again".
        if (Hawk.contains(Const.PREVIOUS_ERROR_CODE)) {
            if (Hawk.get<String>(Const.PREVIOUS_ERROR_CODE, "") == errorCode) {
                // Both 0015-1805 variants keep the "try again" label even when they repeat, so for
                // them the retry button never switches to the troubleshooting panel.
                if (errorCode == "0015-1805" || errorCode == "0015-1805_migrated_data") {
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                            View.VISIBLE
                    }
                    if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                        requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                            getString(R.string.try_again)
                    }

                } else {
                    // Swaps back to the try-again panel only when troubleshooting is currently
                    // showing. The label change below happens in either case.
                    if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                        if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility == View.VISIBLE) {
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
                        requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                            getString(R.string.trouble_shoot)
                    }
                }
                Hawk.put(Const.PREVIOUS_ERROR_CODE, errorCode)
            } else {

                if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                        View.GONE
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                        View.VISIBLE
                }
                if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                    requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                        getString(R.string.try_again)
                }
                Hawk.put(Const.PREVIOUS_ERROR_CODE, errorCode)
            }
        } else {
            if (requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.trouble_shoot_view).visibility =
                    View.GONE
            }
            if (requireView().findViewById<ConstraintLayout>(R.id.try_again_view) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.try_again_view).visibility =
                    View.VISIBLE
            }
            if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text =
                    getString(R.string.try_again)
            }

            Hawk.put(Const.PREVIOUS_ERROR_CODE, errorCode)
        }


        // The 0015-1805 variants hide both router images and the help icon. The help icon can
        // still be shown again further down if helpUrl is non-empty.
        if (errorCode == "0015-1805" || errorCode == "0015-1805_migrated_data"){
            if (requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.GONE
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.GONE
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.GONE
            }

        }

        // Troubleshooting steps are turned into HTML by ArrisUtils and loaded with a null base URL
        // as UTF-8 text/html.
        if (requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null) {
            val troubleshootMessage = ArrisUtils.updateTroubleShootMessage(context, steps)
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(
                null, troubleshootMessage,
                "text/html",
                "utf-8", null
            )
        }

        // A non-empty screenName switches from the built-in router art to a config-driven image.
        // resolveImagePath returns a pair of path and an "is asset" flag, which showSVGImage
        // unpacks. INVISIBLE keeps the hidden router views' layout space.
        if (!screenName.isNullOrEmpty()) {
            val selectedModem = Hawk.get<String>("SELECTED_MODEM")
            val configManager = ArrisApplication.instance.appConfigManager
            val imagePathPair =
                configManager.resolveImagePath(
                    AppConfigType.TROUBLESHOOTING,
                    screenName,
                    selectedModem
                )
            showSVGImage(
                imagePathPair,
                requireView().findViewById<ImageView>(R.id.setupImageView)
            )
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
        } else {

            // Without a screen image, the 0015-1805 variants show no picture at all, while every
            // other code shows the router with the alert overlay.
            if(errorCode == "0015-1805" || errorCode == "0015-1805_migrated_data"){
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.INVISIBLE
            }else {
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility = View.VISIBLE
            }
        }

        //Error RecyclerView
        if (myDataSet != null && requireView().findViewById<RecyclerView>(R.id.errorRecyclerView) != null) {
            // Each call attaches a fresh LinearLayoutManager and MyAdapter instead of updating an
            // existing adapter.
            this.myDataSet = myDataSet
            requireView().findViewById<RecyclerView>(R.id.errorRecyclerView).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.errorRecyclerView).adapter =
                MyAdapter(this.myDataSet)
        }


        // The same title goes into both the main header and the troubleshooting header, so either
        // panel shows it.
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).text = title
        }
        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title
        }
        // Falls back to an empty SSID when none is stored, so the format call below still has an
        // argument.
        val ssidName: String = if (Hawk.contains(Const.SSIDNAME)) Hawk.get(Const.SSIDNAME) else ""
        // Fills format specifiers in desc with the SSID. For example, "Connect to %s" with SSID
        // "Home" becomes "Connect to Home". A desc without specifiers comes through unchanged,
        // because extra arguments are ignored.
        val descriptionText = String.format(desc, ssidName)
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).text =
                descriptionText
        }
        // The code view is made visible only for a non-empty code and is never hidden here. The
        // migrated suffix is dropped for display, so "0015-1805_migrated_data" shows as
        // "0015-1805".
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            if (!errorCode.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).visibility =
                    View.VISIBLE
            }

            if (errorCode == "0015-1805_migrated_data") {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).text =
                    "0015-1805"
            } else {
                requireView().findViewById<TextView>(R.id.tv_error_frag_code).text =
                    errorCode
            }

        }

        // setHyperLink reads the description text currently in the view, so it has to run after
        // the description is set above.
        if (Hawk.contains(Const.IS_FORGOT_PASSWORD_FLOW)) {
            if (Hawk.get<Boolean>(Const.IS_FORGOT_PASSWORD_FLOW)) {
                setHyperLink()
            }
        }



        // Whenever helpUrl is non-empty, this overrides the earlier GONE for the 0015-1805
        // variants. INVISIBLE keeps the icon's space in the layout.
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            if (helpUrl != "") {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.INVISIBLE
            }
            mHelpUrl = helpUrl
        }
    }

    // Loads the SVG either from the assets or from a file and shows it in the image view
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        // Both the decode and setImageBitmap run on the main dispatcher, so the view is touched on
        // the UI thread. The caller does not keep the returned Job.
        return CoroutineScope(Dispatchers.Main).launch {
            val isAssets = imagePath.second
            val pathToImage = imagePath.first
            val svgBitmap: Bitmap? = if (isAssets)
                ArrisUtils.getSVGBitmapFromAssets(pathToImage)
            else
                ArrisUtils.getSVGBitmapFromFile(pathToImage)
            // A null bitmap leaves whatever image the view already had. The software layer type is
            // set either way.
            if (svgBitmap != null)
                imageView.setImageBitmap(svgBitmap)
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }


    /**
     * Makes the tail of the description a blue, tappable link that opens HelpDialogFragment with
     * the device-detection-failure page. For a 40-character description, both spans cover offsets
     * 35 to 40.
     */
    private fun setHyperLink() {
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null) {
            val textView: TextView =
                requireView().findViewById(R.id.tv_error_frag_description)
            val spanText = textView.text.toString()
            val ss = SpannableString(spanText)
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val helpDialog = HelpDialogFragment.newInstance(
                        CommonWebPageUrls.mDeviceDetectionFailure
                    )
                    helpDialog.show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
                }
            }
            // The last five characters of the description act as the link
            val linkIndex = textView.text.length
            ss.setSpan(
                clickableSpan,
                linkIndex - 5,
                textView.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val foregroundColorSpan: ForegroundColorSpan =
                ForegroundColorSpan(Color.BLUE)
            ss.setSpan(
                foregroundColorSpan, linkIndex - 5, textView.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = ss
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * These view callbacks are required by the interface but do nothing on this screen.
     */
    override fun trackScreenEntry(identifier: String?) {}
    override fun trackScreenHelp(identifier: String?) {}
    override fun trackScreenExit(identifier: String?) {}
    override fun updateEventAttributes() {}
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {}
    override fun setErrorKey(errorKey: Int) {}
    override fun updateEdittext(value: String) {}
    override fun addEventAttributes(key: String, value: String) {}
    override fun upateEmailId(value: String) {}
    override fun onClick(v: View) {
        when (v.id) {
            // The button's current label decides its action. If it matches trouble_shoot, ignoring
            // case, the panels swap to troubleshooting and no retry happens; any other label asks
            // the presenter to retry.
            R.id.btn_error_frag_retry -> if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text.toString()
                    .equals(getString(R.string.trouble_shoot), ignoreCase = true)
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
                presenter.handleErrorRetry()
            }

            // The proceed button always retries, whatever the retry button's label says.
            R.id.btn_proceed -> presenter.handleErrorRetry()
            R.id.btn_continue_onboarding -> {
                // The product selection is checked against the database helper before the
                // navigation listener starts BLE onboarding.
                presenter.checkProductSelection(dbHelper)
                navigationListener.doBLEOnboarding()
            }
            // Passes the error code last saved by errorDetail, or an empty string if none was
            // stored. Nothing happens when the fragment is detached from its activity.
            R.id.btn_customer ->
                activity?.let { AlertDialogUtil().callCustomerSupport(it, Hawk.get(Const.PREVIOUS_ERROR_CODE, "")) }
            R.id.txtNeedHelp ->{
                // Opens help only when errorDetail supplied a path. The dialog is shown in the
                // child fragment manager with this fragment's class name as its tag.
                if (!mHelpUrl.equals("")) {
                    val helpDialog = HelpDialogFragment.newInstance(
                        CommonWebPageUrls.mainUrl + mHelpUrl
                    )
                    helpDialog.show(
                        childFragmentManager.beginTransaction(),
                        ConfirmPasscodeErrorFragment::class.java.name
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * The layout must contain the view ids looked up here. Most lookups are null-checked before
     * use.
     */
    override fun layoutResId(): Int {
        return R.layout.error_fragment_splash
    }

    override fun updateUI(viewsFlags: Int) {}
    /**
     * Only a CodeMismatchException message has an effect: it reloads the confirm-passcode screen
     * with an empty Bundle. Every other message is ignored.
     */
    override fun displayError(errorMessage: String) {
        if (errorMessage == CognitoError.CodeMismatchException.errorType) {
            navigationListener.getForConfirmPassCode().loadConfirmPasscode(Bundle())
        }
    }

    /**
     * Marks onboarding complete both in memory and in Hawk before choosing where to go. When an
     * email is stored, the migration flag becomes true if no router details exist, null or empty,
     * which leads to GettingStartedFragment; otherwise the home screen opens. Without an email,
     * the flag keeps its earlier value.
     */
    override fun homeScreenNavigation() {
        showProgress(false)
        ArrisUtils.updateW31RouterStatus()
        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val routerInfo = NetworkMapDBOperations.getRouterDetails(dbHelper)
            Const.IS_DATA_MIGRATION_DONE = routerInfo == null || routerInfo.isEmpty()
        }

        if (Const.IS_DATA_MIGRATION_DONE) {
            navigationListener.getForConfirmPassCode()
                .loadFragment(GettingStartedFragment(), false)
        } else {
            navigationListener.showHome()
        }
    }

    /**
     * Closing the hosting activity is how this screen returns to login.
     */
    override fun goToLogin() {
        activity?.finish()
    }

    /**
     * Setting retryName also sets the onClick mode. A label equal to trouble_shoot makes the retry
     * button open the troubleshooting panel instead of retrying. GONE removes a hidden button from
     * the layout entirely.
     */
    override fun handleButtonVisible(
        retryName: String,
        retryVisible: Boolean,
        troubleShootName: String,
        troubleshootVisible: Boolean
    ) {
        if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {
            if (retryVisible) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text = retryName
            } else {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility =
                    View.GONE
            }
        }
        if (requireView().findViewById<TextView>(R.id.btn_continue_onboarding) != null) {
            if (troubleshootVisible) {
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
     * Stores the response in the local database under the router category selected at that moment.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    /**
     * Reads back the device list that multiDeviceListSuccess saved.
     */
    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    /**
     * Uses the same database save as multiDeviceListSuccess, tagged with the current router
     * category.
     */
    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(
            dbHelper,
            response,
            ArrisUtils.getSelectedRouterCategory()
        )
    }

    /**
     * Reads back the owned-device list from the local database.
     */
    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    /**
     * With no thread mode given, EventBus uses its default posting mode, so this runs on the
     * thread that posted the event, whatever the method is named.
     */
    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {
        if (presenter != null) presenter.getAccountInfo()
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the subscriber is already registered. Any exception from register is
        // swallowed here so a repeated onResume does not crash.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Pairs with the registration in onResume, so events are delivered only between resume and
     * pause.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    /**
     * No action is needed on this screen when a code is resent.
     */
    override fun handleResentCodeSuccess() {}
}
