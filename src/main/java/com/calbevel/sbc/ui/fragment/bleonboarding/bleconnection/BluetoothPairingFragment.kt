/*
 * Drives the onboarding screen shown while the app connects to a router or satellite over
 * Bluetooth LE, acting as the view of a presenter named in the MvpContract annotation. setupViews
 * sets the heading text for the flow given by StateManagerConstants.is_OBA_Completed, asks the
 * presenter for that screen's onboarding details, starts the connection with connectToMax, and
 * then arms a countdown timer. If serviceDiscovered or bluetoothdisable arrives first, the timer
 * is cancelled and the presenter is told. If the timer runs out first, the presenter gets
 * pairingFailed. uiChanges later replaces the default texts and illustration with configured
 * content.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection

import android.bluetooth.BluetoothAdapter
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
import com.calbevel.sbc.mvp.model.bleconnectionmodel.BluetoothPairingModel
import com.calbevel.sbc.mvp.presenter.bleconnectionpresenter.BluetoothPairingPresenter
import com.calbevel.sbc.mvp.view.bleconnectionview.BluetoothPairingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenBluetoothPairing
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

@MvpContract(
    model = BluetoothPairingModel::class,
    presenter = BluetoothPairingPresenter::class,
    screenMapEntry = ScreenBluetoothPairing::class
)
class BluetoothPairingFragment :
    MvpBaseFragment<BluetoothPairingModel, BluetoothPairingView, BluetoothPairingPresenter>(),
    BluetoothPairingView {

    private var mIsErrorCalled = false

    override fun layoutResId(): Int = R.layout.fragment_bluetooth_pairing

    /**
     * Stays null until initTimer runs. removeTimmer cancels the timer but leaves this reference
     * set, so setupViews creates at most one timer per fragment instance.
     */
    var mCoundownTimmer: CountDownTimer? = null

    override fun trackScreenEntry(screenId: String?) {
    }

    override fun trackScreenExit(screenId: String?) {
    }

    override fun trackScreenHelp(screenId: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    /**
     * Only the help icon is handled. It opens the help dialog for the connecting-to-router page
     * through the child fragment manager.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.need_help -> {
                HelpDialogFragment.newInstance(CommonWebPageUrls.mConnectingtoyourrouter)
                    .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
        }
    }

    override fun setupViews() {

        Log.d("setUPView:::","BluetoothPairingFragment");
        LoggerUtil.loggerResponse("loadFragment", "BluetoothPairingFragment")

        /* setup title & header details */
        getView()!!.findViewById<AppCompatImageView>(R.id.need_help)!!.setOnClickListener(this)

        // After OBA is completed the screen is worded for a satellite and uses the satellite
        // screen name. Otherwise it is worded for the router. In both cases these texts are only
        // defaults until uiChanges applies configured ones.
        if (StateManagerConstants.is_OBA_Completed) {
            getView()!!.findViewById<TextView>(R.id.title_text).apply {
                this?.let {
                    text = getString(R.string.title_conneciting_to_satellite)
                }
            }

            getView()!!.findViewById<TextView>(R.id.description_text).apply {
                this?.let {
                    text = getString(R.string.description_scaning_satelite_desc)
                }
            }
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_CONNECTING_SATELLITE)
        } else {
            getView()!!.findViewById<TextView>(R.id.title_text).apply {
                this?.let {
                    text = getString(R.string.title_text_connecting_to_your_max_router_screen)
                }
            }
            getView()!!.findViewById<TextView>(R.id.description_text).apply {
                this?.let {
                    text =
                        getString(R.string.description_text_connecting_to_your_max_router_screen)
                }
            }
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTING_ROUTER_BLE)
        }
        retainInstance = true
        navigationListener.onboardingNavigationListener.setCurrentFragment(BluetoothPairingFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(BluetoothPairingFragment())
        // Stores this screen's alias in shared state so code outside the fragment can read which
        // onboarding screen is current.
        StateManagerConstants.screenMapEntry = presenter.screenMapEntry.screenId.alias

        // The connection attempt starts before the timer exists. A discovery callback arriving in
        // between finds no timer to cancel, and removeTimmer handles that null case.
        presenter.connectToMax()

        if (mCoundownTimmer == null) {
            initTimer()
        }
    }

    private fun initTimer() {
        // Runs for Const.CONNECTION_WAIT_TIME and ticks every Const.SECOND. onTick is empty, so
        // only the final expiry matters.
        mCoundownTimmer = object : CountDownTimer(Const.CONNECTION_WAIT_TIME, Const.SECOND) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // Records whether Bluetooth was still on when the wait ran out. This call assumes
                // the device has a Bluetooth adapter.
                StateManagerConstants.isBluetoothEnable = (mBluetoothAdapter.isEnabled)
                // A cancelled CountDownTimer never reaches onFinish, so this check only guards the
                // case where the field was never assigned.
                if (mCoundownTimmer != null) {
                    presenter?.pairingFailed()
                }
            }
        }.start()
    }

    /**
     * Cancelling first stops a later timeout from reporting pairingFailed after discovery has
     * already succeeded.
     */
    override fun serviceDiscovered() {
        removeTimmer()
        presenter?.serviceDiscovered()
    }

    override fun serviceDisconnected() {

    }

    override fun maxAppNameProcessData(data: String) {
        presenter?.maxAppNameProcessData(data)
    }

    /**
     * Acts only when an adapter exists and is switched off. Cancelling the timer keeps a timeout
     * failure from following the Bluetooth-disabled error.
     */
    override fun bluetoothdisable() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled) {
            removeTimmer()
            presenter?.errorBluetoothDisable()
        }
    }

    /**
     * The timer is left running, so repeated retries after GATT disconnects still end in
     * pairingFailed once the wait time has passed.
     */
    override fun errorGATTDisconnected() {
        presenter?.retryToConnect()
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun reConnectionRequest() {

    }
    override fun showErrorScreen(characterStric: String, errorMessage: String) {
    }

    /**
     * Does nothing if initTimer has not run yet.
     */
    override fun removeTimmer() {
        if (mCoundownTimmer != null) {
            mCoundownTimmer?.cancel()
        }
    }

    override fun switchToErrorScreen(key: String, message: String) {
    }

    /**
     * Applies the title, subtitle and image from the onboarding screen details. The image is
     * resolved for the modem stored in Hawk under SELECTED_MODEM.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

        getView()!!.findViewById<TextView>(R.id.title_text).apply {
            this?.let {
                text = screenDetail.title
            }
        }
        getView()!!.findViewById<TextView>(R.id.description_text).apply {
            this?.let {
                text = screenDetail.subTitle
            }
        }
        val modemName = Hawk.get<String>("SELECTED_MODEM")
        // resolveImagePath yields a Pair: first is the path, and second selects asset loading in
        // showSVGImage. With no image in the details, the pair is null and the default
        // illustration is kept.
        val cardImagePath = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                it, modemName
            )
        }
        // When the resolved path exists, the five layered default illustration views are hidden
        // and the single setupImageView shows the configured SVG. Otherwise the defaults are shown
        // and setupImageView is hidden.
        if (null != cardImagePath && File(cardImagePath.first).exists()) {
            getView()!!.findViewById<AppCompatImageView>(R.id.table_base)!!.visibility = View.INVISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.satelite_circle_bg)!!.visibility =
                View.INVISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.routerCable)!!.visibility =
                View.INVISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.router_one)!!.visibility =
                View.INVISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.btoothImg)!!.visibility =
                View.INVISIBLE
            (getView()!!.findViewById<ImageView>(R.id.setupImageView))!!.visibility =
                View.VISIBLE
            showSVGImage(cardImagePath, getView()!!.findViewById<ImageView>(R.id.setupImageView)!!)
        } else {
            getView()!!.findViewById<AppCompatImageView>(R.id.table_base)!!.visibility =
                View.VISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.satelite_circle_bg)!!.visibility =
                View.VISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.routerCable)!!.visibility =
                View.VISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.router_one)!!.visibility =
                View.VISIBLE
            getView()!!.findViewById<AppCompatImageView>(R.id.btoothImg)!!.visibility =
                View.VISIBLE
            getView()!!.findViewById<ImageView>(R.id.setupImageView)!!.visibility =
                View.INVISIBLE

        }
    }

    private fun showSVGImage(
        cardImagePath: Pair<String, Boolean>,
        imageView: ImageView
    ): Job {
        // The scope is created fresh on the main dispatcher, and nothing here cancels it.
        // uiChanges also drops the returned Job, so the launch can outlive the fragment's view.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        return coroutineScope.launch {
            val bitmap = if (cardImagePath.second) {
                ArrisUtils.getSVGBitmapFromAssets(cardImagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromFile(cardImagePath.first)
            }
            if (null != bitmap)
                imageView.setImageBitmap(bitmap)
            // Applied even when decoding returned null, so the view switches to software rendering
            // either way.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onResume() {
        super.onResume()
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Checked on every resume, for example after the user comes back from system settings.
        // Unlike bluetoothdisable, this path does not cancel the timer.
        if (!mBluetoothAdapter.isEnabled) {
            presenter.errorBluetoothDisable()
        }
    }
}
