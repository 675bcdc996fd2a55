/*
 * Runs the screen shown while the app checks the device for new firmware over Bluetooth, using two
 * countdown timers while the presenter asks for the upgrade status. setupViews records this screen
 * as the last one navigated and picks the single or double layout from
 * StateManagerConstants.is_OBA_Completed. It then asks the presenter for screen details, which
 * come back through uiChanges to set the texts and an SVG image. A 6-second timer asks for the
 * upgrade status once, and a 120-second timer animates the CHECKING dots and reports an error when
 * it runs out. The disconnect paths stop both timers in errorGATTDisconnected, which acts once per
 * fragment instance.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.util.Log
import android.view.View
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
import com.calbevel.sbc.mvp.model.blefirmwaremodel.CheckFirmwareModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.CheckFirmwarePresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.CheckFirmwareView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.CheckFirmware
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

@MvpContract(model = CheckFirmwareModel::class, presenter = CheckFirmwarePresenter::class, screenMapEntry = CheckFirmware::class)
class CheckFirmwareFragment : MvpBaseFragment<CheckFirmwareModel, CheckFirmwareView, CheckFirmwarePresenter>(),
    CheckFirmwareView{
    private var mCountDownWait: CountDownTimer? = null
    /**
     * 120000 ms is 120 seconds, the longest the screen keeps checking before the wait timer's
     * onFinish reports an error.
     */
    private val WAIT_TIME : Long = 120000
    /**
     * 6000 ms is the delay before the single upgrade status request made by the progress timer.
     */
    private val PROGRESS_TIME : Long = 6000

    private var mCountdowmProgress: CountDownTimer? = null
    private var mIsCommErrorOccur: Boolean = false
    var mIsDownloadFailedTimer: Boolean = false
    /**
     * Once set to true, later calls to errorGATTDisconnected do nothing; nothing in this fragment
     * sets it back to false.
     */
    var mIsErrorPairingErrorCalled: Boolean = false
    /**
     * mService and mChar hold the service and characteristic from the last
     * handleCommunicationError call. They go to displayErrorToGeneric when the wait timer expires
     * and stay empty strings if no communication error was reported.
     */
    private var mService: String = ""
    private var mChar: String = ""

    override fun layoutResId() = R.layout.check_new_firm

    override fun trackScreenEntry(s: String?) {}

    override fun addEventAttributes(key: String, value: String) {}

    override fun updateEventAttributes() {}

    override fun trackScreenHelp(s: String?) {}

    override fun trackScreenExit(s: String?) {}

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.txtNeedHelp-> {
                // The help page depends on the same flag as the layout: the satellite firmware
                // help page after the main onboarding is done, the general checking-for-updates
                // page before it.
                if (StateManagerConstants.is_OBA_Completed) {
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mSatelliteCheckingforNewFirmwareUpdates).show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
                } else {
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mCheckingForUpdates).show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
                }
            }
        }
    }


    override fun reConnectionRequest() {
    }

    override fun serviceDisconnected() {
    }

    override fun setupViews() {
        Log.d("setUPView:::",CheckFirmwareFragment::class.java.simpleName)

        LoggerUtil.loggerResponse("loadFragment", CheckFirmwareFragment::class.java.simpleName)
        StateManagerConstants.lastFragmentNavigated = presenter.screenMapEntry.screenId.alias
        // handleLastFragment and currentFragment each receive a new CheckFirmwareFragment
        // instance, not this one.
        navigationListener.onboardingNavigationListener.handleLastFragment(CheckFirmwareFragment())
        navigationListener.onboardingNavigationListener.currentFragment = CheckFirmwareFragment()


        StateManagerConstants.lastFragmentNavigated = presenter.screenMapEntry.screenId.alias
        StateManagerConstants.screenMapEntry = presenter.screenMapEntry.screenId.alias

        // Both timers start when the views are set up. The wait timer is created anew on each
        // call, while the progress timer is created only when its field is null.
        startWaitAnimation(WAIT_TIME)
        startProgressAnimation()

        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)

        // uiChanges later decides which image view to fill by reading include_single's visibility,
        // so the visibility set in each branch must come before the presenter's screen detail
        // request.
        if (StateManagerConstants.is_OBA_Completed) {
            requireView().findViewById<TextView>(R.id.description_text)?.text = getString(R.string.checkNewSatelliteDesc)
            requireView().findViewById<View>(R.id.include_double)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.include_single)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)?.setImageResource(R.drawable.ic_router_searching_progress)
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_SEARCH_UPDATES)
        } else {
            requireView().findViewById<TextView>(R.id.description_text)?.text = getString(R.string.description_text_searching_for_updates_screen)
            requireView().findViewById<View>(R.id.include_double)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.include_single)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)?.setImageResource(R.drawable.ic_router_searching_progress)
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SEARCH_UPDATES)
        }

    }

    override fun fetchUpgradeStatus() {
        presenter?.fetchUpgradeStatus()
    }

    override fun upgradeStatus(value: String) {
        presenter?.upgradeStatus(value)
    }

    /**
     * Only onFinish does work, since onTick is empty. The null guard keeps a second timer from
     * starting while one is held, and onDestroyView clears the field so a new view gets a new
     * timer.
     */
    private fun startProgressAnimation() {
        if (mCountdowmProgress == null) {
            mCountdowmProgress = object : CountDownTimer(PROGRESS_TIME, 1000) {

                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {

                    // The null check skips the status request once onDestroyView has cleared the
                    // field.
                    if (null != mCountdowmProgress) {
                        fetchUpgradeStatus()
                        mCountdowmProgress?.cancel()
                    }
                }
            }.start()
        }
    }

    private fun startWaitAnimation(time: Long) {
        LoggerUtil.loggerRequest(CheckFirmwareFragment::class.java.simpleName, "Callings $time")
        // Traced over the ticks, the counter shows 4, 3, 2, 1 dots and then resets to 3, giving
        // 4,3,2,1,3,2,1,… so four dots appear only on the first tick. The trailing spaces keep
        // every text 12 characters wide.
        var nOfDotes = 4

        mCountDownWait = object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Returns early for this tick when the layout has no tv_checking view.
                    if(requireView().findViewById<TextView>(R.id.tv_checking) == null){
                        return
                    }
                    when (nOfDotes) {
                        1 -> requireView().findViewById<TextView>(R.id.tv_checking).text = "CHECKING.   "
                        2 -> requireView().findViewById<TextView>(R.id.tv_checking).text = "CHECKING..  "
                        3 -> requireView().findViewById<TextView>(R.id.tv_checking).text = "CHECKING... "
                        4 -> requireView().findViewById<TextView>(R.id.tv_checking).text = "CHECKING...."
                    }
                    nOfDotes -= 1
                    if (nOfDotes == 0) {
                        nOfDotes = 3
                    }
                }

                // When the time runs out and GATT is still connected with the adapter enabled, the
                // check has simply timed out. Status polling stops and a generic error is shown
                // with the saved service and characteristic; any other state is handled as a
                // disconnect.
                override fun onFinish() {
                    if (null != presenter && null != mCountDownWait) {
                        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (StateManagerConstants.isGATConnected && null != mBluetoothAdapter && mBluetoothAdapter.isEnabled) {
                            presenter.stopUpgrateStatus()
                            presenter.displayErrorToGeneric(mService, mChar)
                        } else {
                            presenter.errorGATTDisconnected()
                        }
                        mIsDownloadFailedTimer = false
                    }
                }
            }.start()
    }

    /**
     * Timers that were never created are skipped by the null-safe calls, so this can run more than
     * once.
     */
    override fun stopCounters() {
        mCountDownWait?.cancel()
        mCountdowmProgress?.cancel()
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun handleFirmwareDownloadFailed(serviceKey: String, charKey: String) {
    }

    /**
     * Acts when GATT is not connected or the adapter exists but is off. With no adapter and GATT
     * connected, nothing happens. Only the wait timer is cancelled here, and the error goes
     * straight to the presenter, not through this fragment's guarded errorGATTDisconnected.
     */
    override fun bluetoothdisable() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!StateManagerConstants.isGATConnected || (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled)) {
            mCountDownWait?.cancel()

            if (null != presenter) {
                presenter.errorGATTDisconnected()
            }
        }
    }

    /**
     * Hides the progress, cancels both timers, stores whether Bluetooth is on, then forwards to
     * the presenter. The flag makes repeated calls from onResume or the presenter do nothing.
     */
    override fun errorGATTDisconnected() {

        if (!mIsErrorPairingErrorCalled) {
            showProgress(false)

            stopCounters()
            mIsErrorPairingErrorCalled = true
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            // Stored as false when the device has no Bluetooth adapter.
            StateManagerConstants.isBluetoothEnable = (null != mBluetoothAdapter && mBluetoothAdapter.isEnabled)
            if (null != presenter) {
                mCountDownWait?.cancel()
                presenter.errorGATTDisconnected()
            }
        }
    }

    /**
     * Only records the failure. The user sees it when the wait timer expires and passes mService
     * and mChar to displayErrorToGeneric.
     */
    override fun handleCommunicationError(service: String, characterstic: String) {
        mIsCommErrorOccur = true
        mService = service
        mChar = characterstic
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        //set uiChanges
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text = screenDetail.subTitle

        // The stored modem selection is passed to resolveImagePath and may be null if nothing was
        // saved under that key.
        val modemType = Hawk.get<String>("SELECTED_MODEM")

        //Image resolving
        val imageName = screenDetail.image
        var imagePath: Pair<String, Boolean>? = null
        // The config type follows is_OBA_Completed, matching the satellite or main detail request
        // made in setupViews.
        imageName?.let { name->
            imagePath = if (StateManagerConstants.is_OBA_Completed) {
                ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.SATELLITE_ONBOARDING, name, modemType)
            } else {
                ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, name, modemType)
            }
        }

        // The target is the single layout when it is visible, otherwise the double one. In both,
        // the image is shown only if the resolved path exists as a file; otherwise the fallback
        // ConstraintLayout is shown.
        if(requireView().findViewById<View>(R.id.include_single).visibility == View.VISIBLE){

            if(imagePath != null && File((imagePath as Pair<String, Boolean>).first).exists()) {
                requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.VISIBLE
                // The hidden view is set INVISIBLE, not GONE, so it keeps its space and the layout
                // does not shift between the image and the fallback.
                requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.INVISIBLE
                showSVGImage(imagePath!!,requireView().findViewById<ImageView>(R.id.setupImageViewSingle))
            } else {
                requireView().findViewById<ImageView>(R.id.setupImageViewSingle).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility = View.VISIBLE
            }
            return
        }

        if(imagePath != null && File((imagePath as Pair<String, Boolean>).first).exists()) {
            requireView().findViewById<ImageView>(R.id.setupImageViewDouble).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility = View.INVISIBLE
            showSVGImage(imagePath!!,requireView().findViewById<ImageView>(R.id.setupImageViewDouble))
        } else {
            requireView().findViewById<ImageView>(R.id.setupImageViewDouble).visibility = View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility = View.VISIBLE
        }
        return
    }

    // The pair's second value tells whether the image is read from the assets or from a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        // Runs on the main dispatcher, so the SVG decoding and the view update both happen on the
        // UI thread.
        return CoroutineScope(Dispatchers.Main).launch {
            var bitmap : Bitmap? = null
            if (!imagePath.second)
                bitmap = ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            else
                bitmap = ArrisUtils.getSVGBitmapFromAssets(imagePath.first)

            // A null bitmap leaves the view's current image unchanged, while the software layer
            // type is set in every case.
            bitmap?.let {
                imageView.setImageBitmap(it)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Only the progress timer is set to null. The wait timer is replaced by startWaitAnimation on
     * the next setupViews anyway.
     */
    override fun onDestroyView() {
        stopCounters()
        mCountdowmProgress = null
        super.onDestroyView()
    }

    /**
     * Each resume checks the link again, so coming back after Bluetooth was turned off or GATT
     * dropped leads straight to the disconnect error.
     */
    override fun onResume() {
        super.onResume()

        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!StateManagerConstants.isGATConnected || !mBluetoothAdapter.isEnabled) {
            errorGATTDisconnected()
        }
    }


}
