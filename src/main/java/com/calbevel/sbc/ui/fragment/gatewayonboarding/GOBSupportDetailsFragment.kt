/*
 * Shows a support screen with three buttons: one carries the internet provider's support link for
 * the chosen modem, one opens a chatbot and one opens a fixed self-help page. When setCommonView
 * runs, it uses a link cached in Hawk under "ISP_SUPPORT_URL" if there is one. Otherwise the
 * contact button reads "Not available" and the presenter is asked for the operator list, which
 * comes back through setISPData. setISPData matches the stored "SELECTED_MODEM" against product
 * ids and the stored ISP name against operator names, then caches any non-empty match so later
 * visits skip the request. Entry and exit are reported to analytics with model and firmware
 * attributes held in customAttributeMap.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.presenter.navigationdrawer.NavigationDrawerPresenter
import com.calbevel.sbc.mvp.view.navigationdrawer.NavigationDrawerView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.ui.listeners.ISPListener
import com.calbevel.sbc.ui.screenmap.NavigationDrawerFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

@MvpContract(model = NavigationDrawerModel::class, presenter = NavigationDrawerPresenter::class, screenMapEntry = NavigationDrawerFragment::class)
class GOBSupportDetailsFragment : MvpBaseFragment<NavigationDrawerModel, NavigationDrawerView, NavigationDrawerPresenter>(), NavigationDrawerView, ISPListener {

    /**
     * Assigned in setupViews and read by the chatbot branch of onClick, so setupViews must run
     * before that button is clicked.
     */
    private lateinit var instanceAppManager: AppConfigManager
    /**
     * Shared by the entry and exit events; each refresh overwrites the same keys instead of adding
     * new ones.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap<String, String>()
    /**
     * The support link shown on the contact button; while it is empty, clicking the contact button
     * does nothing.
     */
    var urlInfo = ""

    private var mainISPList: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails> = ArrayList()
    private var otherISPList: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails> = ArrayList()


    /**
     * Handles the three buttons wired in setupViews, all of which use this fragment as their
     * listener.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_contact -> {
                // Skipped while the link is empty, for example when only the "Not available"
                // placeholder is shown; otherwise the link goes to whatever app handles
                // ACTION_VIEW for it.
                if (urlInfo != "") {
                    val launchSupportSite = Intent(Intent.ACTION_VIEW)
                    launchSupportSite.data = Uri.parse(urlInfo)
                    startActivity(launchSupportSite)
                }
            }
            R.id.btn_chatBot -> {
                // The chatbot opens only when a connection exists and defaultError is not 1; with
                // no connection, or with defaultError equal to 1, the help dialog opens instead
                // with an empty argument.
                if (NetworkUtil.internetCheck()) {
                    if (ArrisApplication.defaultError != 1) {
                        ArrisUtils.goToChatBot(requireContext(), instanceAppManager)
                    } else {
                        val helpDialogFragment = HelpDialogFragment.newInstance("")
                        val ft = childFragmentManager.beginTransaction()
                        // The dialog goes through the child fragment manager and is tagged with
                        // the help fragment's class name.
                        helpDialogFragment.show(ft, HelpFragment::class.java.name)
                    }

                }
                else {
                    val helpDialogFragment = HelpDialogFragment.newInstance("")
                    val ft = childFragmentManager.beginTransaction()
                    helpDialogFragment.show(ft, HelpFragment::class.java.name)
                }
            }
            R.id.btn_support_url -> {
                val launchSelfHelp = Intent(Intent.ACTION_VIEW)
                // A fixed self-help page that does not depend on the selected provider.
                launchSelfHelp.data = Uri.parse("http://www.support.example/selfhelp")
                startActivity(launchSelfHelp)

            }
        }
    }

    override fun layoutResId() = R.layout.layout_support_details



    /**
     * Runs the presenter's update and wires the button listeners. It also starts the chatbot file
     * download when no CHATBOT_SERVICE config is stored, then logs screen entry.
     */
    override fun setupViews() {
        presenter.updateView()

        val btnCall = requireView().findViewById<Button>(R.id.btn_support_url)
        btnCall.setOnClickListener(this)

        val btnContact = requireView().findViewById<Button>(R.id.btn_contact)
        btnContact.setOnClickListener(this)
        val btnChatBot = requireView().findViewById<Button>(R.id.btn_chatBot)
        btnChatBot.setOnClickListener(this)

        instanceAppManager = ArrisApplication.instance.appConfigManager
        // A null result means no chatbot config is stored yet, so the service files are
        // downloaded.
        val perSessionTaggingServiceDate = instanceAppManager.loadConfig(AppConfigType.CHATBOT_SERVICE)
        if (perSessionTaggingServiceDate == null) {
            ArrisUtils.downloadChatBotServiceFiles(instanceAppManager)
        }
        // Entry and exit events share customAttributeMap, which is refreshed with model and
        // firmware values before each send.
        trackScreenEntry("Support_Screen_entry")

    }

    override fun setOnClickListener() {

    }

    /**
     * Clears the toolbar title and hides three toolbar icons. It then takes the link from the
     * cache, or asks the presenter for it when nothing is cached.
     */
    override fun setCommonView() {
        if (activity != null) {
            requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text = ""
            requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_remote_lca).visibility = View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility = View.GONE
        }
        // A cached empty value falls back to "Not available" without requesting the list again.
        if (Hawk.contains("ISP_SUPPORT_URL")) {
            urlInfo = Hawk.get("ISP_SUPPORT_URL")
            if (urlInfo != "") {
                requireView().findViewById<Group>(R.id.goba_support_details_views_grp).visibility = View.VISIBLE
                val btnSupport = requireView().findViewById<Button>(R.id.btn_contact)
                btnSupport.text = urlInfo

            } else {
                setURLNotAvailableView()
            }
        } else {

            // The placeholder appears first and stays unless setISPData later finds a matching
            // operator.
            setURLNotAvailableView()

            mainISPList.clear()
            otherISPList.clear()
            if (mainISPList.isEmpty()) {
                // The presenter returns the operator list to setISPData through the ISPListener
                // passed here.
                presenter.getISPList(this)
            }
        }
    }

    /**
     * Walks productOperators for entries whose productId equals the stored SELECTED_MODEM, then
     * walks their operatorDetails for one whose name equals the stored Const.ISP_NAME. For
     * example, with modem "X" and provider "P" stored, the operator "P" under product "X" supplies
     * urlInfo. A non-empty link is shown and cached under "ISP_SUPPORT_URL"; an empty one gives
     * "Not available". A null or empty list also gives "Not available". If nothing matches, the
     * view keeps its current state.
     */
    override fun setISPData(respModel: ProductOperatorsResponse) {
        val ispList = respModel.productOperators

        // Look up the stored ISP's support URL under the selected modem
        if (ispList != null) {
            if (ispList.size > 0) {
                val modelSelected = Hawk.get<String>("SELECTED_MODEM")
                for (parentPosition in ispList.indices) {
                    if (modelSelected == ispList[parentPosition]!!.productId) {
                        // Under a matching product, an empty operatorDetails list skips the inner
                        // loop and leaves the view unchanged.
                        if (ispList[parentPosition]!!.operatorDetails?.size!! > 0) {
                            for (childPosition in ispList[parentPosition]!!.operatorDetails?.indices!!) {
                                if (Hawk.get<String>(Const.ISP_NAME) == ispList[parentPosition]!!.operatorDetails?.get(childPosition)!!.name) {
                                    urlInfo = ispList[parentPosition]!!.operatorDetails?.get(childPosition)?.supportUrl!!
                                    //draw the view
                                    val btnSupport = requireView().findViewById<Button>(R.id.btn_contact)
                                    // The text is set before the empty check; an empty link is
                                    // replaced by "Not available" immediately afterwards.
                                    btnSupport.text = urlInfo
                                    if (urlInfo != "") {
                                        requireView().findViewById<Group>(R.id.goba_support_details_views_grp).visibility = View.VISIBLE
                                        // Caching here lets the next setCommonView show the link
                                        // without requesting the operator list.
                                        Hawk.put("ISP_SUPPORT_URL", urlInfo)

                                    } else {
                                        setURLNotAvailableView()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                setURLNotAvailableView()
            }
        } else {
            setURLNotAvailableView()
        }
    }

    /**
     * Writes the model name and firmware version into the shared map; it runs before each tracked
     * event.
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
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Resets the banner flags and logs the exit event when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ArrisUtils.resetBannerFlags()
        trackScreenExit("Support_Screen_exit")
    }

    /**
     * Makes the details group visible even when there is no link, so the button still appears with
     * the placeholder text; urlInfo is left unchanged.
     */
    private fun setURLNotAvailableView() {

        requireView().findViewById<Group>(R.id.goba_support_details_views_grp).visibility = View.VISIBLE
        val btnSupport = requireView().findViewById<Button>(R.id.btn_contact)
        btnSupport.text = "Not available"

    }

    /**
     * This screen reacts to none of the generic presenter responses or the model-specific view
     * updates below; each is an empty override.
     */
    override fun showResponse(response: Any?, apiType: String) {
        // nothing to do here
    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // nothing to do here
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun updateG34RouterViews() {
    }

    override fun updateG36RouterViews() {
    }

    override fun updatePuma6RouterViews() {
    }

    override fun updateSB6183BlackModem() {
    }

    override fun updateSB6190WhiteModem() {
    }

    override fun updateSB6183WhiteModem() {
    }

    override fun updateSB6190BlackModem() {
    }

    override fun updateSBV3202ModemViews() {
    }

    override fun updateSBV2402ModemViews() {
    }

    override fun updateSB8200ModemViews() {
    }

    override fun updateSB6190ModemViews() {
    }

    override fun updateSB6183ModemViews() {
    }

    override fun updateSB6141ModemViews() {
    }

    override fun updateT25ModemViews() {
    }

    override fun updateSB8300ModemViews() {
    }

    override fun updateSB6121ModemViews() {
    }

    override fun updateModemSB33Views() {
    }
}
