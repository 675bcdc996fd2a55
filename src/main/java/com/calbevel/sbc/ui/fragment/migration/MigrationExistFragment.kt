/*
 * Presents a migration screen whose main button leads to one of two sign-in fragments, chosen by
 * device type. setupViews registers this fragment as the click listener and may swap the header
 * image. onClick then routes each tap by view id to back navigation, the help dialog or sign-in.
 * Entry, help and exit events all take one path: updateEventAttributes writes model and firmware
 * into customAttributeMap, then the whole map is sent under the event name. Entries are
 * overwritten but never removed, so an attribute added by a tap is still sent with later events.
 */
package com.calbevel.sbc.ui.fragment.migration

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.presenter.migration.MigrationPresenter
import com.calbevel.sbc.mvp.view.migration.MigrationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.authentication.LCASignInFragment
import com.calbevel.sbc.ui.fragment.authentication.SignInPasswordFragmentGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

@MvpContract(model = MigrationModel::class, presenter = MigrationPresenter::class)
class MigrationExistFragment : MvpBaseFragment<MigrationModel, MigrationView, MigrationPresenter>(),
    View.OnClickListener, MigrationView {

    /**
     * Shared by every event this fragment tracks. After a migrate tap, the exit event also carries
     * the button label, since nothing clears the map.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int {
        return R.layout.fragment_migration_exist
    }

    override fun setupViews() {

        trackScreenEntry("Migrate_Existing_App_Screen_entry")

        requireView().findViewById<Button>(R.id.btn_migrate_app).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        // ContextCompat.getDrawable builds a drawable from a color resource here. If the fragment
        // has no context, let yields null and the background is cleared.
        requireView().findViewById<Button>(R.id.btn_migrate_app).background = context?.let {
            ContextCompat.getDrawable(
                it, R.color.white
            )
        }

        // Models that support migration show the migration image
        if (ArrisUtils.isMigrationSupported(ArrisUtils.getRouterSelectedModel())) {
            // The safe call skips the image swap if the view lookup returns null.
            requireView().findViewById<AppCompatImageView>(R.id.migration_layout)
                ?.setImageResource(R.drawable.ic_max_migrate_exist)
        }

    }

    /**
     * Runs before each tracked event, so model and firmware reflect their values at send time, not
     * at fragment creation.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking share this body. The event name is the only thing that
     * differs, and each sends the full accumulated map.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sent after the superclass tears down the view. Tracking uses only the analytics manager
        // and the map, not the view.
        trackScreenExit("Migrate_Existing_App_Screen_exit")
    }

    /**
     * This and the other empty MigrationView callbacks below do nothing when the presenter calls
     * them.
     */
    override fun handleButtonVisible(
        retryName: String,
        isVisibleRetry: Boolean,
        troubleShootName: String,
        isVisibleTroubleShoot: Boolean
    ) {
    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    override fun errorDetail(
        title: String,
        troubleShootSteps: List<String>?,
        desc: String,
        errorCode: String,
        listTroubleShootDescription: String,
        stage: TroubleshootSteps?,
        helpUrl: String,
        modem: String?
    ) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }

            R.id.need_help -> {
                trackScreenHelp("Migrate_Existing_App_Screen_help")
                val helpDialog =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mAppMigrationInformation)
                val ft = childFragmentManager.beginTransaction()
                helpDialog.show(ft, HelpDialogFragment::class.java.name)
            }

            R.id.btn_start_install -> {
                showProgress(true)
            }

            R.id.btn_migrate_app -> {

                // The label is read from the button at tap time and stored before navigating away.
                addEventAttributes(
                    "Select_Migrate_To_New_App_Screen",
                    requireView().findViewById<Button>(R.id.btn_migrate_app).text.toString()
                )
                var signInFragment: DaggerFragment
                // Puma6 devices get LCASignInFragment and every other device gets
                // SignInPasswordFragmentGOB. Both are held as DaggerFragment for the single
                // loadFragment call.
                if (ArrisUtils.isPuma6Device()) {
                    signInFragment = LCASignInFragment()
                } else {
                    signInFragment = SignInPasswordFragmentGOB()
                }
                navigationListener.migrationNavigationListener.loadFragment(signInFragment, true)
            }

        }
    }


    override fun showError() {
    }

    override fun showLCAPasswordAlert() {
    }

    override fun homeScreenNavigation() {
    }

    override fun uiChanges(enable: Boolean) {
    }
}
