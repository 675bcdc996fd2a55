/*
 * Shows how to reach the gateway's local web interface. One button opens the gateway's login page
 * in a browser, and the screen lists the username and the saved password, which a copy button puts
 * on the clipboard. setCommonView reads both values from Hawk and stores the password in a field
 * that the copy branch of onClick reads. On Puma6 devices the root page opens instead and the
 * username shown is "admin" rather than the stored email. The analytics and model-specific
 * callbacks here are empty.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NavigationDrawerModel::class, presenter = NavigationDrawerPresenter::class, screenMapEntry = NavigationDrawerFragment::class)
class GOBWebInterfaceFragment : MvpBaseFragment<NavigationDrawerModel, NavigationDrawerView, NavigationDrawerPresenter>(), NavigationDrawerView {

    /**
     * Filled from "KEY_LCA_PASSWORD" in setCommonView; if that key is absent it stays empty and
     * the copy button does nothing.
     */
    var password = ""


    /**
     * Both buttons are given this fragment as their listener at the end of setCommonView.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_launch_web_gui -> {
                // Puma6 devices serve the web UI from the root page
                var url = "http://192.168.0.1/login.php"
               // Other devices open the login page path on the same local address.
               if (ArrisUtils.isPuma6Device()) {
                   url = "http://192.168.0.1"
               }
                val launchBrowserIntentOnboarding = Intent(Intent.ACTION_VIEW)
                launchBrowserIntentOnboarding.data = Uri.parse(url)
                // Hands the address to whatever app handles ACTION_VIEW for it.
                startActivity(launchBrowserIntentOnboarding)
            }
            R.id.imageButtonCopy -> {
                if (password.isNotEmpty()) {
                    copyPassword(password)
                }
            }
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_web_interface_layout



    /**
     * Only triggers the presenter; the views themselves are filled in setCommonView.
     */
    override fun setupViews() {
        presenter.updateView()
    }

    override fun setOnClickListener() {
    }

    /**
     * Sets the toolbar title and hides the help and notification icons. It then styles the launch
     * button with the semibold font, purple text and letter spacing, and fills in the two
     * credential lines.
     */
    override fun setCommonView() {
        if (activity != null) {
            requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text = getString(R.string.web_gui_access)
            requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
            requireActivity().findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.btn_launch_web_gui).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_launch_web_gui).setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btn_launch_web_gui).letterSpacing = 0.074f
        // The username line is written only when an email is stored; on Puma6 devices it shows
        // "admin" in its place.
        if (Hawk.get<String>("KEY_EMAIL_ID") != null) {
            var username = Hawk.get<String>("KEY_EMAIL_ID")
            if (ArrisUtils.isPuma6Device())
                username = "admin"
            requireView().findViewById<AppCompatTextView>(R.id.web_gui_username).text = "${getString(R.string.username)} $username"
        }
        // The password read here is used both for the displayed line and for the copy button.
        if (Hawk.contains("KEY_LCA_PASSWORD")) {
            password = Hawk.get<String>("KEY_LCA_PASSWORD")
            requireView().findViewById<AppCompatTextView>(R.id.web_gui_password).text = "${getString(R.string.password)} $password"
        }
        requireView().findViewById<Button>(R.id.btn_launch_web_gui).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageButtonCopy).setOnClickListener(this)
    }

    /**
     * Puts the password on the primary clip under the label "password", then confirms with an
     * errorDialog showing the password_copy string. The dialog is skipped when no context is
     * attached.
     */
    private fun copyPassword(password: String) {
        val clipboard: ClipboardManager = getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("password", password)
        clipboard.setPrimaryClip(clip)
        getContext()?.apply {
            val error = AlertDialogUtil()
            error.errorDialog(getString(R.string.password_copy), this, false)
        }
    }

    /**
     * This screen tracks no events, so the analytics hooks and the model-specific callbacks below
     * are empty.
     */
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(name: String?) {

    }

    override fun trackScreenExit(name: String?) {
    }

    override fun trackScreenHelp(name: String?) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun updateEventAttributes() {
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

    override fun updateSB6121ModemViews() {
    }

    override fun showResponse(response: Any?, apiType: String) {
        // nothing to do here
    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // nothing to do here
    }


}
