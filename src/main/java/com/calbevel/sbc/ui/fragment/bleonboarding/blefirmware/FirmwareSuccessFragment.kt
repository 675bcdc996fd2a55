/*
 * Shows the "firmware up to date" step of Bluetooth onboarding in one of two layouts, and fills it
 * from two callbacks that the presenter sends back. setupViews picks the layout from the shared
 * StateManagerConstants flags: the double include when is_OBA_Completed is set, the single include
 * otherwise. It then asks the presenter for screen details and the current firmware version, with
 * the progress indicator showing until a result or an error arrives. The presenter calls
 * currentFirmwareVersion with the version text and uiChanges with the configured title, subtitle
 * and image. Bluetooth loss, whether reported by a callback or found in onResume, is passed to the
 * presenter at most once through mIsAlreadyHandled.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware

import android.bluetooth.BluetoothAdapter
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareSuccessModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.FirmwareSuccessPresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.FirmwareSuccessView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.FirmwareSuccess
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/* FirmwareSuccess Screens*/
@MvpContract(
    model = FirmwareSuccessModel::class,
    presenter = FirmwareSuccessPresenter::class,
    screenMapEntry = FirmwareSuccess::class
)
/**
 * The generic arguments bind this view to its model and presenter, and the MvpContract annotation
 * names the same classes plus the screen map entry.
 */
class FirmwareSuccessFragment : MvpBaseFragment<FirmwareSuccessModel, FirmwareSuccessView, FirmwareSuccessPresenter>(), FirmwareSuccessView {
    override fun layoutResId(): Int {
        return R.layout.fragment_firmware_success
    }

    /**
     * Guard shared by bluetoothdisable, errorGATTDisconnected and onResume, so only the first
     * disconnect report reaches the presenter. It is private and nothing in this class sets it
     * back to false, so it stays true for the life of this instance.
     */
    private var mIsAlreadyHandled: Boolean = false;
    override fun setupViews() {
        val helpImage:AppCompatImageView? = requireView().findViewById(R.id.txtNeedHelp)
        helpImage!!.setOnClickListener(this)
        Log.d("setUPView:::", "FirmwareSuccessFragment")
        LoggerUtil.loggerResponse("loadFragment", "FirmwareSuccessFragment")
        // Reports this screen to the onboarding navigation listener as both the current and the
        // last fragment; the listener receives new instances, not this one.
        this.navigationListener.getOnboardingNavigationListener()
            .setCurrentFragment(FirmwareSuccessFragment())
        this.navigationListener.getOnboardingNavigationListener()
            .handleLastFragment(FirmwareSuccessFragment())
        // Continue only moves on when the GATT flag is set and a Bluetooth adapter exists and is
        // enabled. If getDefaultAdapter returns null, as on a device without Bluetooth, it goes to
        // the disconnect error instead.
        if (requireView().findViewById<Button?>(R.id.btnContinue) != null) {
            requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener {
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (StateManagerConstants.isGATConnected && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled) {
                    presenter?.handleNavigation()
                } else {
                    presenter?.errorGATTDisconnected()
                }
            }
        }

        // With onboarding already completed, the double include, its indicator icon and the
        // satellite detail request are used. Otherwise the single include, indicator_icon_single
        // and getOnBoardingDetails are used. Both requests pass the same screen name.
        if (StateManagerConstants.is_OBA_Completed) {
            var titleSetText = getString(R.string.title_satellite_up_to_date)
            // When isFirmwareSuccessNavigation is set, title_max_upto_date replaces the default
            // title in either branch.
            if (StateManagerConstants.isFirmwareSuccessNavigation) {
                titleSetText = getString(R.string.title_max_upto_date)
            }
            if (requireView().findViewById<View?>(R.id.title_text) != null) {
                val titleText: TextView = requireView().findViewById(R.id.title_text)
                titleText.text = titleSetText

            }
            if (requireView().findViewById<View?>(R.id.include_double) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_double)
                includeDouble.visibility = VISIBLE
            }
            if (requireView().findViewById<View?>(R.id.include_single) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_single)
                includeDouble.visibility = GONE
            }

