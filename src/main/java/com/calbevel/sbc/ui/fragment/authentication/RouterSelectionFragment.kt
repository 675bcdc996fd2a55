/*
 * Shows a grid of devices passed in through the fragment arguments and lets the user pick one
 * before moving on. The adapter reports each pick through selPosition, which keeps the index and
 * saves the product type for the analytics exit event. The next button writes the choice to Hawk,
 * may start the cloud SDK, and asks the presenter to download config files; uiChanges then hands
 * the chosen device to the presenter for navigation. In the multi-device flow the header and extra
 * views are changed to suit the host activity, and both the help icon and the note link open help
 * dialogs.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.android.cloudmodule.analytics.recordEvent
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.RouterSelectionModel
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.presenter.RouterSelectionPresenter
import com.calbevel.sbc.mvp.view.RouterSelectionView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.RouterSelectionAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.ProductCategoryItemListener
import com.calbevel.sbc.ui.screenmap.RouterSelection
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = RouterSelectionModel::class,
    presenter = RouterSelectionPresenter::class,
    screenMapEntry = RouterSelection::class
)
class RouterSelectionFragment :
    MvpBaseFragment<RouterSelectionModel, RouterSelectionView, RouterSelectionPresenter>(),
    RouterSelectionView, ProductCategoryItemListener {

    /**
     * Assigned in setupViews only after myDataset has been replaced from the arguments, so the
     * adapter gets the final list.
     */
    private lateinit var productSelectionAdapter: RouterSelectionAdapter
    /**
     * Stays an empty list when the arguments hold no "product_list".
     */
    private var myDataset = arrayListOf<DeviceData>()
    /**
     * A value of -1 means nothing has been picked yet. The next button refuses to continue until
     * selPosition sets an index of 0 or more.
     */
    private var mLstPosition = -1
    /**
     * Sent with every exit event. Its only key is PRODUCT_TYPE, which is overwritten on each pick,
     * so the latest choice is the one recorded.
     */
    private var customAttributeMap = HashMap<String, String>()
    /**
     * Read from "add_multiple_devices", defaulting to false. It decides the header layout and is
     * passed on to handleNavigation.
     */
    private var multiDeviceFlow = false

    /**
     * Analytics event names for the trackScreen methods, plus the attribute key used for the
     * picked product.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Select_your_Device_Screen_entry"
        const val TRACK_EXIT_NAME = "Select_your_Device_Screen_exit"
        const val TRACK_HELP_NAME = "Select_your_Device_Screen_help"
        const val PRODUCT_TYPE = "Product_Type"
        const val SBG8300 = "SBG8300"
        const val SBV3202 = "SBV3202"
        const val SBV2402 = "SBV2402"
        const val SB8200 = "SB8200"
        const val SB6121 = "SB6121"
        const val SB6141 = "SB6141"
        const val SB6190_black = "SB6190_black"
        const val SB6183_black = "SB6183_black"
        const val T25 = "T25"
        const val DASH = "MESH"
        const val BOBA = "BOBA"
        const val WOBA = "WOBA"
        const val S33 = "S33"
        const val G34 = "G34"
        const val G36 = "G36"
    }

    /**
     * Dispatches on the view id. A null view, or an id not listed here, does nothing.
     */
    override fun onClick(view: View?) {
        view?.also {
            when (it.id) {
                R.id.ic_back_icon -> {
                    activity?.onBackPressed()
                }
                R.id.btn_product_selection_next -> {
                    if (mLstPosition >= 0) {
                        trackScreenExit(TRACK_EXIT_NAME)
                        // Clears the forgot-password flag before the rest of the next-button work
                        // runs.
                        Hawk.put(
                            Const.IS_FORGOT_PASSWORD_FLOW,
                            false);
                        // Only in the external-config case are the device and its cloud type
                        // stored in Hawk and the cloud SDK started with the config string built by
                        // ArrisUtils.
                        if (checkExternalConfig()) {
                            Hawk.put(Const.DEVICE_TYPE, myDataset[mLstPosition])
                            Hawk.put("CLOUD_TYPE", presenter.getCloudType(myDataset[mLstPosition]))
                            ArrisApplication.instance.initCloudSDK(
                                it.context,
                                ArrisUtils.constructAWSConfigString()
                            )
                        } else {
                            presenter.getCloudType(myDataset[mLstPosition])
                        }

                        // Both branches reach this point, so preferences are updated and the
                        // download starts whichever config path was taken.
                        presenter?.updatePreferenceData(myDataset[mLstPosition])
                        downloadConfigFiles()
                    } else {
                        showMessage(getString(R.string.please_select_device))
                    }

                }
                R.id.need_help -> {
                    val mOnBoardingHelpDialogFragment =
                        HelpDialogFragment.newInstance(CommonWebPageUrls.mSelectingYourProduct)
                    mOnBoardingHelpDialogFragment.show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
                    trackScreenHelp(TRACK_HELP_NAME)
                }
                // Opens the store listing with ACTION_VIEW. If the fragment has no activity,
                // nothing happens.
                R.id.txt_app_store_link -> {
                    val appPackageName = "com.calbevel.SURFboardManager"
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                    activity?.startActivity(intent)
                }
            }
        }
    }

    /**
     * Returns true when JSON_URLS has never been stored; otherwise returns the opposite of the
     * stored flag. For example: missing gives true, stored true gives false, and stored false
     * gives true.
     */
    private fun checkExternalConfig(): Boolean {
        return if (!Hawk.contains(Const.JSON_URLS)) {
            true
        } else Hawk.contains(Const.JSON_URLS) && !Hawk.get<Boolean>(Const.JSON_URLS)
    }

    /**
     * Records the exit event again when the view is torn down, with whatever product type was last
     * picked.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Every listener points back to this fragment's onClick. The list is read from the arguments
     * before the adapter is built, because the adapter is given the list object as it stands at
     * that point.
     */
    override fun setupViews() {
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_product_selection_next).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txt_app_store_link).setOnClickListener(this)

        setHyperLink()

        arguments?.let {
            if (it.containsKey("product_list")) {
                // Throws if the key is present but its value is null.
                myDataset = it.getParcelableArrayList("product_list")!!
            }
        }

        productSelectionAdapter =
            RouterSelectionAdapter(
                myDataset,
                requireActivity(),
                this
            )

        val listView = requireView().findViewById<GridView>(R.id.list_product)
        listView?.adapter = productSelectionAdapter

        if (arguments != null)
            multiDeviceFlow = requireArguments().getBoolean("add_multiple_devices", false)
        // The header and title are hidden first; only the OnBoardingActivity branch shows them
        // again. Any other host keeps them hidden.
        if (multiDeviceFlow) {
            requireView().findViewById<View>(R.id.top_header).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.title_product_selection).visibility =
                View.GONE
            when (activity) {
                is DashboardActivity -> {
                    // For the dashboard, the bottom bar, the profile edit icon, the description
                    // and the store link are hidden, and the toolbar title is replaced.
                    navigationListener.getForDashboard()
                        .handleBottomBar(false)
                    activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
                        View.GONE
                    activity?.findViewById<TextView>(R.id.txtToolBarTitle)
                        ?.setText(getString(R.string.select_your_device_below))
                    requireView().findViewById<TextView>(R.id.product_selection_description).visibility =
                        View.GONE

                    requireView().findViewById<TextView>(R.id.txt_app_store_link).visibility =
                        View.GONE
                }
                is OnBoardingActivity -> {
                    requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.top_header).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.title_product_selection).visibility =
                        View.VISIBLE
                }
            }

        }

        trackScreenEntry(TRACK_ENTRY_NAME)

    }

    /**
     * Indexes myDataset with mLstPosition, so a valid selection must already exist; an index of -1
     * would throw.
     */
    override fun uiChanges() {
        showProgress(false)
        context?.let {
            presenter.handleNavigation(it, myDataset[mLstPosition], multiDeviceFlow)
        }
    }

    /**
     * Reads the modem key stored as SELECTED_MODEM. When offline, it tells the presenter which
     * error type to show and whether the host is the dashboard.
     */
    private fun downloadConfigFiles() {
        val config = Hawk.get<String>("SELECTED_MODEM")
        if (isNetworkAvailable()) {
            showProgress(true)
            presenter.downloadAppConfigFiles(config)
        } else {
            progressStatus(false)
            presenter.handleInternetConnectionCheck(
                "errorTypeThirteen",
                activity is DashboardActivity
            )
        }
    }

    override fun progressStatus(status: Boolean) {
        showProgress(status)
    }

    // Turns the note text from offset 124 to its end into a blue link to the migration help page
    private fun setHyperLink() {
        val text = requireView().findViewById<TextView>(R.id.tv_note_info).text.toString()
        val ss = SpannableString(text)

        requireView().findViewById<TextView>(R.id.tv_note_info).highlightColor =
            Color.TRANSPARENT

        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val mOnBoardingHelpDialogFragment =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mAppMigrationInformation)
                mOnBoardingHelpDialogFragment.show(
                    childFragmentManager.beginTransaction(),
                    HelpDialogFragment::class.java.name
                )
            }
        }
        ss.setSpan(
            clickableSpan1,
            124,
            requireView().findViewById<TextView>(R.id.tv_note_info).text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        // The colour span covers the same range as the clickable span, so the whole clickable tail
        // of the text shows in blue.
        val fcs1 = ForegroundColorSpan(Color.BLUE)
        ss.setSpan(
            fcs1,
            124,
            requireView().findViewById<TextView>(R.id.tv_note_info).text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tv_note_info).text = ss
        requireView().findViewById<TextView>(R.id.tv_note_info).movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun layoutResId(): Int {
        return R.layout.product_selection
    }

    /**
     * Always stores the index. The product type is recorded only when the list is non-empty, so a
     * pick on an empty list leaves the analytics attributes unchanged.
     */
    override fun selPosition(position: Int) {
        mLstPosition = position
        if (myDataset.size > 0) {
            val deviceData = myDataset[position]
            addCustomAttributes(PRODUCT_TYPE, deviceData.getProductMessage())
        }
    }

    /**
     * The background is reset to the white drawable on every call, whatever the status; only
     * isEnabled reflects the status.
     */
    override fun enableNextButton(status: Boolean) {
        requireView().findViewById<Button>(R.id.btn_product_selection_next)
            .background = context?.let { ContextCompat.getDrawable(it, R.color.white) }
        requireView().findViewById<Button>(R.id.btn_product_selection_next).isEnabled = status
    }

    override fun bluetoothStateConnected() {}

    private fun addCustomAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    /**
     * Entry and help events are recorded without attributes. Only exit events carry
     * customAttributeMap.
     */
    override fun trackScreenEntry(name: String) {
        recordEvent(analyticsManager, name)
    }

    override fun trackScreenExit(name: String) {
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        recordEvent(analyticsManager, name)
    }

    override fun updateEventAttributes() {
    }

    override fun handleGenericError() {

    }
}
