/*
 * Runs the BLE device-registration step of onboarding. setupViews shows a progress indicator,
 * overwrites the stored physical hash, records this screen as the last BLE screen and asks the
 * presenter to read the WAN MAC address. Most BLE read, write and error callbacks from the view
 * contract are handed to the presenter with their arguments unchanged. handleNavigation then picks
 * the next screen from the Bluetooth and GATT flags in StateManagerConstants and from the keys
 * carried by the ErrorKeyParcelable. Screen text and image arrive through uiChanges, which fills
 * either the single or the double layout that setupViews chose from is_OBA_Completed. All
 * analytics events share one attribute map, which is refreshed before each event is sent.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter.RegisteringDevicePresenter
import com.calbevel.sbc.mvp.view.bledeviceregisterview.RegisteringDeviceView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment
import com.calbevel.sbc.ui.screenmap.RegisteringDevice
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

/**
 * This is ble Devicce registration screen which helps for onboarding process.
 */
@MvpContract(
    presenter = RegisteringDevicePresenter::class,
    model = RegisteringDeviceModel::class,
    screenMapEntry = RegisteringDevice::class
)
class RegisteringDeviceFragment :
    MvpBaseFragment<RegisteringDeviceModel, RegisteringDeviceView, RegisteringDevicePresenter>(),
    RegisteringDeviceView {

    /**
     * to check error Pairing is called.
     */
    private var mIsErrorPairingErrorCalled = false

    /**
     * to checkphysical hash called or not.
     */
    private var mIsPhysicalHashKeyCall: Boolean = false

    /***
     * handling PhysicalHashKey.
     * @param   mIsPhysicalHashKeyCall  whether the physical hash key call was made.
     */
    override fun handlePhysicalHashKey(mIsPhysicalHashKeyCall: Boolean) {
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // value land in the field rather than back in the parameter.
        this.mIsPhysicalHashKeyCall = mIsPhysicalHashKeyCall
    }

    override fun layoutResId(): Int = R.layout.fragment_registering_device

    override fun bluetoothdisable() {
    }

    override fun reConnectionRequest() {
    }

    override fun writeSetType() {
        // The request arguments come from a string resource, so the presenter gets the same text
        // every time this is called.
        val reqArgs = getString(R.string.req_args)
        presenter?.writeSetType(reqArgs)
    }

    override fun onSuccessWriteTimeZone() {
    }

    override fun serviceDisconnected() {
    }

    override fun errorGATTDisconnected() {
        // Both onResume and handleNavigation can reach this method, and the flag is never reset in
        // this class. The error path therefore runs at most once for each fragment instance, and
        // later calls do nothing.
        if (!mIsErrorPairingErrorCalled) {
            mIsErrorPairingErrorCalled = true
            // Hides the progress shown in setupViews before the presenter handles the disconnect.
            showProgress(false)
            presenter?.errorGATTDisconnected()
        }
    }

    override fun getWANMacAddress(data: String) {
        // Read results go to the presenter unchanged. The presenter decides what to read or write
        // next.
        presenter?.getWANMacAddress(data)
    }

    override fun getSerialNumber(data: String) {
        presenter?.getSerialNumber(data)
    }

    override fun getEncryptionKey(data: String) {
        presenter?.getEncryptionKey(data)
    }

    override fun getModelNumber(data: String) {
        presenter?.getModelNumber(data)
    }

    override fun setWriteCompleted(chacterStric: String, value: String) {

    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        errorCode: String,
        s: String?
    ) {
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun hideHelpIcon() {
    }

    override fun handleButtonVisible(buttonOneName: String, btnTrouble: String, mIsNeededToShow: String) {
    }

    override fun successReaduserNamePWD(character: String, data: String) {
        presenter?.successReaduserNamePWD(character, data)
    }

    override fun successSetTypePhysicalHash(character: String, data: String) {
        presenter?.successSetTypePhysicalHash(character, data)
    }

    override fun errorReadindWANMacAddress(character: String, data: String) {
        // Each read or fetch error hides the progress indicator before the presenter handles it.
        // errorWriteValue leaves the indicator as it is.
        showProgress(false)
        presenter?.errorReadindWANMacAddress(character, data)
    }

    override fun errorReadindSerialNumber(character: String, data: String) {
        showProgress(false)
        presenter?.errorReadindSerialNumber(character, data)
    }

    override fun errorReadindEncryptionKey(character: String, data: String) {
        showProgress(false)
        presenter?.errorReadindEncryptionKey(character, data)
    }

    override fun errorReadindModelNumber(character: String, data: String) {
        showProgress(false)
        presenter?.errorReadindModelNumber(character, data)
    }

    override fun errorFetchingHashKey(character: String, data: String) {
        showProgress(false)
        presenter?.errorFetchingHashKey(character, data)
    }

    override fun errorWriteValue(chacterStric: String, value: String) {
        presenter?.errorWriteValue(chacterStric, value)
    }


    /**
     * handling physicalHash Key: builds the furi request arguments and writes them.
     */
    override fun writePhysicalHash() {
        // String.format puts Const.FURI_PHYSICAL_HASH into the placeholder of the furi_req_args
        // resource, and the presenter writes the resulting string.
        val uri: String = String.format(
            getString(R.string.furi_req_args),
            Const.FURI_PHYSICAL_HASH
        )
        presenter?.writePhysicalHash(uri)
    }


    override fun handlePairRouterNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        val args = Bundle().apply {
            // The target fragment can read the error keys back from its arguments under
            // "keyErrorValues".
            putParcelable("keyErrorValues", errorKeyPairRouterSuccessView)
        }
        fragment.arguments = args
        // This loads the fragment with false as the second argument, while the success routes in
        // handleNavigation pass true.
        navigationListener.onboardingNavigationListener.loadFragment(fragment, false)
    }

    override fun handleNavigation(mErrorKeyParcelable: ErrorKeyParcelable) {
        showProgress(false)
        // With Bluetooth on and GATT connected, non-empty service and characteristic key lists
        // lead to the failure screen, which receives those keys. For example, two service keys and
        // zero characteristic keys take the else branch. In that branch, a completed OBA together
        // with addMaxFromHome leads to CheckExtenderInNetworkFragment, and any other combination
        // leads to CreateWifiFragment. If either Bluetooth or GATT is down, the one-shot
        // disconnect path runs instead.
        if (StateManagerConstants.isBluetoothEnable) {
            if (StateManagerConstants.isGATConnected) {
                if (mErrorKeyParcelable.localServicesKeys.size > 0 && mErrorKeyParcelable.localCharactersticKeys.size > 0) {
                    handlePairRouterNavigation(RegisteringDeviceFailure(), mErrorKeyParcelable)
                } else {
                    if (StateManagerConstants.is_OBA_Completed && StateManagerConstants.addMaxFromHome) {
                        navigationListener.onboardingNavigationListener
                            .loadFragment(CheckExtenderInNetworkFragment(), true)
                    } else {
                        navigationListener.onboardingNavigationListener
                            .loadFragment(CreateWifiFragment(), true)
                    }
                }
            } else {
                errorGATTDisconnected()
            }
        } else {
            errorGATTDisconnected()
        }
    }

    override fun onResume() {
        super.onResume()
        // The connection is checked again each time the screen resumes. The disconnect path runs
        // if GATT is not connected, or if GATT is connected but the adapter has since been
        // switched off.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (StateManagerConstants.isGATConnected) {
            if (!mBluetoothAdapter.isEnabled)
                errorGATTDisconnected()
        } else {
            errorGATTDisconnected()
        }

    }

    /**
     * Called when the fragment's view is destroyed; tracks the screen exit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The exit event reuses the shared attribute map after refreshing it.
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun setupViews() {
        // Stores this screen's alias as the last navigated screen in the shared state.
        StateManagerConstants.lastFragmentNavigated = presenter.screenMapEntry.screenId.alias
        LoggerUtil.loggerResponse(
            "loadFragment",
            "RegisteringDeviceFragment"
        )
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(
            this
        )
        Log.d("setUPView:::", "RegisteringDeviceFragment")
        // The listener receives newly created instances of this fragment as the current and last
        // fragment, not this instance.
        navigationListener.onboardingNavigationListener
            .setCurrentFragment(RegisteringDeviceFragment())
        navigationListener.onboardingNavigationListener
            .handleLastFragment(RegisteringDeviceFragment())
        // The progress indicator stays visible until an error callback or handleNavigation hides
        // it.
        showProgress(true)
        // Overwrites any physical hash kept from an earlier attempt before the read sequence
        // starts.
        Hawk.put(Const.KEY_PHYSICAL_HASH, "")
        presenter?.lastBLEScreen(
            presenter.screenMapEntry.screenId.alias
        )
        // Starts the BLE read sequence. The result comes back through getWANMacAddress, or through
        // errorReadindWANMacAddress if the read fails.
        presenter?.requestWANMacAddress()
        // A completed OBA shows the double layout and requests the satellite registration screen
        // details. Otherwise the single layout is shown and the register-device details are
        // requested. The null checks keep the code from failing on layouts that lack one of these
        // views.
        if (StateManagerConstants.is_OBA_Completed) {
            if (requireView().findViewById<AppCompatImageView>(R.id.indicator_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).setImageResource(
                    R.drawable.ic_router_searching_progress
                )
            }
            if (requireView().findViewById<View>(R.id.include_double) != null) {
                requireView().findViewById<View>(R.id.include_double).visibility =
                    View.VISIBLE
            }
            if (requireView().findViewById<View>(R.id.include_single) != null) {
                requireView().findViewById<View>(R.id.include_single).visibility = View.GONE
            }
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_REGISTRATION)
        } else {
            if (requireView().findViewById<View>(R.id.include_double) != null) {
                requireView().findViewById<View>(R.id.include_double).visibility = View.GONE
            }
            if (requireView().findViewById<View>(R.id.include_single) != null) {
                requireView().findViewById<View>(R.id.include_single).visibility = View.VISIBLE
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null
            ) {
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single).setImageResource(
                    R.drawable.ic_router_searching_progress
                )
            }
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_REGISTER_DEVICE)
        }
        // Clears the firmware-success navigation flag each time this screen is set up.
        StateManagerConstants.isFirmwareSuccessNavigation = false

        // TRACKING ENTRY
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onClick(v: View?) {
        // Only the help icon is handled, and a click on any other view does nothing.
        if (v!!.id == R.id.txtNeedHelp) {
            // TRACKING NEED HELP
            trackScreenHelp(TRACK_HELP_NAME)
            val helpFragment: HelpDialogFragment =
                HelpDialogFragment.newInstance(
                    CommonWebPageUrls.mDeviceRegistration
                )
            // The dialog is shown through childFragmentManager, which places it under this
            // fragment.
            helpFragment.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // The safe call leaves the text unchanged if the layout has no such view.
        requireView().findViewById<TextView>(R.id.title_text)?.let {
            it.text = screenDetail.title
        }
        requireView().findViewById<TextView>(R.id.description_text)?.let {
            it.text = screenDetail.subTitle
        }

        // The image name, the selected modem read from Hawk and a config type are passed to
        // resolveImagePath. The config type follows is_OBA_Completed, so it matches the layout
        // chosen in setupViews.
        val selectedModum = Hawk.get<String>("SELECTED_MODEM")

        val imagePath = screenDetail.image?.let {
            if (StateManagerConstants.is_OBA_Completed)
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.SATELLITE_ONBOARDING,
                    it,selectedModum
                )
            else
                ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.ONBOARDING,
                    it,selectedModum
                )
        }

        // setupViews set which include is visible, and that decides whether the single or the
        // double views are updated here. If screenDetail has no image, imagePath is null and the
        // fallback constraint layout is shown. The same happens if the first element of the
        // resolved pair is not an existing file.
        if (requireView().findViewById<View>(R.id.include_single).visibility == View.VISIBLE) {
            // When the file exists, the image view is shown and the fallback layout is made
            // invisible. The views keep their place in the layout because INVISIBLE is used rather
            // than GONE.
            if (imagePath != null && File(imagePath.first).exists()) {
                (requireView().findViewById<ImageView>(R.id.setupImageViewSingle) as ImageView).visibility = View.VISIBLE
                (requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint) as ConstraintLayout).visibility = View.INVISIBLE

                showSVGImage(imagePath, requireView().findViewById<ImageView>(R.id.setupImageViewSingle))
            }
            else {
                (requireView().findViewById<ImageView>(R.id.setupImageViewSingle) as ImageView).visibility = View.INVISIBLE
                (requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint) as ConstraintLayout).visibility = View.VISIBLE
            }
        } else {
            // This repeats the single-layout logic for the double-layout views.
            if (imagePath != null && File(imagePath.first).exists()) {
                (requireView().findViewById<ImageView>(R.id.setupImageViewDouble) as ImageView).visibility = View.VISIBLE
                (requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint) as ConstraintLayout).visibility = View.INVISIBLE

                showSVGImage(imagePath, requireView().findViewById<ImageView>(R.id.setupImageViewDouble))
            }
            else {
                (requireView().findViewById<ImageView>(R.id.setupImageViewDouble) as ImageView).visibility = View.INVISIBLE
                (requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint) as ConstraintLayout).visibility = View.VISIBLE
            }
        }
    }

    // Loads the SVG from a file or from the assets (second == true) and shows it in the view.
    private fun showSVGImage(image: Pair<String, Boolean>, modem: ImageView): Job =
        CoroutineScope(Dispatchers.Main).launch {
            // If the second element of the pair is false, the bitmap is decoded from the file
            // path, and if it is true, from the assets. A null bitmap leaves the current image in
            // place, but the software layer type is set in either case. The coroutine runs on the
            // main dispatcher in a new scope that it creates itself.
            if (!image.second)
                ArrisUtils.getSVGBitmapFromFile(image.first)?.let { modem.setImageBitmap(it) }
            else
                ArrisUtils.getSVGBitmapFromAssets(image.first)?.let { modem.setImageBitmap(it) }
            modem.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    // Registering Device Analytics Elements
    companion object {
        /**
         * These event names are sent with the shared attribute map by the three tracking methods
         * below.
         */
        const val TRACK_ENTRY_NAME = "Registering_Device_Screen_entry"
        const val TRACK_EXIT_NAME = "Registering_Device_Screen_exit"
        const val TRACK_HELP_NAME = "Registering_Device_Screen_help"
    }
    /**
     * Entries are keyed by attribute name, so repeated events overwrite the same two keys rather
     * than adding new ones.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()
    override fun updateEventAttributes() {
        // Model and firmware values are read again before every event, so each event carries the
        // current values.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }
    override fun trackScreenEntry(name: String) {
        // Each tracking method refreshes the attributes first, so the map is filled even for the
        // first event.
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

}