            if (requireView().findViewById<AppCompatImageView?>(R.id.indicator_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                    .setImageResource(R.drawable.ic_router_checked)
            }
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_SYSTEM_UPTO_DATE)
        } else {
            var titleSetText = getString(R.string.title_text_max_is_upto_date_screen)
            if (StateManagerConstants.isFirmwareSuccessNavigation) {
                titleSetText = getString(R.string.title_max_upto_date)
            }
            if (requireView().findViewById<View?>(R.id.title_text) != null) {
                val titleText: TextView = requireView().findViewById(R.id.title_text)
                titleText.text = titleSetText
            }
            if (requireView().findViewById<View?>(R.id.include_double) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_double)
                includeDouble.visibility = GONE
            }
            if (requireView().findViewById<View?>(R.id.include_single) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_single)
                includeDouble.visibility = VISIBLE
            }

            if (requireView().findViewById<AppCompatImageView?>(R.id.indicator_icon_single) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)
                    .setImageResource(R.drawable.ic_router_checked)
            }

            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SYSTEM_UPTO_DATE)
        }
        // Progress stays visible until currentFirmwareVersion or one of the disconnect handlers
        // hides it. The firmware request is sent last, after the layout is chosen.
        showProgress(true)
        getCurrentFirmware()
    }

    override fun getCurrentFirmware() {
        presenter?.getCurrentFirmware()
    }

    /**
     * Passes the characteristic and data to the presenter, which handles the version read.
     */
    override fun fetchCurrentFirmwareVersion(charStic: String, data: String) {
        presenter?.fetchCurrentFirmwareVersion(charStic, data)
    }

    /**
     * These contract hooks have empty bodies here, so calling them has no effect.
     */
    override fun addEventAttributes(key: String, value: String) {

    }

    override fun updateEventAttributes() {

    }

    /**
     * The if expression both sets the layout visibility again and yields the description. Each
     * branch ends in String.format, and that result becomes getMessageVal. For example, with
     * is_OBA_Completed true and isFirmwareSuccessNavigation false, versionDetail fills
     * firmware_version_sucees_extender and the title becomes title_satellite_up_to_date. With both
     * flags false, only firmware_version_sucees is used and the title is left as it is.
     */
    override fun currentFirmwareVersion(versionDetail: String) {
        showProgress(false)
        val getMessageVal = if (StateManagerConstants.is_OBA_Completed) {

            // This is for Extender Completed String
            if (requireView().findViewById<View?>(R.id.include_double) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_double)
                includeDouble.visibility = VISIBLE
            }
            if (requireView().findViewById<View?>(R.id.include_single) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_single)
                includeDouble.visibility = GONE
            }

            if (requireView().findViewById<AppCompatImageView?>(R.id.indicator_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                    .setImageResource(R.drawable.ic_router_checked)
            }
            // Sets the title again here because this callback can arrive after uiChanges has
            // replaced it.
            if (!StateManagerConstants.isFirmwareSuccessNavigation) {
                if (requireView().findViewById<View?>(R.id.title_text) != null) {
                    val titleText: TextView = requireView().findViewById(R.id.title_text)
                    titleText.text = getString(R.string.title_satellite_up_to_date)
                }
                String.format(
                    getString(R.string.firmware_version_sucees_extender),
                    versionDetail
                )

            } else {
                if (requireView().findViewById<View?>(R.id.title_text) != null) {
                    val titleText: TextView = requireView().findViewById(R.id.title_text)
                    titleText.text = getString(R.string.title_max_upto_date)
                }
                String.format(
                    getString(R.string.title_max_upto_date_desc),
                    versionDetail
                )
            }
        } else {

            if (requireView().findViewById<View?>(R.id.include_double) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_double)
                includeDouble.visibility = GONE
            }
            if (requireView().findViewById<View?>(R.id.include_single) != null) {
                val includeDouble: View = requireView().findViewById(R.id.include_single)
                includeDouble.visibility = VISIBLE
            }

            if (requireView().findViewById<AppCompatImageView?>(R.id.indicator_icon_single) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)
                    .setImageResource(R.drawable.ic_router_checked)
            }
            String.format(
                getString(R.string.firmware_version_sucees),
                versionDetail
            )
        }
        // Any view looked up with a nullable type is changed only if it exists, so a layout
        // without the description view ignores the message.
        if (requireView().findViewById<View?>(R.id.tv_description_text) != null) {
            val descriptionText: TextView = requireView().findViewById(R.id.tv_description_text)
            descriptionText.text = getMessageVal
        }
    }

    override fun reConnectionRequest() {

    }

    /**
     * A Bluetooth disable is handled the same way as a GATT disconnect: progress is hidden and the
     * presenter shows the error, once per instance.
     */
    override fun bluetoothdisable() {
        if (!mIsAlreadyHandled) {
            showProgress(false)
            presenter?.errorGATTDisconnected()
            mIsAlreadyHandled = true
        }
    }

    override fun errorGATTDisconnected() {
        if (!mIsAlreadyHandled) {
            showProgress(false)
            presenter?.errorGATTDisconnected()
            mIsAlreadyHandled = true;
        }
    }

    /**
     * A failed firmware read is passed to the presenter unchanged.
     */
    override fun errorReadingfirmware(charStic: String, data: String) {
        presenter?.errorReadingfirmware(charStic, data)
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun serviceDisconnected() {
    }

    /**
     * Replaces the title and description with the configured screen detail. Because
     * currentFirmwareVersion also writes both, whichever callback runs later decides the text on
     * screen.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val titleText: TextView? = requireView().findViewById(R.id.title_text)
        if (titleText != null) {
            titleText.text = screenDetail.title
        }
        val tvDescription: TextView? = requireView().findViewById(R.id.tv_description_text)
        if (tvDescription != null) {
            tvDescription.text = screenDetail.subTitle
        }
        // The modem stored in Hawk under SELECTED_MODEM and the onboarding type chosen by
        // is_OBA_Completed decide which image path is resolved. If screenDetail.image is null,
        // arcPathResult is null and the fallback layout is used.
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        val arcPathResult = screenDetail.image?.let { image ->
            when {
                StateManagerConstants.is_OBA_Completed -> {
                    ArrisApplication.instance.appConfigManager.resolveImagePath(
                        AppConfigType.SATELLITE_ONBOARDING,
                        image,
                        productModel
                    )
                }

                else -> {
                    ArrisApplication.instance.appConfigManager.resolveImagePath(
                        AppConfigType.ONBOARDING,
                        image,
                        productModel
                    )
                }
            }
        }


        // The include that setupViews made visible decides which image view and fallback are used.
        // These lookups are not null-checked, so both includes must exist in the layout. The SVG
        // shows only when a file exists at the pair's first value; otherwise the global constraint
        // layout is shown in its place.
        if (requireView().findViewById<View>(R.id.include_single).visibility == VISIBLE) {
            if (arcPathResult != null && File(arcPathResult.first).exists()) {
                requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility =
                    VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility =
                    INVISIBLE
                showSVGImage(arcPathResult, requireView().findViewById(R.id.setupImageViewSingle))
            } else {
                requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility =
                    INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility =
                    VISIBLE

            }
        } else {
            if (arcPathResult != null && File(arcPathResult.first).exists()) {
                requireView().findViewById<ImageView>(R.id.setupImageViewDouble).visibility =
                    VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility =
                    INVISIBLE
                showSVGImage(arcPathResult, requireView().findViewById(R.id.setupImageViewDouble))

            } else {
                requireView().findViewById<ImageView>(R.id.setupImageViewDouble).visibility =
                    INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility =
                    VISIBLE
            }

        }

    }

    /**
     * The coroutine runs on the main dispatcher and is not tied to the fragment's lifecycle. A
     * false second value reads the SVG from a file path, and a true one reads it from assets. A
     * null bitmap leaves the current image in place. The software layer is set in both cases.
     */
    private fun showSVGImage(arcPathResult: Pair<String, Boolean>, imageView: ImageView): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val svgBitmapFromAssets = if (!arcPathResult.second)
                ArrisUtils.getSVGBitmapFromFile(arcPathResult.first)
            else
                ArrisUtils.getSVGBitmapFromAssets(arcPathResult.first)
            if (svgBitmapFromAssets != null) {
                imageView.setImageBitmap(svgBitmapFromAssets)
            }
            imageView.setLayerType(
                View.LAYER_TYPE_SOFTWARE,
                null
            )
        }


    /**
     * Safe Ble disconnecting
     **/

    override fun onResume() {
        // Checked on every resume, so losing the connection or turning Bluetooth off while the
        // screen is paused leads to the error on return. Any repeat is absorbed by
        // mIsAlreadyHandled.
        super.onResume()
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!StateManagerConstants.isGATConnected || !mBluetoothAdapter.isEnabled) {
            errorGATTDisconnected()
        }
    }

    /**
     * Only the help icon is handled here. Its dialog opens the satellite help page when onboarding
     * is completed and the router help page otherwise, and is shown through the child fragment
     * manager.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.txtNeedHelp -> HelpDialogFragment.newInstance(
                if (StateManagerConstants.is_OBA_Completed) CommonWebPageUrls.mSatelliteFirmwareuptodate
                else CommonWebPageUrls.mRouterFirmwareuptodate
            )
                .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)

        }
    }

    /**
     * The screen tracking hooks have empty bodies here, so this screen records no entry, help or
     * exit events.
     */
    override fun trackScreenEntry(screenName: String) {

    }

    override fun trackScreenHelp(screenName: String) {

    }

    override fun trackScreenExit(screenName: String) {

    }


}
