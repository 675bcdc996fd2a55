/*
 * Shows the signed-in user's account details: the full name and email kept in Hawk storage are
 * copied into two text fields, and the screen offers sign-out and back buttons. setupViews fills
 * the fields and asks the presenter to update the view. It also calls getAwsUserDetails when the
 * stored first name is missing, empty or "NA", and showResponse later rewrites the name field from
 * storage. setCommonView, not the empty setOnClickListener, wires both buttons to onClick. One
 * attribute map, filled with model and firmware values, is sent with both the entry event from
 * setupViews and the exit event from onDestroyView.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.presenter.navigationdrawer.NavigationDrawerPresenter
import com.calbevel.sbc.mvp.view.navigationdrawer.NavigationDrawerView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.NavigationDrawerFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk

@MvpContract(
    screenMapEntry = NavigationDrawerFragment::class,
    model = NavigationDrawerModel::class,
    presenter = NavigationDrawerPresenter::class
)
class GOBAccountDetailsFragment :
    MvpBaseFragment<NavigationDrawerModel, NavigationDrawerView, NavigationDrawerPresenter>(),
    NavigationDrawerView {
    /**
     * Shared by the entry and exit events; each put overwrites the value under that key, and the
     * map is never cleared in this class.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int {
        return R.layout.fragment_account_details_gob
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSignOut -> {
                UserDetailsUtils.clearUserSession(activity)
            }
            R.id.ic_back_icon -> {
                requireActivity().onBackPressed()
                hideKeyBoard()
            }
        }
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus; when
     * nothing is focused there is no token to use, so nothing happens.
     */
    private fun hideKeyBoard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (requireActivity().currentFocus != null) {
            imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
        }
    }

    override fun setupViews() {
        val dashboardNavigationListener = getNavigationListener().getForDashboard()
        dashboardNavigationListener.handleBottomBar(true)
        // The name is shown only when both keys exist; for example "Ann" and "Lee" give "Ann Lee".
        // If either key is missing, the field keeps its layout text.
        if (Hawk.contains("AUTH_NAME") && Hawk.contains("AUTH_FAMILY_NAME")) {
            val name: String = Hawk.get<String>("AUTH_NAME", "")
            val lName: String = Hawk.get<String>("AUTH_FAMILY_NAME", "")
            val fullName: String = "$name $lName"
            requireView().findViewById<EditText>(R.id.etFullName).setText(fullName)
        }
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            requireView().findViewById<EditText>(R.id.etAccountDetailEmail).setText(Hawk.get<String>("KEY_LCA_EMAIL_ID", ""))
        }
        requireView().findViewById<TextView>(R.id.title_text)
            .setText(getString(R.string.account_details_dashboard))
        presenter.updateView()
        // Fetch the user details when no usable name is stored yet
        if (Hawk.get<String>("AUTH_NAME").isNullOrEmpty() || Hawk.get<String>(
                "AUTH_NAME",
                ""
            ) == "NA"
        ) {
            presenter.getAwsUserDetails()
        }
        trackScreenEntry("AccountDetail_Screen_entry")
    }

    override fun updateModemSB33Views() {

    }

    override fun updateSB6121ModemViews() {

    }

    override fun updateSB6141ModemViews() {

    }

    override fun updateSB6183ModemViews() {

    }

    override fun updateSB6183BlackModem() {

    }

    override fun updateSB6183WhiteModem() {

    }

    override fun updateSB6190ModemViews() {

    }

    override fun updateSB6190BlackModem() {

    }

    override fun updateSB6190WhiteModem() {

    }

    override fun updateSB8200ModemViews() {

    }

    override fun updateSBV2402ModemViews() {

    }

    override fun updateSBV3202ModemViews() {

    }

    override fun updateG34RouterViews() {

    }

    override fun updateG36RouterViews() {

    }

    override fun updatePuma6RouterViews() {

    }

    override fun updateT25ModemViews() {

    }

    /**
     * Only this model hook restyles anything here: the sign-out button gets a semibold font, the
     * purple color and 0.074 letter spacing, while the other model hooks above are empty.
     */
    override fun updateSB8300ModemViews() {
        requireView().findViewById<Button>(R.id.btnSignOut)
            .setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold))
        requireView().findViewById<Button>(R.id.btnSignOut).setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btnSignOut).letterSpacing = 0.074f
    }

    override fun setCommonView() {
        // The toolbar views belong to the host activity, so they are changed only while one is
        // attached: the title is blanked and three toolbar icons are hidden.
        if (activity != null) {
            requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text = ""
            requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).visibility =
                View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_remote_lca).visibility =
                View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
                View.GONE
        }
        requireView().findViewById<Button>(R.id.btnSignOut).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ic_back_icon).setOnClickListener(this)
    }

    override fun setOnClickListener() {}

    /**
     * Ignores response and apiType and rereads the stored name; the field is filled whenever
     * AUTH_NAME is present, so a missing family name gives "Ann " with a trailing space.
     */
    override fun showResponse(response: Any?, apiType: String) {
        if (Hawk.get<Any>("AUTH_NAME") != null && requireView().findViewById<EditText>(R.id.etFullName) != null) {
            val name: String = Hawk.get<String>("AUTH_NAME", "")
            val lName: String = Hawk.get<String>("AUTH_FAMILY_NAME", "")
            val fullName: String = "$name $lName"
            requireView().findViewById<EditText>(R.id.etFullName).setText(fullName)
        }
    }

    /**
     * On error only the progress indicator is turned off; the name field keeps whatever setupViews
     * put there.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        showProgress(false)
    }

    override fun onStop() {
        super.onStop()
        hideKeyBoard()
    }

    /**
     * Refreshes the model and firmware values in the shared map before each event is recorded.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics());
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics());
    }

    override fun addEventAttributes(key: String, value: String) {
        this.customAttributeMap.put(key, value)
    }

    /**
     * Entry and exit both send the whole map, so the exit event carries the same attributes as
     * entry plus any added since.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {}
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    /**
     * Records the exit event as the view is torn down; the map sent still holds the attributes
     * gathered during the screen's life.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ArrisUtils.resetBannerFlags()
        trackScreenExit("AccountDetail_Screen_exit")
    }
}
