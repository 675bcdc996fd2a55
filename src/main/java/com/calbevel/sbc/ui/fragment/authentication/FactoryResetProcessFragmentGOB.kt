/*
 * Shows the factory-reset process step of the migration flow, with the help icon hidden and
 * listeners on the back icon and continue button. Continue sends Puma6 devices to sign-in through
 * the migration navigation listener and asks the presenter to start onboarding for all other
 * devices. Most MigrationView callbacks are left empty here, so this screen records no analytics
 * events and shows no errors. getDBHelper hands the base fragment's dbHelper to callers of the
 * view interface.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.presenter.migration.MigrationPresenter
import com.calbevel.sbc.mvp.view.migration.MigrationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapLogin
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils

@MvpContract(
    model = MigrationModel::class,
    presenter = MigrationPresenter::class, screenMapEntry = ScreenMapLogin::class
)
class FactoryResetProcessFragmentGOB :
    MvpBaseFragment<MigrationModel, MigrationView, MigrationPresenter>(), View.OnClickListener,
    MigrationView {
    override fun layoutResId(): Int = R.layout.fragment_factory_reset_process_gob

    /**
     * The fragment itself handles both clicks, and onClick routes them by view id.
     */
    override fun setupViews() {
        val needHelp: AppCompatImageView = requireView().findViewById(R.id.need_help)
        needHelp.visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener(this)
    }

    override fun showError() {
    }

    /**
     * Returns the helper held by MvpBaseFragment, so callers share the fragment's database access.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    override fun showLCAPasswordAlert() {

    }

    override fun updateBOBAWOBAViews() {

    }

    override fun updateSB8300ModemViews() {

    }

    override fun updateModemSB33Views() {

    }

    override fun homeScreenNavigation() {

    }

    /**
     * Left empty, so no event attributes are collected on this screen.
     */
    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenEntry(name: String?) {

    }

    override fun trackScreenExit(name: String?) {

    }

    override fun trackScreenHelp(name: String?) {

    }

    /**
     * The keyboard is hidden before the id is checked, so this happens for every click, including
     * unmatched ids.
     */
    override fun onClick(v: View) {
        activity?.let {
            UiUtils.hideKeyboard(it)
        }
        when (v.id) {
            R.id.btn_continue -> {
                // Writes a log entry before routing, whichever path follows.
                ArrisLog.saveLog(TagUtil.shortFrom(this), "Continue_CLicked", "OnBoarding Started")
                // Puma6 devices skip presenter onboarding and go straight to sign-in.
                if (ArrisUtils.isPuma6Device()) {
                    navigationListener.getMigrationNavigationListener().showSignIn()
                } else {
                    presenter.showOnBoarding()
                }
            }

            R.id.ic_back_icon -> {
                // Back is delegated to the activity's own back handling.
                activity?.onBackPressed()
            }

            else -> {}
        }
    }

    override fun errorDetail(
        title: String,
        errorDescriptionList: List<String>?,
        desc: String,
        errorCode: String,
        listTroubleShootDescription: String,
        steps: TroubleshootSteps?,
        helpUrl: String,
        subtitle: String?,
    ) {

    }

    override fun displayPasswordError(errorMessage: String) {

    }

    override fun handleButtonVisible(
        retryName: String,
        showRetry: Boolean,
        troubleShootName: String,
        showTroubleShoot: Boolean,
    ) {
    }

    override fun uiChanges(visible: Boolean) {}
}
