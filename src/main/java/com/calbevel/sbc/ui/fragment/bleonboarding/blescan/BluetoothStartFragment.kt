/*
 * Runs the first step of Bluetooth onboarding: each time the fragment resumes, it checks the
 * Bluetooth adapter and location state. It then asks the presenter either to start a scan or to
 * deal with location being off. The presenter reports scan outcomes back through the view
 * callbacks. Each failure callback stops the scan and hides progress before routing to an error
 * screen, while a successful pairing waits on a timer before loading BluetoothPairingFragment.
 * Screen text and artwork are filled in by uiChanges, and flags shared across screens live in
 * StateManagerConstants and Const.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.blescan

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.blescanmodel.BluetoothboardingModel
import com.calbevel.sbc.mvp.presenter.blescanpresenter.BluetoothboardingPresenter
import com.calbevel.sbc.mvp.view.blescanview.BluetoothboardingView
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.BluetoothPairingFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapBLEOnboarding
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = BluetoothboardingModel::class,
    presenter = BluetoothboardingPresenter::class,
    screenMapEntry = ScreenMapBLEOnboarding::class
)
class BluetoothStartFragment :
    MvpBaseFragment<BluetoothboardingModel,BluetoothboardingView,BluetoothboardingPresenter>(),
    BluetoothboardingView, LocationEventListener {

    /**
     * Holds the delay before moving to the pairing screen. It is replaced on each
     * successfullyPaired call and cancelled in onDestroyView, so onFinish cannot navigate after
     * the view is gone.
     */
    private var mCountDownTimer: CountDownTimer? = null


    override fun layoutResId(): Int = R.layout.fragment_bluetooth_start

    override fun onClick(v: View?) {

    }



    /**
     * Resets the not-found counter and the handleBluetoothDisable flag, then records this screen's
     * alias as both the last navigated screen and the current entry. The request for onboarding
     * details comes last.
     */
    override fun setupViews() {
        StateManagerConstants.internetNotFountCount = 0
        LoggerUtil.loggerResponse("loadFragment", "BluetoothStartFragment")
        retainInstance = true
        Log.d("setUPView:::", "BluetoothStartFragment")
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"BLUETOOTH START FRAGMENT")
        Const.handleBluetoothDisable= false
        StateManagerConstants.lastFragmentNavigated = presenter.getScreenMapEntry().screenId.alias
        StateManagerConstants.screenMapEntry = presenter.getScreenMapEntry().screenId.alias

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTING_ROUTER_BLE)
    }

    /**
     * Called from onResume. A missing adapter (getDefaultAdapter returns null on devices without
     * Bluetooth) and a disabled adapter take the same path: stop any scan and hand off to
     * handleLocationEnable.
     */
    private fun handleScanning()
    {
        val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled) {
            //Device does not support Bluetooth or Bluetooth is not activated.
                presenter?.stopScan()
                presenter?.handleLocationEnable()
        }else{
            StateManagerConstants.isBluetoothEnable = true

            // The lambda ignores the activity and only uses it as a guard, so a detached fragment
            // throws here instead of reading the location state.
            val isLocationEnabled = activity?.let {
                ArrisUtils.isLocationEnabled()
            } ?: throw NullPointerException()

            // A scan starts only when Bluetooth and location are both on. Progress is shown before
            // startScan.
            if (isLocationEnabled) {
                presenter?.handleProgress(true)
                presenter?.startScan()
            }else{
                presenter?.handleLocationEnable()
            }
        }
    }

    override fun setDeviceUid(deviceId: String) {
        presenter?.setDeviceId(deviceId)
    }

    override fun setServiceDissconnected() {}

    override fun setBleServiceConnected() {

    }

    override fun serviceDisconnected() {

    }

    override fun setErrorResp(detail: String) {
        presenter?.handleErrorResponse(detail)
    }

    /**
     * Progress and scanning are stopped first. If location was switched off during the scan, the
     * location prompt is shown instead of the not-found error.
     */
    override fun launchDeviceNotFound() {
        presenter?.handleProgress(false)
        presenter?.stopScan()
        val isLocationEnabled = activity?.let {
            ArrisUtils.isLocationEnabled()
        } ?: throw NullPointerException()

        if (isLocationEnabled) {
            presenter.deviceNotFoundError()
        } else {
            presenter?.handleLocationEnable()
        }
    }

    /**
     * Stops the scan and progress before reporting the duplicate device, so no scan results arrive
     * behind the error.
     */
    override fun launchDuplicateMaxFragment() {
        presenter?.handleProgress(false)
        presenter?.stopScan()
        presenter?.errorDuplicateDeviceFound()
    }

    /**
     * The timmer value is the total delay in milliseconds. Const.PROCESS_DILAY_THOUSAND is only
     * the tick interval, and onTick does nothing. Cancelling the old timer means repeated calls
     * restart the delay rather than queueing two navigations. For example, with timmer 3000 the
     * pairing screen loads about 3 s after the last call.
     */
    override fun successfullyPaired(timmer: Long) {
        presenter?.stopScan()
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(timmer, Const.PROCESS_DILAY_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Navigation happens only while a navigation listener is present. Progress is
                // hidden and the scan is stopped again just before the pairing fragment is loaded.
                navigationListener?.let {
                    if (presenter != null) {
                        presenter?.handleProgress(false)
                        presenter?.stopScan()
                        (it).onboardingNavigationListener.loadFragment(BluetoothPairingFragment(),true)
                    }
                }
            }
        }.start()
    }

    /**
     * Acts only when an adapter exists and is disabled. Unlike handleScanning, a null adapter
     * leaves the screen unchanged here.
     */
    override fun bluetoothdisable() {
        val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled) {
                presenter?.handleProgress(false)
                presenter?.stopScan()
                presenter?.handleLocationEnable()
            }
        }
    }

    override fun trackScreenEntry(screenId: String?) {
    }

    override fun trackScreenExit(screenId: String?) {
    }

    override fun trackScreenHelp(screenId: String?) {
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun errorGATTDisconnected() {}

    override fun updateEventAttributes() {}

    /**
     * The data argument is not used. This always routes to the not-found error without the
     * location check that launchDeviceNotFound makes.
     */
    override fun errorScanningDevice(data: String) {
        presenter?.handleProgress(false)
        presenter?.stopScan()
        presenter?.deviceNotFoundError()
    }

    /**
     * Only hides progress; the scan is not stopped here.
     */
    override fun reConnectionRequest() {
        presenter?.handleProgress(false)
    }

    /**
     * The title and description views are null-checked before being filled with the screen detail
     * text.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val tvTitle: TextView? = requireView().findViewById(R.id.title_text)
        if (tvTitle != null) {
            tvTitle.text = screenDetail.title
        }
        val tvDescription: TextView? = requireView().findViewById(R.id.description_text)
        if (tvDescription != null) {
            tvDescription.text = screenDetail.subTitle
        }
        // The selected modem stored in Hawk is passed to the resolver. The pair's first value is a
        // path, and its second selects the asset loader in showSVGImage.
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        val result: Pair<String, Boolean>? = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,it, selectedModem)
        }
        // The resolved image is used only when the resolver returns a pair and a file exists at
        // that path. It then replaces the five layered default images.
        if (result != null && File(result.first).exists()) {
            val image = requireView().findViewById<AppCompatImageView>(R.id.table_base)
            image.visibility = View.INVISIBLE
            val satelite = requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg)
            satelite.visibility = View.INVISIBLE
            val cable = requireView().findViewById<AppCompatImageView>(R.id.routerCable)
            cable.visibility = View.INVISIBLE
            val router = requireView().findViewById<AppCompatImageView>(R.id.router_one)
            router.visibility = View.INVISIBLE
            val btoothImg = requireView().findViewById<AppCompatImageView>(R.id.btoothImg)
            btoothImg.visibility = View.INVISIBLE

            val setupImage = requireView().findViewById<ImageView>(R.id.setupImageView)
            setupImage.visibility = View.VISIBLE
            showSVGImage(result, requireView().findViewById<ImageView>(R.id.setupImageView))
        } else {
            val image = requireView().findViewById<AppCompatImageView>(R.id.table_base)
            image.visibility = View.VISIBLE
            val satelite = requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg)
            satelite.visibility = View.VISIBLE
            val cable = requireView().findViewById<AppCompatImageView>(R.id.routerCable)
            cable.visibility = View.VISIBLE
            val router = requireView().findViewById<AppCompatImageView>(R.id.router_one)
            router.visibility = View.VISIBLE
            val btoothImg = requireView().findViewById<AppCompatImageView>(R.id.btoothImg)
            btoothImg.visibility = View.VISIBLE
            val setupImage = requireView().findViewById<ImageView>(R.id.setupImageView)
            setupImage.visibility = View.INVISIBLE
        }
    }
    /**
     * Loads the bitmap on the Main dispatcher, from assets when second is true and from a file
     * otherwise. A null bitmap leaves the current image in place. The software layer type is set
     * either way.
     */
    private fun showSVGImage(image: Pair<String, Boolean>, img: ImageView) =  CoroutineScope(
        Dispatchers.Main).launch {
        val svgBitmap = if (image.second) {
            ArrisUtils.getSVGBitmapFromAssets(image.first)
        } else {
            ArrisUtils.getSVGBitmapFromFile(image.first)
        }
        svgBitmap?.let { img.setImageBitmap(it) }
        img.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }


    override fun addEventAttributes(key: String, value: String) {
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d("OnBoarding..", "Fragment:::outState")
    }

    /**
     * handleScanning runs on every resume, so coming back to this screen re-checks Bluetooth and
     * location. A new BluetoothStartFragment instance, not this one, is registered as the current
     * and last fragment.
     */
    override fun onResume() {
        super.onResume()
        handleScanning()
        navigationListener.onboardingNavigationListener.setCurrentFragment(BluetoothStartFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(BluetoothStartFragment())
        // When onboarding is finished or a device is being added from home, the title and
        // description switch to the satellite scanning strings. A later uiChanges call would
        // overwrite them.
        if (StateManagerConstants.is_OBA_Completed || StateManagerConstants.addMaxFromHome) {
            val tvTitle: TextView = requireView().findViewById(R.id.title_text)
            tvTitle.text = getString(R.string.title_conneciting_to_satellite)
            val tvDescription: TextView = requireView().findViewById(R.id.description_text)
            tvDescription.text = getString(R.string.description_scaning_satelite_desc)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // retainInstance is also set in setupViews.
        retainInstance = true
    }

    override fun onDestroyView() {
        // The timer is cancelled before super.onDestroyView so its onFinish cannot call
        // requireView-based navigation on a destroyed view.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    /**
     * Only a false value is acted on: show the location prompt, hide progress, stop the scan. A
     * true value does nothing here.
     */
    override fun isLocationEnable(isEnabled: Boolean) {
        if (!isEnabled) {
            presenter?.handleLocationEnable()
            presenter?.handleProgress(false)
            presenter?.stopScan()
        }
    }

}
