/*
 * Asks the user to confirm a factory reset during migration, with the help icon hidden. Proceed
 * asks the presenter to show the factory-reset process, while cancel and the back icon both return
 * through the activity's back handling. The remaining MigrationView callbacks are empty, so this
 * screen shows no errors and records no analytics events. getDBHelper exposes the base fragment's
 * dbHelper to callers of the view interface.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.view.View
import androidx.appcompat.widget.AppCompatButton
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
import com.calbevel.sbc.utils.UiUtils

@MvpContract(
    model = MigrationModel::class,
    presenter = MigrationPresenter::class, screenMapEntry = ScreenMapLogin::class
)
class FactoryResetRequiredFragmentGOB :
    MvpBaseFragment<MigrationModel, MigrationView, MigrationPresenter>(), View.OnClickListener,
    MigrationView {
    override fun layoutResId(): Int = R.layout.fragment_required_factory_reset_gob

    /**
     * All three clickable views share this fragment as their listener.
     */
    override fun setupViews() {
        val needHelp: AppCompatImageView = requireView().findViewById(R.id.need_help)
        needHelp.visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_proceed).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(this)
    }

    override fun showError() {
    }

    /**
     * Returns the helper held by MvpBaseFragment.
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
     * The keyboard is hidden on every click before the id is matched.
     */
    override fun onClick(v: View) {
        activity?.let {
            UiUtils.hideKeyboard(it)
        }
        when (v.id) {
            // Cancel and back share one branch, so both leave the screen the same way.
            R.id.btn_cancel, R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }

            // This is the only path forward from this screen, and the presenter decides the next
            // screen.
            R.id.btn_proceed -> {
                presenter.showFactoryResetProcess()
            }

            else -> {}
        }
    }

    /**
     * Left empty, so error details sent to this view are not displayed.
     */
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
