/*
 * Shows the welcome screen, sends analytics events on entry and exit, and moves to the permission
 * screen when the start button is tapped. setupViews sends the entry event and registers this
 * fragment as the button's click listener. onDestroyView sends the exit event. Both tracking
 * methods refresh the shared attribute map before sending it, so each event carries the current
 * model and firmware values. Tapping start sets a launch flag before navigation runs.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.view.View
import android.widget.Button

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.WelcomeScreenModel
import com.calbevel.sbc.mvp.presenter.WelcomeScreenPresenter
import com.calbevel.sbc.mvp.view.WelcomeScreenView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.WelcomeScreen
import com.calbevel.sbc.utils.ArrisUtils

@MvpContract(screenMapEntry = WelcomeScreen::class,
        model = WelcomeScreenModel::class,
        presenter = WelcomeScreenPresenter::class)
class WelcomeScreenFragment : MvpBaseFragment<WelcomeScreenModel, WelcomeScreenView, WelcomeScreenPresenter>(), WelcomeScreenView {

    /**
     * Entry and exit tracking share this map. Keys are overwritten rather than added, so it holds
     * only the attributes set in updateEventAttributes.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun setupViews() {
        trackScreenEntry("Get_Started_entry")

        // The non-null assertion requires that setupViews runs only after the fragment's view
        // exists.
        view!!.findViewById<Button>(R.id.btn_start_welcome).setOnClickListener(this)
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event is sent after the view is torn down. This works because it reads only the
        // attribute map and the analytics manager, not any view.
        trackScreenExit("Get_Started_exit")
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.btn_start_welcome -> {
                // The flag is set before the permission screen is loaded.
                ArrisApplication.launchOnBoard = true
                navigationListener.forAuth.loadFragment(PermissionManagerFragment(), true)
            }
        }

    }

    override fun bluetoothStateConnected() {
    }

    override fun handleGenericError() {
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_welcome_screen
    }
}
