/*
 * Shows the parental-control content filter rules, split into a keyword tab and a website tab, and
 * lets the user add, edit and delete them. On resume both rule lists are read from the local
 * database through the presenter, and only the selected tab's list is drawn, or an empty-state
 * layout if that list is empty. The add button and the row callbacks open dialogs, and the add
 * dialog reports back through updateContentFilter, which sends the rule to the presenter. The
 * presenter answers through showResponse, which may retry the request, fetch the full list, or
 * save the fetched list to the database and redraw. The fields selectedTabIndex,
 * contentFilterModel, deleteFilterList and isDeleteDialog carry state between these callbacks, so
 * a set or delete response must follow the call that filled its field.
 */
package com.calbevel.sbc.ui.fragment.parentalcontrol

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.analytics.AnalyticsManager
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.gatewayonboarding.ParentKeywordFilterAllModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentURLFilterAllModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.models.ContentFilterModel
import com.calbevel.sbc.mvp.model.parentalcontrol.ParentalControlModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalContentTrustedView
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalControlView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.ui.adapters.ContentFilterAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.ContentFilteringAddRuleDialog
import com.orhanobut.hawk.Hawk

@MvpContract
(
    model = ParentalControlModel::class,
    presenter = ParentalControlPresenter::class
)
/**
 * The fragment serves as its own click listener and as both view interfaces, and it passes itself
 * to the adapter and the dialogs so their callbacks come back here.
 */
