/*
 * Runs the error screen shown during extender onboarding and relays Bluetooth-write and topology
 * callbacks between the view interfaces and PlacementListPresenter. setupViews wires the buttons
 * and then passes the fragment arguments to the presenter, which calls updateErrorView and
 * updateTroubleShootSteps back to fill the screen. Timed steps are kept in fields: a two-minute
 * topology timer that reports timeout state to the presenter, a three-second timer after BLE
 * turn-off that picks between success navigation and error handling, and a two-second delayed
 * write-complete call. The flags mIsCallSuccess and mIsExtenderDisconnected carry results between
 * these callbacks, and onStop, onDestroyView and removeHandler cancel pending work.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.PlacementListModel
import com.calbevel.sbc.mvp.presenter.PlacementListPresenter
import com.calbevel.sbc.mvp.view.NetworkSwtichView
import com.calbevel.sbc.mvp.view.PlacementListView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.screenmap.CheckExtenderInNetworkError
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Declares the model, presenter and screen map entry for this screen; presenter.screenMapEntry is
 * read later when building the disconnect error message.
 */
@MvpContract(
    model = PlacementListModel::class,
    presenter = PlacementListPresenter::class,
    screenMapEntry = CheckExtenderInNetworkError::class
)
class CheckExtenderInNetworkErrorFragment : MvpBaseFragment<PlacementListModel, PlacementListView, PlacementListPresenter>(),
     PlacementListView,NetworkSwtichView {

    /**
     * Started by getNetworkMapAll and cancelled by handleTopologySuccess and onDestroyView.
     */
    private var mTopologyTimer: CountDownTimer? = null
    /**
     * Removed from mHandler in onStop and removeHandler, but only when both are set.
     */
    var mRunnable: Runnable? = null
    private var mHandler: Handler? = null

    /**
     * Holds the HTML built by updateTroubleShootSteps so that showTroubleLayout can load it again
     * when the troubleshooting layout is revealed. It starts as an empty string rather than null.
     */
    private var myDataSet:String? =""

    /**
     * Replaced on each setWriteCompleted call, so onStop and removeHandler can only remove the
     * most recent one.
     */
    var mWCRunnable: Runnable? = null
    private var mWCHandler: Handler? = null


    /**
     * Started by turnOffBLEWithCommand and cancelled in errorGATTDisconnected and onDestroyView.
     */
    private var mBleCounterTimer: CountDownTimer? = null
    /**
     * Set true by successWriteComplete and false by failToStopBLE. Read when the BLE timer
     * finishes to choose between success navigation and error handling.
     */
    private var mIsCallSuccess = false
    /**
     * While this is true, errorGATTDisconnected does not open the error screen. getNetworkMapAll,
     * turnOffBLEWithCommand and errorGATTDisconnected itself set it, so a repeated disconnect
     * callback does not switch screens again.
     */
    var mIsExtenderDisconnected = false

    /**
     * Set by updateErrorView and printed in the support dialog's error-code line.
     */
    var mErrorCode = ""
    /**
     * The retry button does two jobs. If its label, which comes from btnTextTitle in
     * updateErrorView, is exactly "TROUBLESHOOT" (case-sensitive), the generic layout is swapped
     * for the troubleshooting layout on this screen. Any other label restarts the in-network
     * check.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (v.id == R.id.btn_generic_error_retry) {
                val btnRetry = requireView().findViewById<Button>(R.id.btn_generic_error_retry)
                if(btnRetry.text.equals("TROUBLESHOOT")){

                    var generic_layout = requireView().findViewById<ConstraintLayout>(R.id.generic_layout)
                    generic_layout.visibility = View.GONE

                    var troubleShoot_layout = requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout)
                    troubleShoot_layout.visibility = View.VISIBLE
                   // Reloads the stored HTML, because the WebView sat in a hidden layout until
                   // now.
                   showTroubleLayout()
                }else {
                    getNavigationListener().getOnboardingNavigationListener()
                        .loadFragment(CheckExtenderInNetworkFragment() as DaggerFragment, false)
                }
            } else if (v.id == R.id.btn_generic_error_retry_ts) {
                // The retry button inside the troubleshooting layout shows progress first and then
                // leaves onboarding for the home screen.
                showProgress(true)
                getNavigationListener().showHome()
            } else if (v.id == R.id.btn_generic_troubleshoot) {
                // This is the button relabelled "COMPLETE ONBOARDING LATER" in setupViews; it
                // loads the same fresh CheckExtenderInNetworkFragment as the plain retry.
                getNavigationListener().getOnboardingNavigationListener()
                    .loadFragment(CheckExtenderInNetworkFragment() as DaggerFragment, false)
            } else if (v.id == R.id.btnCallSupport) {
                callCustomerSupport()
            } else if (v.id == R.id.txtNeedHelp) {
                // The presenter decides on help; openHelpDialog below shows the dialog only for a
                // non-empty URL.
                presenter.handleHelpDialog()
            }
        }
    }

    /**
     * Converts the troubleshooting steps to HTML through ArrisUtils, keeps the result in
     * myDataSet, and loads it into the WebView as UTF-8 HTML with no base URL.
     */
    override fun updateTroubleShootSteps(mGenericerror: GenericErrorCharactersticModel) {
        myDataSet = ArrisUtils.updateTroubleShootMessage(context, mGenericerror.troubleshootsteps)

        val errorRecyclerView = requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
        errorRecyclerView.loadDataWithBaseURL(null, myDataSet!!,"text/html","utf-8", null)


    }

    /**
     * If no steps have arrived yet, myDataSet is still empty, so the WebView loads an empty page.
     */
    private fun showTroubleLayout(){
        if(myDataSet!=null) {

            val errorRecyclerView = requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
            errorRecyclerView.loadDataWithBaseURL(null, myDataSet!!,"text/html","utf-8", null)

        }
    }



    /**
     * The analytics hooks required by the view interfaces do nothing on this screen.
     */
    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun updateEventAttributes() {

    }

    /**
     * The layout is the shared generic error screen; this fragment changes which of its parts are
     * visible.
     */
    override fun layoutResId(): Int {
        return R.layout.generic_error_screen
    }

    /**
     * Each view is looked up and only configured when the layout contains it, so a layout without
     * one of these ids is passed over instead of failing. The arguments go to the presenter last,
     * after the views and listeners are ready for its callbacks.
     */
    override fun setupViews() {
        val mScanParams = arguments
        if (null != requireView().findViewById<View>(R.id.generic_layout)) {
            requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility = View.VISIBLE
        }

        if (null != requireView().findViewById<View>(R.id.btn_generic_troubleshoot)) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)
                .visibility = View.VISIBLE
            // The label is fixed here, whatever the presenter sends.
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).text = "COMPLETE ONBOARDING LATER"

            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)
                .setOnClickListener(this)
        }

        if (null != requireView().findViewById<View>(R.id.btn_generic_error_retry)) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_generic_error_retry)
                .setOnClickListener(this)

        }
        if (null != requireView().findViewById<View>(R.id.btn_generic_error_retry_ts)) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
                .setOnClickListener(this)

        }

        if (null != requireView().findViewById<View>(R.id.troubleShootButton)) {
            requireView().findViewById<Button>(R.id.troubleShootButton)
                .setOnClickListener(this)

        }




        if (null != requireView().findViewById<View>(R.id.txtNeedHelp)) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }
        // A null bundle is passed on as is when the fragment has no arguments.
        presenter.handleBundleValues(mScanParams)

    }


    /**
     * Counts down 120000 ms, calling onTick once per Const.PROGRESS_THOUSAND ms. With a 1000 ms
     * interval that is about 120 calls of isTimeOutHappened(false), then one
     * isTimeOutHappened(true) on finish unless handleTopologySuccess cancels it first. Setting the
     * disconnect flag keeps a GATT drop during this wait from opening the error screen.
     */
    override fun getNetworkMapAll() {
        mIsExtenderDisconnected = true
        mTopologyTimer  = object : CountDownTimer(120000L, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e("Init::Calling", "Timmer")
                presenter.isTimeOutHappened(false)
            }

            override fun onFinish() {
                presenter.isTimeOutHappened(true)
            }
        }.start()

    }

    /**
     * errorCode is dereferenced with !!, so a null code throws here before any view changes. A
     * non-empty image_name replaces the default router icons with an SVG resolved through the app
     * config; a null or empty name brings back the icons.
     */
    override fun updateErrorView(errorTitle: String?, errorDescriptionText: String?, btnTextTitle: String?, errorCode: String?, image_name: String?) {
        mErrorCode = errorCode!!

        requireView().findViewById<TextView>(R.id.title_text).text = errorTitle
        requireView().findViewById<TextView>(R.id.tv_description_text).text = errorDescriptionText

        if (null != requireView().findViewById<View>(R.id.title_text_troubleshoot)) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot)?.text = errorTitle
        }



        requireView().findViewById<TextView>(R.id.tv_error_code_text).text = errorCode

        requireView().findViewById<Button>(R.id.btn_generic_error_retry).text = btnTextTitle

        val screenNameRouter = image_name
        if(!screenNameRouter.isNullOrEmpty()) {
             // The product key read from Hawk chooses the product variant of the troubleshooting
             // image.
             val productName: String = Hawk.get("SELECTED_MODEM")

             val appConfigManager = ArrisApplication.instance.appConfigManager
             val imagePath =
                appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING,screenNameRouter, productName)
                showSVGImage(imagePath, requireView().findViewById(R.id.setupImageView))
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift
            // between the two cases.
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_icon).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility = View.INVISIBLE
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_icon).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }

    // The Boolean of the pair tells whether the SVG is read from the assets or from a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, setupImageView: ImageView): Job {

        return CoroutineScope(Dispatchers.Main).launch {
            val svgFilePath = imagePath.first
            val svgIsFromAssets = imagePath.second
            val svgBitmap: Bitmap? = if (!svgIsFromAssets) {
                ArrisUtils.getSVGBitmapFromFile(svgFilePath)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(svgFilePath)
            }

            svgBitmap?.let { setupImageView.setImageBitmap(it) }
            setupImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Calls presenter.setWriteCompleted() after 2000 ms through a Handler tied to the calling
     * thread's looper. onStop and removeHandler can remove it before it runs.
     */
    override fun setWriteCompleted() {
        mWCHandler = Handler()
        mWCRunnable = Runnable {
            if (null != presenter) {
                presenter.setWriteCompleted()
            }
        }
        mWCHandler?.postDelayed(mWCRunnable!!, 2000)
    }

    /**
     * Records success so that the BLE timer in turnOffBLEWithCommand takes the success branch.
     */
    override fun successWriteComplete(character: String, value: String) {
        mIsCallSuccess = true
    }


    /**
     * The topology timer is cancelled first in every case. After that, only while the disconnect
     * flag is false, the code builds the error code from the Bluetooth state. With the adapter off
     * or missing the code is "0000-2201"; with it on the code is "0001-2200". The code goes to
     * defaultErrorHolder with the range "2200-2299" and the screen alias, then the flag is set and
     * the app switches to the error screen.
     */
    override fun errorGATTDisconnected() {

        handleTopologySuccess()

        if (!mIsExtenderDisconnected) {
            mBleCounterTimer?.cancel()
            var errorCode = "2200"
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // Refreshes the shared enabled flag, treating a null adapter (no Bluetooth hardware)
            // as disabled.
            StateManagerConstants.isBluetoothEnable = (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled)
            if (!StateManagerConstants.isBluetoothEnable) {
                errorCode = "2201"
                errorCode = "0000-$errorCode"
            } else {
                errorCode = "2200"
                errorCode = "0001-$errorCode"
            }

            var errorMsg = ArrisUtils.defaultErrorHolder("2200-2299", errorCode, presenter.screenMapEntry.screenId.alias)
            mIsExtenderDisconnected = true
            getNavigationListener().getOnboardingNavigationListener().switchToErrorScreen(Const.default_Error_key,errorMsg)
        }
    }

    /**
     * Forwards the write result to the presenter unchanged; errorWriteValue below does the same
     * for failures.
     */
    override fun setWriteCompleted(chacterStric: String, value: String) {
        presenter.setWriteCompleted(chacterStric, value)
    }

    override fun errorWriteValue(chacterStric: String, value: String) {
        presenter.errorWriteValue(chacterStric, value)
    }

    /**
     * The friendly-name query follows after the time zone write, whether it succeeded or failed
     * (see errorSettingTimeZone).
     */
    override fun onSuccessWriteTimeZone() {

        presenter.writeFriendlyNameQuery(dbHelper!!)
    }

    override fun writeFriendlyName(response: String) {
        // Stores the friendly-name response under the currently selected router category.
        NetworkMapDBOperations.saveInDb(dbHelper!!, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun errorSettingTimeZone(character: String, value: String) {
        if (null != presenter) {
            presenter.writeFriendlyNameQuery(dbHelper!!)
        }
    }

    override fun failToStopBLE(service: String, charValue: String) {
        // Records failure so that the BLE timer takes the error branch.
        mIsCallSuccess = false
    }

    override fun bluetoothdisable() {

    }

    override fun serviceDisconnected() {

    }

    override fun reConnectionRequest() {

    }

    override fun networkSwitchEvent(ssid: String) {

    }

    override fun onResume() {
        super.onResume()
        // After onboarding is complete, the global access type is switched to LAN_LCA, but only
        // when the phone's current Wi-Fi SSID equals the stored main network SSID. An empty stored
        // or current SSID leaves it unchanged.
        if (StateManagerConstants.is_OBA_Completed && activity != null && Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
            val mainSSID = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
            if (!TextUtils.isEmpty(mainSSID)) {
                val connectedSSID = ArrisUtils.connectedWiFiSSID(requireActivity())
                if (connectedSSID.isNotEmpty() && connectedSSID == mainSSID) {
                    NetworkUtil.setGlobalAccessType(AccessType.LAN_LCA)
                }
            }
        }
        if (StateManagerConstants.is_OBA_Completed && activity != null && Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
            val mainSSID = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "")
            if (!TextUtils.isEmpty(mainSSID)) {
                val connectedSSID = ArrisUtils.connectedWiFiSSID(requireActivity())
                if (connectedSSID.isNotEmpty() && connectedSSID == mainSSID) {
                    NetworkUtil.setGlobalAccessType(AccessType.LAN_LCA)
                }
            }
        }
    }

    override fun successOBComplete() {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }
    override fun onStop() {
        super.onStop()
        // Removes pending delayed callbacks so that setWriteCompleted does not reach the presenter
        // after the fragment stops. The timers keep running until onDestroyView.
        mHandler?.let { mRunnable?.let { it1 -> it.removeCallbacks(it1) } }
        mWCHandler?.let { mWCRunnable?.let { it1 -> it.removeCallbacks(it1) } }
    }

    override fun onDestroyView() {
        // Timers are cancelled before the view is torn down so that their callbacks, which
        // navigate, show progress or call the presenter, do not run afterwards.
        mTopologyTimer?.cancel()
        mBleCounterTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Ends the topology wait, reports a timeout to the presenter, and drops both pending handler
     * callbacks.
     */
    override fun removeHandler() {

        handleTopologySuccess()

        presenter.isTimeOutHappened(true)

        mHandler?.let { mRunnable?.let { it1 -> it.removeCallbacks(it1) } }
        mWCHandler?.let { mWCRunnable?.let { it1 -> it.removeCallbacks(it1) } }
    }

    override fun isWifiEnable(): Boolean {
        // The cast throws if the fragment has no context, because a null result cannot be cast to
        // WifiManager.
        val wm = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return if (!wm.isWifiEnabled) {
            false
        } else {
            true
        }
    }

    override fun hideHelpIcon() {
        if (null != requireView().findViewById<View>(R.id.txtNeedHelp)) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; it closes only through its call or
     * close button. The firmware line uses the stored "current_firmware" value, or an empty
     * string. The error line uses mErrorCode. The MAC line is filled only when a WAN MAC address
     * is stored.
     */
    private fun callCustomerSupport() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)

        var firmwareVersion: String = ""
        if (Hawk.contains("current_firmware") == true) {
            firmwareVersion = Hawk.get<String>("current_firmware", "")
        }
        var mFirmwareVersion = this.getString(R.string.dialog_fireware_verson)
        mFirmwareVersion = String.format(mFirmwareVersion, firmwareVersion)
        var mErrorCodes = this.getString(R.string.dialog_error_code)
        mErrorCodes = String.format(mErrorCodes, mErrorCode)
        var mateServisAdd = ""
        dialog.findViewById<TextView>(R.id.dialog_firmware_version).text = mFirmwareVersion
        dialog.findViewById<TextView>(R.id.dialog_error_code).text = mErrorCodes
        if (Hawk.contains(Const.KEY_WANMacAddress) == true) {
            val wanMacAddress = Hawk.get<String>(Const.KEY_WANMacAddress, "")
            mateServisAdd = this.getString(R.string.dialog_mac_ip)
            mateServisAdd = String.format(mateServisAdd, wanMacAddress)
            dialog.findViewById<TextView>(R.id.dialog_mac_ip).text = mateServisAdd
        }

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        var width = displayMetrics.widthPixels
         val height = displayMetrics.heightPixels
        // The dialog takes 90% of the screen width; on a 1080 px wide display that is 972 px.
        width = (width * 0.9f).toInt()

        dialog.window?.setLayout(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        val callButton = dialog.findViewById<Button>(R.id.btn_troublehoot_call)
        val crossButton = dialog.findViewById<AppCompatImageView>(R.id.ibtn_troubleshoot_close)


        callButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:15555550100")
                startActivity(intent)
                dialog.dismiss()
            }
        })

        crossButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }



    /**
     * A non-empty URL is appended to CommonWebPageUrls.mainUrl and shown in a HelpDialogFragment
     * through the child fragment manager. A null or empty URL hides the help icon instead.
     */
    override fun openHelpDialog(url: String?) {
        if (url != null && url.isNotEmpty()){
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.VISIBLE
            val mShowWebPageFragment: HelpDialogFragment? =
                HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl+url )
            mShowWebPageFragment!!.show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
        }

    }

    /**
     * Cancels the topology timer, sets the disconnect flag, and waits 3000 ms for the write
     * result. If the write was not confirmed and GATT is still connected with Bluetooth on, the
     * presenter's failToStopBLE is called; otherwise errorGATTDisconnected is called. If the write
     * was confirmed, progress is hidden, Bluetooth is disconnected, and the success navigation
     * runs, in that order.
     */
    override fun turnOffBLEWithCommand() {


        handleTopologySuccess()
        mIsExtenderDisconnected = true
        mBleCounterTimer = object : CountDownTimer(3000, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                Log.e("Init::Calling", "turnoff Bluetooth")

                if (!mIsCallSuccess) {

                    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (StateManagerConstants.isGATConnected && mBluetoothAdapter.isEnabled) {

                        presenter?.failToStopBLE()
                    } else {
                        errorGATTDisconnected()
                    }
                } else {
                    showProgress(false)
                    presenter?.let {
                        presenter.disconnectBluetooth()
                        presenter.handleSuccessNavigation()
                    }
                }
            }
        }.start()

    }

    /**
     * Sets the global secure flag and initializes the LCA URLs before the LCA login starts, which
     * is called with an empty string.
     */
    override fun handleTopology() {

        ArrisApplication.secure = true
        NetworkUtil.dmkUrlInitializationLCA()
        presenter.onBoardingLcaLogin("")

    }

    /**
     * Only stops the topology timer; errorGATTDisconnected, removeHandler and
     * turnOffBLEWithCommand all call it first.
     */
    override fun handleTopologySuccess() {
        mTopologyTimer?.cancel()
    }


    /**
     * A RecyclerView adapter that shows one error_list_item row per string in tempDataSet.
     */
    class MyAdapter(private var tempDataSet:List<String>)
        : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {


        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            // Hold a reference to the TextView here to reduce the number of findViewById calls
            // when updating the view
            val txt_error_item: TextView = view.findViewById<TextView>(R.id.txt_error_item)
        }

        // Create a new view holder instance when needed
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val singleView = LayoutInflater.from(parent.context)
                .inflate(R.layout.error_list_item, parent, false) as View
            return MyViewHolder(singleView)
        }

        // Bind data to the view when needed, using the view holder and the position of the data
        // item in the data set
        override fun onBindViewHolder(viewHolderInstance: MyViewHolder, position: Int) {

            var errorinformation = tempDataSet[position]

            // Each row string is used as a format template and filled with the stored main SSID,
            // or "mAX" when none is stored. For example, "Join %s" with the SSID "Home" becomes
            // "Join Home", and a template with no placeholder is shown unchanged.
            val routerssid = Hawk.get<String>("KEY_MAIN_NETWORK_SSID","mAX")
            errorinformation = String.format(errorinformation,routerssid)
            viewHolderInstance.txt_error_item.text = errorinformation
        }

        // Return the size of the data set when needed
        override fun getItemCount() = tempDataSet.size
    }
}
