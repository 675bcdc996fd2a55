/*
 * Presents an install-selection screen with three routes: sign-in through the navigation listener,
 * MigrationExistFragment, or the help dialog. The product model given to the constructor decides
 * whether setupViews swaps in the migration image. It is written to the saved-state bundle and
 * read back in onCreate. Analytics work as a shared map: updateEventAttributes refreshes model and
 * firmware, then the map is sent with the event name. Map entries are never removed, so the
 * install button label, once added, rides along with the later exit event.
 */
package com.calbevel.sbc.ui.fragment.migration

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.migration.MigrationModel
import com.calbevel.sbc.mvp.presenter.migration.MigrationPresenter
import com.calbevel.sbc.mvp.view.migration.MigrationView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

@MvpContract(model = MigrationModel::class, presenter = MigrationPresenter::class)
class MigrationInstallFragment(productModel: String = "") :
    MvpBaseFragment<MigrationModel, MigrationView, MigrationPresenter>(),
    View.OnClickListener, MigrationView {

    private var customAttributeMap = HashMap<String, String>()
    /**
     * Set in init from the constructor argument and kept across recreation; it decides whether the migration image is
     * shown.
     */
    var productModel = ""

    /**
     * The constructor defaults to an empty string. A fragment built without an argument starts
     * with "" until onCreate restores a saved value.
     */
    init {
        this.productModel = productModel
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_migration_install
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. The safe calls leave the constructor value in place when
        // there is no bundle or no "productModel" key, for example on first creation.
        savedInstanceState?.getString("productModel")?.let { productModel = it }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads, so renaming one without the other loses the value
        // on recreation.
        outState.putString("productModel", productModel)
    }

    override fun setupViews() {
        trackScreenEntry("Install_Selection_Screen_entry")

        requireView().findViewById<Button>(R.id.btn_start_install).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.app_previously_install).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)

        // Models that support migration show the migration image
        if (ArrisUtils.isMigrationSupported(productModel)) {

            // Only the image is changed. When the model is unsupported, the layout's own image
            // stays.
            requireView().findViewById<AppCompatImageView>(R.id.app_previously_install_img)
                ?.setImageResource(R.drawable.ic_max_migrate_exist)

        }

    }

    /**
     * Called before every tracked event, so model and firmware always reflect their current values
     * when sent.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking share this body, refreshing the shared attributes and sending
     * the whole map under the given name.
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
        // Tracked after super.onDestroyView. It uses only the analytics manager and the map, never
        // the destroyed view.
        trackScreenExit("Install_Selection_Screen_exit")
    }

    /**
     * This and the other empty MigrationView callbacks here do nothing when invoked.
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

            R.id.app_previously_install -> {
                // A fresh MigrationExistFragment is built with no arguments each time, and no
                // product model is passed to it.
                navigationListener.migrationNavigationListener.loadFragment(MigrationExistFragment(),
                    true)
            }

            R.id.need_help -> {
                trackScreenHelp("Install_Selection_Screen_help")
                val helpDialog = HelpDialogFragment.newInstance(CommonWebPageUrls.mAppMigrationInformation)
                val ft = childFragmentManager.beginTransaction()
                helpDialog.show(ft, HelpDialogFragment::class.java.name)
            }

            R.id.btn_start_install -> {
                // Records the button's current label under this key before asking the navigation
                // listener to show sign-in.
                addEventAttributes("Select_Install_Selection_Screen",requireView().findViewById<Button>(R.id.btn_start_install).text.toString())
                navigationListener.migrationNavigationListener.showSignIn()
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