class ContentFilteringFragment : MvpBaseFragment<ParentalControlModel, ParentalControlView, ParentalControlPresenter>(),
    View.OnClickListener,ParentalContentTrustedView,ParentalControlView {

    // One adapter serves both tabs; initContentFilterDBList swaps its items with setItem when the
    // tab changes.
    private lateinit var keyboardsAdapter: ContentFilterAdapter
    // Set only in updateContentFilter. The SET_ branches of showResponse read it, so a set
    // response arriving before any updateContentFilter call would throw
    // UninitializedPropertyAccessException.
    private lateinit var contentFilterModel: ContentFilterModel
    // Both lists are replaced from the database on every reload, and their sizes drive the add
    // limits and the exit analytics.
    private var pCKeywordFilterList: ArrayList<PCKeywordFilterDBModelGOB> = ArrayList()
    private var pCURLFilterList: ArrayList<PCURLFilterDBModelGOB> = ArrayList()
    // Holds one of the two companion string constants rather than a number, and starts on the
    // keyword tab.
    private var selectedTabIndex = KEYWORD_INDEX
    // Typed Any so it can hold either a keyword or a URL rule; assigned only on the delete path
    // and read again by the DELETE_ response branches.
    private lateinit var deleteFilterList : Any
    // Becomes true when the delete dialog opens and false when an add or edit dialog opens;
    // updateToast uses it to choose the message and then clears it.
    private var isDeleteDialog = false

    // Collects attributes for the exit event; onDestroyView adds the rule counts and
    // trackScreenExit adds model and firmware before the map is sent.
    private val customAttributeMap: HashMap<String, String> = HashMap()

    // The value strings are compared with the action type the adapter passes through selPosition.
    enum class ActionFilterType(val value: String) {
        DELETE("delete"),
        EDIT("edit"),
        ADD("add")
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_content_filtering
    }

    override fun setupViews() {
        getNavigationListener().forDashboard.handleBottomBar(true)
        activity?.apply {
            findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                String.format(getString(R.string.content_filtering_rules_heading))
            findViewById<AppCompatImageView>(R.id.helpIcon)?.visibility = View.GONE
        }

        // The adapter is built before the RecyclerView lookup so it can be attached there; the
        // three click targets all route to onClick.
        keyboardsAdapter = ContentFilterAdapter(requireContext(), this, this)
        requireView().findViewById<RecyclerView>(R.id.keyboards_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = keyboardsAdapter
        }
        requireView().findViewById<TextView>(R.id.keywords_view).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.websites_view).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.content_filter_add_rule_button).setOnClickListener(this)
    }

    // The lists are reloaded from the database on every resume, so rules saved while the screen
    // was away appear.
    override fun onResume() {
        super.onResume()
        initContentFilterDBList()
        trackScreenEntry("PC_ContentFiltering_Screen_entry")
    }

    // The counts come from the lists as last loaded. They must be added before trackScreenExit,
    // because that call sends the map.
    override fun onDestroyView() {
        super.onDestroyView()
        // Add Custom events
        addEventAttributes(
            "PC_Keyword_rules",
            pCKeywordFilterList.size.toString()
        )
        addEventAttributes(
            "PC_Website_rules",
            pCURLFilterList.size.toString()
        )
        trackScreenExit("Parental_Control_Screen_exit")
    }

    // Reads both lists, then shows the selected tab's list. For example, on the website tab with
    // zero URL rules, the empty-state layout is made visible and the recycler hidden; the adapter
    // keeps its old items but they are not shown. Progress is always hidden at the end, and
    // callers that turned it on rely on this.
    private fun initContentFilterDBList() {
        pCURLFilterList = presenter.getParentalControlURLGOB(dbHelper)
        pCKeywordFilterList = presenter.getParentalControlKeywordGOB(dbHelper)
        saveLog("pCURLFilterList from DB = $pCURLFilterList")
        saveLog("pCKeywordFilterList from DB = $pCKeywordFilterList")
        if (selectedTabIndex == WEBSITE_INDEX) {
            if (pCURLFilterList.size != 0) {
                setContentFilterVisibility(View.GONE, View.VISIBLE)
                keyboardsAdapter.setItem(pCURLFilterList)
            } else {
                setContentFilterVisibility(View.VISIBLE, View.GONE)
            }
        } else {
            if (pCKeywordFilterList.size != 0) {
                setContentFilterVisibility(View.GONE, View.VISIBLE)
                keyboardsAdapter.setItem(pCKeywordFilterList)
            } else {
                setContentFilterVisibility(View.VISIBLE, View.GONE)
            }
        }
        showProgress(false)
    }

    // The first argument controls the empty-state layout and the second the recycler; every caller
    // passes one VISIBLE and one GONE.
    private fun setContentFilterVisibility(layoutVisibility: Int, recylerViewVisibility: Int) {
        requireView().findViewById<LinearLayout>(R.id.container_no_rules_added)?.visibility =
            layoutVisibility
        requireView().findViewById<RecyclerView>(R.id.keyboards_recycler_view)?.visibility =
            recylerViewVisibility
    }

    // The first view gets the select drawable and white text, the second the plain drawable and
    // theme-colored text. The reload at the end uses selectedTabIndex, so callers must set the tab
    // before calling.
    private fun changeAppTheme(selectedView: TextView, deSelectedView: TextView) {
        selectedView.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.right_rounded_app_them_background_select
        )
        selectedView.setTextColor(Color.WHITE)
        deSelectedView.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.left_rounded_app_them_background
        )
        deSelectedView.setTextColor(resources.getColor(R.color.app_theme))
        initContentFilterDBList()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.keywords_view -> {
                selectedTabIndex = KEYWORD_INDEX
                with (requireView()) {
                    changeAppTheme(
                        findViewById(R.id.websites_view),
                        findViewById(R.id.keywords_view)
                    )
                }
            }
            R.id.websites_view -> {
                with(requireView()) {
                    selectedTabIndex = WEBSITE_INDEX
                    changeAppTheme(
                        findViewById(R.id.keywords_view),
                        findViewById(R.id.websites_view)
                    )
                }
            }
            R.id.content_filter_add_rule_button -> {
                // The combined count stays 0 unless both lists are non-empty. With 30 keywords and
                // 30 URLs it is 60, which meets ADD_RULE_COUNT and shows the limit error. With 30
                // keywords and no URLs it stays 0, and the per-tab check below catches the keyword
                // limit.
                var ruleCount = 0
                if(pCKeywordFilterList.isNotEmpty() && pCURLFilterList.isNotEmpty()) {
                    ruleCount = pCKeywordFilterList.size + pCURLFilterList.size
                }
                Log.d("SPLIT", "content_filter_add_rule_button TIME" +ruleCount+"///"+pCKeywordFilterList.size+"??"+pCURLFilterList.size)
                saveLog("Add RULE COUNT = $ruleCount")
                if(ruleCount >= ADD_RULE_COUNT){
                    alertDialogErrorHandling(getString(R.string.rule_exceeds))
                }
                else if (selectedTabIndex == KEYWORD_INDEX) {
                    // Per-tab limit: a tab that already holds ADD_KEYWORD_WEBSITE_COUNT (30) rules
                    // shows an error instead of the dialog.
                    if (pCKeywordFilterList.size >= ADD_KEYWORD_WEBSITE_COUNT) {
                        alertDialogErrorHandling(getString(R.string.parental_keyword_rule_max_error_message))
                    } else {
                        addDeleteRuleFilterDialog(presenter, ActionFilterType.ADD.value)
                    }
                } else if (selectedTabIndex == WEBSITE_INDEX) {
                    if(pCURLFilterList.size >= ADD_KEYWORD_WEBSITE_COUNT){
                        alertDialogErrorHandling(getString(R.string.parental_web_rule_max_error_message))
                    }else{
                        addDeleteRuleFilterDialog(presenter, ActionFilterType.ADD.value)
                    }
                }
            }
        }
    }

    // Shows a one-button error dialog with the given message.
    private fun alertDialogErrorHandling(message: String) {
        ArrisUtils.errorDialog(
            message,
            requireContext(),
            requireContext().getString(R.string.ok)
        )
    }

    // For ADD the default empty string goes to the dialog as the item; for EDIT it is the tapped
    // row's rule. Any other action string does nothing. Each dialog opens only while the fragment
    // has an activity, and the add dialog also needs a context.
    private fun addDeleteRuleFilterDialog(presenter: ParentalControlPresenter, actionType: String, deleteFilterList: Any = ""){
        // isDeleteDialog is cleared before the add dialog opens, so a delete dialog that was
        // cancelled earlier does not carry over.
        if(actionType == ActionFilterType.ADD.value || actionType == ActionFilterType.EDIT.value){
            this.isDeleteDialog = false
            activity?.let { act ->
                context?.let { context ->
                    ContentFilteringAddRuleDialog(this, selectedTabIndex).showAddRuleDialog(act,
                        deleteFilterList,isDeleteDialog, context)
                }
            }
        }else if(actionType == ActionFilterType.DELETE.value){
            this.isDeleteDialog = true
            // Stored so that a DELETE_ response can reopen the delete dialog with the same rule.
            this.deleteFilterList = deleteFilterList
            activity?.let { ContentFilteringAddRuleDialog(this).showDeleteDialog(it, requireContext(), deleteFilterList, presenter) }
        }
    }

    override fun trackScreenEntry(name: String) {
        // Entry is recorded through the static helper with no attributes, while exit sends the
        // collected map.
        AnalyticsManager.recordEvent(analyticsManager, name)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }


    // Repeats the per-tab limit check and returns before any progress or request when the tab is
    // full. Otherwise it keeps the model for later retries and sends the current rule count of
    // that tab; for example, a keyword tab with 12 rules sends 12.
    override fun updateContentFilter(filterModel: ContentFilterModel, selectedTab: String) {
        if(selectedTab == KEYWORD_INDEX){
            if(pCKeywordFilterList.size >= ADD_KEYWORD_WEBSITE_COUNT){
                alertDialogErrorHandling(getString(R.string.parental_keyword_rule_max_error_message))
                return
            }
        }else if(selectedTab == WEBSITE_INDEX){
            if(pCURLFilterList.size >= ADD_KEYWORD_WEBSITE_COUNT){
                alertDialogErrorHandling(getString(R.string.parental_web_rule_max_error_message))
                return
            }
        }
        showProgress(true)
        this.contentFilterModel = filterModel
        // Any tab string other than KEYWORD_INDEX uses the URL list size.
        val filterRuleSize = if (selectedTab == KEYWORD_INDEX) {
            pCKeywordFilterList.size
        } else {
            pCURLFilterList.size
        }
        presenter.setAddModifyParentalFilterModel(this.contentFilterModel, filterRuleSize, selectedTab)
    }

    // Dispatches on the response type. A LoginResponse re-sends the last set request using the
    // current selectedTabIndex, re-fetches a list, or reopens the delete dialog. A String only
    // re-fetches lists, and the full-list models are saved and redrawn.
    override fun showResponse(response: Any?, apiType: String, setOperation: String) {
        Log.d("COntetnfiltering - Keyword", " respon: $response//$apiType")
        saveLog("$response" + "apiTYpe=$apiType")
        if (response is LoginResponse) {
            when(apiType){
                "SET_PARENTAL_CONTROL_URL_LIST" -> {
                    presenter.setAddModifyParentalFilterModel(contentFilterModel, pCURLFilterList.size, selectedTabIndex)
                }

                "SET_PARENTAL_CONTROL_KEYWORD_LIST" -> {
                    presenter.setAddModifyParentalFilterModel(contentFilterModel, pCKeywordFilterList.size, selectedTabIndex)
                }
                "GET_PARENTAL_CONTROL_URL_LIST" -> {
                    presenter.getParentURLFilterAll()
                }
                "GET_PARENTAL_CONTROL_KEYWORD_LIST" -> {
                    presenter.getParentKeywordFilterAll()
                }
                "DELETE_PARENTAL_CONTROL_URL_LIST" -> {
                    activity?.let { ContentFilteringAddRuleDialog(this).showDeleteDialog(it, requireContext(), deleteFilterList, presenter) }
                }
                "DELETE_PARENTAL_CONTROL_KEYWORD_LIST" -> {
                    activity?.let { ContentFilteringAddRuleDialog(this).showDeleteDialog(it, requireContext(), deleteFilterList, presenter) }
                }
            }
        }else if(response is String) {
            Log.d("COntetnfiltering - Keyword", " syrng: ")
            when(apiType){
                "GET_PARENTAL_CONTROL_URL_LIST" -> {
                    presenter.getParentURLFilterAll()
                }
                "GET_PARENTAL_CONTROL_KEYWORD_LIST" -> {
                    presenter.getParentKeywordFilterAll()
                }
            }
        }else {
            if(response is ParentKeywordFilterAllModel) {
                showProgress(false)
                val pcKeywordFilter = response.parentKeyWordFilter
                // A SessionTimeout or SessionInvalid status, in any letter case, triggers a
                // re-login instead of a save. Under RAT_LCA access this happens only when the
                // stored CLOUD_TYPE equals the compared value; otherwise getLCARATLogin gets the
                // same apiType.
                if (!response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))) {
                    if(NetworkUtil.getAccessType() == AccessType.RAT_LCA){
                        if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "") == "MEGHA") {
                            presenter.ratLogin("getNetworkIpAll")
                        }
                    }else{
                        presenter.getLCARATLogin(apiType)
                    }
                } else {
                    saveLog("pcKeywordFilter: $pcKeywordFilter")
                    // A null list leaves the database untouched and shows no toast; only the
                    // progress indicator is hidden.
                    if (pcKeywordFilter != null) {
                        // The list is saved before it is read back, so the reload and the redraw
                        // show the server's list.
                        presenter.saveParentalControlKeywordFilterGOB(pcKeywordFilter, dbHelper)
                        pCKeywordFilterList = presenter.getParentalControlKeywordGOB(dbHelper)
                        Log.d("GOBPARENTALCONTROL - kayeowrd", " parentalControlKeywordFilterList: ${pCKeywordFilterList.size}")
                        updateToast()
                        initContentFilterDBList()
                    }
                }
            }else if(response is ParentURLFilterAllModel){
                showProgress(false)
                val pcURLFilter = response.parentURLFilter
                // Same session handling as the keyword branch, applied to the URL response.
                if (!response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))) {
                    if(NetworkUtil.getAccessType() == AccessType.RAT_LCA){
                        if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "") == "MEGHA") {
                            presenter.ratLogin("getNetworkIpAll")
                        }
                    }else{
                        presenter.getLCARATLogin(apiType)
                    }
                } else {
                    saveLog("pcURLFilter: $pcURLFilter")
                    if (pcURLFilter != null) {
                        // Same save, read-back and redraw order as the keyword branch, for URL
                        // rules.
                        presenter.saveParentalControlURLFilterGOB(pcURLFilter, dbHelper)
                        pCURLFilterList = presenter.getParentalControlURLGOB(dbHelper)
                        Log.d("GOBPARENTALCONTROL", " parentalControlURLFilterList: ${pCURLFilterList.size}")
                        updateToast()
                        initContentFilterDBList()
                    }
                }
            }
        }
    }

    // Shows the remove message after a delete dialog and clears the flag; every other successful
    // fetch shows the add message.
    private fun updateToast() {
        if(isDeleteDialog){
            Toast.makeText(context,getString(R.string.rule_remove),Toast.LENGTH_LONG).show()
            isDeleteDialog = false
        }else {
            Toast.makeText(context,getString(R.string.rule_add),Toast.LENGTH_LONG).show()
        }

    }

    // Adapter row callback; the type string must match an ActionFilterType value, or nothing
    // opens.
    override fun selPosition(filterList: Any, type: String) {
        addDeleteRuleFilterDialog(presenter, type, filterList)
    }

    // Every error, whatever its tag or code, hides progress and shows the same failure toast.
    override fun showErrorResponse( response: String,  apiTag: String,  errorCode: String) {
        showProgress(false)
        Toast.makeText(context,getString(R.string.failed_response),Toast.LENGTH_LONG).show()
    }

    /**
     * add Event Attributes
     */
    override fun addEventAttributes(key: String, value: String) {
        // A later write with the same key replaces the earlier value.
        customAttributeMap[key] = value
    }

    override fun updateEventAttributes() {
        // These two are added on each exit, after the rule counts from onDestroyView.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    private fun saveLog(text: String){
        // Logs under the fragment's short tag with a fixed category, so both rule lists and every
        // response appear in one log stream.
        ArrisLog.saveLog(TagUtil.shortFrom(this), "ContentFilterResponse", text)
    }

    // This and the following empty overrides satisfy the view interfaces for calls this screen has
    // no use for.
    override fun updateFingInfo(fingDeviceDB: FingDeviceDB) {

    }

    override fun updateProfileModel(profileName: String) {

    }

    override fun pauseProfile() {

    }

    override fun uiChanges(s: String) {

    }

    override fun updateTrustedFilter(list: java.util.ArrayList<DeviceInfoDB>) {

    }

    override fun updateHitCount(mac: String) {

    }

    override fun showApiResponse(response: Any) {

    }

    override fun trackScreenHelp(name: String) {

    }

    override fun pauseInternetForAllDevices() {

    }

    override fun getAllFingDevices(): MutableList<FingDeviceDB> {
        // Returns a new empty list because this screen shows no devices.
        return ArrayList()
    }

    override fun getDBHHelper(): DBHelper {
        // Gives the presenter and dialogs the database helper the base fragment holds.
        return dbHelper
    }

    companion object {
        /**
         * The tab strings are also what the dialog and the presenter receive as the selected tab.
         */
        const val KEYWORD_INDEX = "KEYWORD_INDEX"
        const val WEBSITE_INDEX = "WEBSITE_INDEX"
        /**
         * Combined rule limit checked by the add button, alongside the per-tab limit of 30.
         */
        const val ADD_RULE_COUNT = 60
        const val ADD_KEYWORD_WEBSITE_COUNT = 30
    }


}
