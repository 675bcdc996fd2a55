/*
 * Shows the sign-in error screen and relays its actions to AuthPresenter. setupViews marks the
 * presenter as being on the error path and passes it the fragment arguments. The presenter then
 * calls back through AuthView methods such as errorDetail and handleButtonVisible to fill in the
 * title, description, code, bullet list, image and help sheet. The two buttons route back to the
 * presenter or to the navigation listener. The fragment also reads and writes network-map data
 * through dbHelper for the presenter, and listens on EventBus between onResume and onPause.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.ui.events.MultipleDeviceListEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(model = AuthModel::class, presenter = AuthPresenter::class)
class SignErrorFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>(), AuthView {

    private lateinit var errorRecyclerView: RecyclerView
    private var myDataSet: List<String> = ArrayList()
    /**
     * Set from the "error_code" argument; if that key is missing, getString gives null and
     * toString turns it into the text "null", which handleButtonVisible then shows.
     */
    var mErrorCode = ""

    override fun layoutResId(): Int {
        return R.layout.error_fragment_splash
    }

    override fun setupViews() {
        // The category is compared case-sensitively with "WOBA" but case-insensitively with
        // "Mesh", so "mesh" also swaps in the alternate router background while "woba" does not.
        if (ArrisUtils.getSelectedRouterCategory() == "WOBA" || Hawk.get<String?>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)) {
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround)
                .setImageResource(R.drawable.ic_woba_router_image)
        }

        // Sets the presenter's error flag before assignFetchedValues hands it the arguments.
        // Without arguments, mErrorCode stays empty and the presenter gets no values.
        presenter.isAlreadyOnError(true)

        arguments?.let {
            mErrorCode = it.getString("error_code").toString()
            presenter.assignFetchedValues(it)
        }

        // The fragment itself is the click listener for both buttons; onClick tells them apart by
        // view id.
        requireView().findViewById<TextView>(R.id.btn_error_frag_retry).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_continue_onboarding)
            .setOnClickListener(this)

        errorRecyclerView = requireView().findViewById(R.id.errorRecyclerView)
        errorRecyclerView.layoutManager = LinearLayoutManager(context)
        errorRecyclerView.adapter = MyAdapter(myDataSet)
    }

    override fun handleButtonVisible(
        retryName: String,
        retryVisible: Boolean,
        troubleShootName: String,
        troubleShootVisible: Boolean
    ) {
        // Shows the retry button with the given label only when retryVisible is true. The error
        // code view is always made visible with mErrorCode, and the continue-onboarding button is
        // always hidden here.
        if (requireView().findViewById<TextView>(R.id.btn_error_frag_retry) != null) {

            if (retryVisible) {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).text = retryName
            } else {
                requireView().findViewById<TextView>(R.id.btn_error_frag_retry).visibility =
                    View.GONE
            }

        }

        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).text = mErrorCode
        }

        if (requireView().findViewById<TextView>(R.id.btn_continue_onboarding) != null) {
            requireView().findViewById<TextView>(R.id.btn_continue_onboarding).visibility =
                View.GONE
        }

    }

    override fun errorDetail(
        title: String,
        list_discription: List<String>?,
        desc: String,
        errorCode: String,
        listTrouobleShootDescription: String,
        steps: TroubleshootSteps?,
        helpUrl: String,
        logo_pro: String?,
    ) {
        // A null list leaves the previously held list in myDataSet.
        if (list_discription != null) {
            myDataSet = list_discription
        }
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_title) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_title).text = title
        }
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_description) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_description).text = desc
        }
        if (requireView().findViewById<TextView>(R.id.tv_error_frag_code) != null) {
            requireView().findViewById<TextView>(R.id.tv_error_frag_code).apply {
                // An empty code sets empty text but does not hide the view, so it keeps whatever
                // visibility handleButtonVisible gave it.
                if (!TextUtils.isEmpty(errorCode)) {
                    visibility = View.VISIBLE
                }
                text = errorCode
            }
        }
        // With a logo name, the image path is resolved for the TROUBLESHOOTING config and the
        // stored SELECTED_MODEM, and the SVG is drawn over the default router artwork. INVISIBLE
        // rather than GONE keeps the hidden images' layout space, so the screen does not shift
        // between the two branches.
        if (!logo_pro.isNullOrEmpty()) {
            val productModel = Hawk.get<String>("SELECTED_MODEM")
            val assetsPath = ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING, logo_pro, productModel)
            val iv = requireView().findViewById<ImageView>(R.id.setupImageView)
            showSVGImage(assetsPath, iv)

            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterAlert).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_group_router_backGround).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            // A non-empty help URL both shows the help icon and opens the help sheet right away,
            // at CommonWebPageUrls.mainUrl followed by helpUrl, tagged with this class's name.
            if (helpUrl != "") {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.VISIBLE

                val modalSheet = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + helpUrl)
                modalSheet.show(
                    childFragmentManager.beginTransaction(),
                    SignErrorFragment::class.java.name
                )
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                    View.INVISIBLE
            }
        }

    }

    // The pair's second value tells whether the image is read from assets or from a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        // The job runs in a new scope on the main dispatcher rather than in a lifecycle-bound
        // scope. A null bitmap leaves the view's current image in place, while the software layer
        // type is set in either case.
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.let {
                imageView.setImageBitmap(bitmap)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            if (it.id == R.id.btn_error_frag_retry) {
                // The BSSID lookup is requested only while a context is attached; the retry itself
                // is handed to the presenter regardless.
                context?.let { it1 -> presenter.getBSSID(it1) }
                presenter.handleErrorRetry(activity)
            } else if (it.id == R.id.btn_continue_onboarding) {
                navigationListener.doBLEOnboarding()
            }
        }
    }

    override fun handleGenericError() {

    }

    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        // Stores the presenter's multi-device response under the currently selected router
        // category.
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())

    }

    override fun ownedDeviceListSuccess(response: Any) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())

    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenOnboardingHealthcheck: String?) {
    }

    override fun trackScreenExit(screenType: String?) {
    }

    override fun trackScreenHelp(screenOnboardingHealthcheck: String?) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    /**
     * Each list entry is used as a format string, with the stored main-network SSID as its single
     * argument. For example, "Connect to %s" becomes "Connect to Home5G", or "Connect to mAX" when
     * no SSID is stored. An entry with no placeholder is shown as is, while one with two or more
     * specifiers makes String.format throw.
     */
    class MyAdapter(private var tempDataSet: List<String>) :
        RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val txt_error_item: TextView = view.findViewById(R.id.txt_error_item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.splash_error_list_item, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val item = tempDataSet[position]
            val ssid = Hawk.get<String>("KEY_MAIN_NETWORK_SSID", "mAX")

            holder.txt_error_item.text = String.format(item, ssid)
        }

        override fun getItemCount() = tempDataSet.size

    }

    override fun displayError(errorMessage: String) {

    }

    override fun updateEventAttributes() {
    }

    override fun bluetoothStateConnected() {

    }

    override fun showNetWorkErrors(errorMessage: String) {

    }

    override fun homeScreenNavigation() {
        ArrisApplication.onBoardComplete = true
        // Sets the in-memory flag and persists the same flag in Hawk before navigating, so the
        // completed state is kept in storage as well as for the current process.
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        navigationListener.showHome()
    }

    override fun showLCAPasswordAlert() {

    }

    override fun userExistException() {

    }

    override fun showPermissionDialog(listner: AlertdialogListner) {

    }

    /**
     * Returns an empty list unless a user stored under KEY_LCA_EMAIL_ID exists in the database;
     * only then are the BSSIDs read through NetworkUtil.
     */
    override fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser> {
        var dataUserBSSID = ArrayList<BSSIDValuesForUser>()
        val userName = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val user = NetworkMapDBOperations.getUserByEmail(dbHelper, userName)
        if (user != null) {
            dataUserBSSID = NetworkUtil.getBSSID(dbHelper)
        }
        return dataUserBSSID
    }

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    override fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }

    override fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws when a subscriber is registered a second time, so a repeated onResume
        // without a matching onPause is absorbed by this catch.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            // do nothing here
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so events are received only while the fragment
        // is resumed.
        EventBus.getDefault().unregister(this)
    }

    override fun offlineDBDCheck(): ArrayList<RouterInfoDB> {
        var offlineArryDb = ArrayList<RouterInfoDB>()
        // The presence check uses KEY_EMAIL_ID, a different key from the KEY_LCA_EMAIL_ID read in
        // homeScreenDBDetails, and an absent key yields an empty list.
        if (Hawk.contains("KEY_EMAIL_ID")) {
            offlineArryDb = NetworkMapDBOperations.getRouterDetails(dbHelper)
        }
        return offlineArryDb
    }

    /**
     * Uses the default ThreadMode, so despite the method name this runs on whichever thread posts
     * the event. It asks the presenter to reload the multi-device details.
     */
    @Subscribe
    fun onEventBackgroundThread(event: FriendlyNameEvent) {
        presenter.multiDeviceListDetails()
    }

    @Subscribe
    fun onEventBackgroundThread(event: MultipleDeviceListEvent) {

    }

}
