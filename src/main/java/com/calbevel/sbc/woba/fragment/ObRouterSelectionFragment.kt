/*
 * Runs the router-model step of onboarding: a fixed two-row list of device models, a Next button,
 * a help dialog, a back action and a store-page link. setupViews fills myDataset and hands that
 * same list to MyAdapter, so both the fragment and the adapter read and change the items'
 * _isSelected flags. A tapped row reports its position back through selPosition and
 * enableNextButton. Next passes the chosen DeviceData to the presenter, starts the config
 * download, and then clears the selection. When no row is chosen, Next shows a toast instead.
 */
package com.calbevel.sbc.woba.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.RouterSelectionModel
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.presenter.RouterSelectionPresenter
import com.calbevel.sbc.mvp.view.RouterSelectionView
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.LastItemSelectedListener
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObRouterSelection
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.util.ArrayList

@MvpContract(
    model = RouterSelectionModel::class,
    presenter = RouterSelectionPresenter::class,
    screenMapEntry = ScreenMapObRouterSelection::class
)
/**
 * The fragment is the presenter's RouterSelectionView and also the LastItemSelectedListener that
 * MyAdapter calls when a row is tapped.
 */
class ObRouterSelectionFragment :
    MvpBaseFragment<RouterSelectionModel, RouterSelectionView, RouterSelectionPresenter>(),
    RouterSelectionView, LastItemSelectedListener {

    /**
     * Stays null until setupViews binds the list view.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * lateinit, so onClick must not reach notifyDataSetChanged before setupViews has run. Click
     * listeners are only attached inside setupViews, which keeps this order.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * The adapter keeps this same list object, not a copy. The adapter's click handler and the
     * reset loop in onClick therefore change the same DeviceData items.
     */
    private val myDataset = ArrayList<DeviceData>()

    // selected Product Position
    private var mLstPosition = -1

    override fun layoutResId(): Int {
        return R.layout.routerselection
    }

    /**
     * Dispatches on the clicked view's id. A null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.btn_product_selection_next -> {

                    // Only the lower bound is checked. The upper bound holds because positions
                    // arrive from the adapter's row ids, which are 0 or 1 here.
                    if (mLstPosition >= 0) {
                        // The selection is handed to the presenter first, and only then does the
                        // download step start.
                        presenter.saveRouterSelectionAndGetCloudType(myDataset[mLstPosition])
                        downloadConfigFiles()
                        // After Next is tapped, the next tap shows the toast until a row is tapped
                        // again. The row's check mark is cleared too, so the list shows no
                        // selection either.
                        mLstPosition = -1
                        myDataset.forEach { item -> item._isSelected = false }
                        viewAdapter.notifyDataSetChanged()
                    } else {
                        // Reached on the first visit and after every Next, because the selection
                        // is reset to -1 above.
                        Toast.makeText(
                            context,
                            getString(R.string.please_select_device),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


                R.id.need_help -> {
                    // The help dialog is shown through the child fragment manager and tagged with
                    // this class name.
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mSelectingYourProduct)
                        .show(childFragmentManager.beginTransaction(), ObRouterSelectionFragment::class.java.name)
                }

                R.id.ic_back_icon -> backButtonCleanup()
                R.id.txt_app_store_link -> {
                    // ACTION_VIEW on the store page URI opens it in whatever app handles it. If
                    // the fragment is detached, activity is null and nothing is started.
                    val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                        data =
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.networkmanager")
                    }
                    activity?.startActivity(playStoreIntent)

                }
                else -> {}
            }
        }
    }

    /**
     * Sets the SATELLITE_ON_BOARD flag to false and blanks the stored router name in Hawk before
     * returning home.
     */
    fun backButtonCleanup() {
        Hawk.put("SATELLITE_ON_BOARD", false)
        Hawk.put("key_router_name", "")
        navigationListener.showHome()
    }

    override fun setupViews() {

        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObRouterSelectionFragment.alias)
        // New instances of this fragment, not this one, are registered as the current and the last
        // onboarding fragment.
        navigationListener.onboardingNavigationListener
            .setCurrentFragment(ObRouterSelectionFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(
            ObRouterSelectionFragment()
        )
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_product_selection_next)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txt_app_store_link).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_note_info).visibility = View.GONE

        // Runs on every setup, so the list is rebuilt with both rows unselected. mLstPosition is
        // not reset here.
        generateData()
        viewManager = LinearLayoutManager(requireContext())
        viewAdapter = MyAdapter(myDataset, this)
        recyclerView =
            requireView().findViewById<RecyclerView>(R.id.product_selection_recycler_view)
                .apply {
                    // The row count never changes while shown, so item changes need not resize the
                    // list view.
                    setHasFixedSize(true)
                    layoutManager = viewManager
                    adapter = viewAdapter
                }
        LoggerUtil.loggerRequest("Router_Seletction_Fragment", "true")
    }

    /**
     * This empty override and the view callbacks below it up to bluetoothStateConnected have no
     * effect when called.
     */
    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun handleGenericError() {
    }

    override fun bluetoothStateConnected() {
    }

    /**
     * Receives the adapter row id, which onBindViewHolder sets to the row position. For example,
     * tapping the second row stores 1.
     */
    override fun selPosition(postion: Int) {
        mLstPosition = postion
    }

    /**
     * The flag is not read. Every call sets the Next button background to the white color
     * resource.
     */
    override fun enableNextButton(enable: Boolean) {
        requireView().findViewById<Button>(R.id.btn_product_selection_next)
            .background = context?.let { ContextCompat.getDrawable(it, R.color.white) }
    }

    /**
     * Both rows have a real drawable as image, so onBindViewHolder always takes its detail branch
     * for them.
     */
    private fun generateData() {
        myDataset.clear()
        //  Adding items to Device List
        myDataset.add(
            DeviceData(
                "W121/W21",
                getString(R.string.ax_6600),
                false,
                getString(R.string.max_pro_woba),
                R.drawable.ic_woba_router_image,
                "WOBA",
                getString(R.string.tri_band_wifi_6)
            )
        )
        // The second row's model number is "W122/W11", which onBindViewHolder matches to pick the
        // satellite subtitle.
        myDataset.add(
            DeviceData(
                "W122/W11",
                getString(R.string.ax_6600),
                false,
                getString(R.string.max_express_woba),
                R.drawable.ic_w11_green,
                "WOBA",
                getString(R.string.tri_band_wifi_6)
            )
        )
    }

    /**
     * Hides the progress indicator, initialises the error model only while an activity is
     * attached, and then lets the presenter start the next navigation.
     */
    override fun uiChanges() {
        showProgress(false)
        activity?.let {
            ArrisUtils.initWobaErrorModel(it)
        }
        presenter.startWOBANavigation()
    }

    private fun downloadConfigFiles() {
        // Reads the stored SELECTED_MODEM product code from Hawk as the download key.
        val mSelectedProductCode: String = Hawk.get("SELECTED_MODEM")
        if (isNetworkAvailable()) {
            showProgress(true)
            presenter.downloadAppConfigSatFiles(mSelectedProductCode)
        } else {
            // When offline, progress is hidden and the presenter gets the "errorTypeThirteen" key
            // plus whether the host is DashboardActivity.
            progressStatus(false)
            presenter.handleInternetConnectionCheck(
                "errorTypeThirteen",
                (activity is DashboardActivity)
            )
        }
    }

    override fun progressStatus(status: Boolean) {
        showProgress(status)
    }

    /**
     * Binds each DeviceData item to a row and reports taps back through listner. It also writes
     * the selection flags into the shared list.
     */
    class MyAdapter(
        private var tempDataSet: ArrayList<DeviceData>,
        val listner: LastItemSelectedListener
    ) :
        RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        /**
         * Looks up each row's child views once per holder, so rebinding a recycled row skips
         * findViewById.
         */
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val product_selection_item_router_name: TextView =
                view.findViewById(R.id.product_selection_item_router_name)
            val product_selection_container: ConstraintLayout =
                view.findViewById(R.id.product_selection_container)
            val radioButton_product_selection: AppCompatImageView =
                view.findViewById(R.id.radioButton_product_selection)
            val product_router_name: TextView =
                view.findViewById(R.id.product_router_name)
            val product_selection_item_small_router: AppCompatImageView =
                view.findViewById(R.id.product_selection_item_small_router)
            val item_text_model_number: TextView =
                view.findViewById(R.id.item_text_model_number)
            val product_select_message: TextView =
                view.findViewById(R.id.product_select_message)

        }

        /**
         * attachToRoot is false because RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // create a new view
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.product_selection_item, parent, false)
            return MyViewHolder(view = view)
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {

            // get element from your data set at this position and
            // replace the contents of the view with that element
            val itemDataPos = tempDataSet[listPosition]

            // An image of -1 marks a message-only row: the name, picture and router name are
            // hidden and productMessage is shown instead.
            if (itemDataPos.image != -1) {
                holder.product_selection_item_router_name.visibility = View.VISIBLE
                holder.product_selection_item_small_router.visibility = View.VISIBLE
                holder.product_router_name.visibility = View.VISIBLE
                holder.product_select_message.visibility = View.GONE


                // "W122/W11" gets deviceName, a newline and the satellite subtitle. Any other
                // model, such as "W121/W21", gets deviceName, a newline and the plain tri-band
                // subtitle.
                holder.product_selection_item_router_name.text =
                    if (itemDataPos.deviceModelNumber == "W122/W11") {
                        itemDataPos.deviceName + "\n" + holder.product_selection_item_router_name.context.getString(
                            R.string.tri_band_wifi_6_satellite
                        )
                    } else {
                        itemDataPos.deviceName + "\n" + holder.product_selection_item_router_name.context.getString(
                            R.string.tri_band_wifi_6
                        )
                    }

                holder.product_selection_item_small_router.setImageResource(itemDataPos.image)
                holder.product_router_name.text = itemDataPos.routerName
                holder.item_text_model_number.text = itemDataPos.deviceModelNumber
            } else {
                holder.product_selection_item_router_name.visibility = View.GONE
                holder.product_selection_item_small_router.visibility = View.GONE
                holder.product_router_name.visibility = View.GONE
                holder.product_select_message.visibility = View.VISIBLE
                holder.product_select_message.text = itemDataPos.productMessage
            }




            // Runs on every bind, so after notifyDataSetChanged each row's icon follows its
            // current _isSelected value.
            selectCheckMark(itemDataPos, holder)


            // The container's view id is overwritten with the position on each bind, so the click
            // listener can read the position back from it.id.
            holder.product_selection_container.id = listPosition

            holder.product_selection_container.setOnClickListener {
                listner.selPosition(it.id)

                // Leaves only the tapped index selected, clearing any earlier choice. The log call
                // runs once for every row, not only for the tapped one.
                for (i in 0 until tempDataSet.size) {
                    tempDataSet[i]._isSelected = i == it.id
                    LoggerUtil.loggerRequest(
                        "Router_Seletction_Fragment",
                        "ItemSelected- " + tempDataSet[i].deviceName
                    )
                }

                listner.enableNextButton(true)

                // Rebinds all rows, so both the old and the new check marks are redrawn.
                notifyDataSetChanged()
            }
        }

        /**
         * Shows the check icon for a selected item and the empty icon for any other.
         */
        private fun selectCheckMark(dModelInf: DeviceData, holder: MyViewHolder) {
            if (dModelInf._isSelected) {
                holder.radioButton_product_selection.setImageResource(R.drawable.ic_check_mark)
            } else {
                holder.radioButton_product_selection.setImageResource(R.drawable.ic_uncheck_mark)
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = tempDataSet.size

    }

}
