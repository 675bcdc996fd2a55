/*
 * Shows a leaderboard of the user's network devices, filtered by how recently each was seen, with
 * a spinner to choose the time window. setupViews sets up the toolbar, header texts and spinner,
 * then calls setAdapterForHoursDialog once directly and again on every spinner selection. That
 * method reads all devices of the user from the database, sorts them by last access time, writes
 * the total count into totalDevices and binds the filtered list to the rcyclrDevices RecyclerView.
 * The spinner listener and the filter share state through the durationOptions field, so the field
 * must be updated before each rebuild.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.mvp.model.authetication.AuthModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.mvp.view.authetication.AuthView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.adapters.DeviceLeaderBoardDeviceAdapter
import com.calbevel.sbc.ui.adapters.gatewayonboarding.OnlineDevicesFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.IsoDate

import java.util.ArrayList
import java.util.Collections

@MvpContract(
    model = AuthModel::class,
    presenter = AuthPresenter::class
)
class GOBDeviceLeaderBoardFragment : MvpBaseFragment<AuthModel, AuthView, AuthPresenter>() {
    /**
     * Bound in setupViews before the first setAdapterForHoursDialog call; that method writes to
     * it, so calling it earlier would throw for an uninitialized lateinit.
     */
    lateinit var totalDevices: TextView
    var totalDeviceText:String?=null
    var screenWidth = 0
    var screenHeight = 0
    /**
     * Spinner position that picks the time window: 0, 1 and 2 each have a window, and any other
     * value keeps only active devices that have no last access time.
     */
    var durationOptions = 0

    override fun layoutResId(): Int {
        return R.layout.layout_device_leaderboard
    }

    override fun setupViews() {
        // The toolbar help icon is turned into a close button whose clicks go to onClick, which
        // navigates back.
        getNavigationListener().forDashboard.handleBottomBar(true)
        requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon)
            .setImageResource(R.drawable.ic_dialog_close)
        requireActivity().findViewById<AppCompatImageView>(R.id.helpIcon).setOnClickListener(this)
        requireActivity().findViewById<TextView>(R.id.txtToolBarTitle).text = "Statistics"
        requireView().findViewById<TextView>(R.id.txtTotalDevices).text = "2"
        totalDevices = requireView().findViewById(R.id.txtDevicesDetectedByStation)
        val textSpinner: TextView = requireView().findViewById(R.id.textSpinner)
        val dialogWidth: Int = 2 * screenWidth / 3
        val dialogHeight: Int = 2 * screenHeight / 3
        val layoutParams = LinearLayout.LayoutParams(dialogWidth, dialogHeight)
        val txtHeader: TextView = requireView().findViewById(R.id.txtHeader)
        txtHeader.text=getString(R.string.bit_rate_deviceleaderboard)
        requireView().findViewById<TextView>(R.id.txtThree).text = "Top Five Devices"

        val spinnerItems: Spinner = requireView().findViewById(R.id.spinnerItems)
        val adapter =
            ArrayAdapter(requireContext(), R.layout.spinner_item,
                requireContext().resources.getStringArray(R.array.leaderboard_spinner_hoursbased))
        adapter.setDropDownViewResource(R.layout.spinner_item)
        spinnerItems.setAdapter(adapter)
        // Builds the list with the current durationOptions before any spinner callback arrives, so
        // the screen is filled right away.
        setAdapterForHoursDialog(durationOptions, requireContext())
        spinnerItems.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                durationOptions = 0
                textSpinner.setText(resources.getStringArray(R.array.leaderboard_spinner_hoursbased)[0])
            }

            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?,
                position: Int, id: Long,
            ) {
                // The field is set before the rebuild because the filter reads
                // this.durationOptions, not the parameter passed in.
                durationOptions = position
                textSpinner.setText(resources.getStringArray(R.array.leaderboard_spinner_hoursbased)[position])
                setAdapterForHoursDialog(durationOptions, requireContext())
            }
        })

        val rcyclrDevices = requireView().findViewById<RecyclerView>(R.id.rcyclrDevices)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        rcyclrDevices.setLayoutManager(layoutManager)
        val onlineDevicesAdapter: OnlineDevicesFragment = OnlineDevicesFragment()
        val rcyclrDeviceavCategory = requireView().findViewById<RecyclerView>(R.id.rcyclrDevices)
        rcyclrDeviceavCategory.setAdapter(onlineDevicesAdapter)
    }

    /**
     * Rebuilds the device list for one time window; it does nothing while the fragment has no
     * view.
     */
    fun setAdapterForHoursDialog(durationOptions: Int, context: Context) {
        val refinedDevices: MutableList<DeviceInfoDB> = ArrayList()
        if (view != null) {
            val networkDevices = NetworkMapDBOperations.getAllDevicesOfUser(dbHelper)
            if (!networkDevices.isNullOrEmpty()) {
                // Sorts in place by last access time, oldest first, and devices with a null or
                // empty timestamp go ahead of all dated ones. For example, timestamps of 10:00,
                // none and 09:00 end up ordered as none, 09:00, 10:00.
                Collections.sort(networkDevices) { type, type2 ->
                    if (!type.lastaccessed.isNullOrEmpty() && !type2.lastaccessed
                            .isNullOrEmpty()
                    ) {
                        val firstDate: IsoDate = IsoDate.convertFromString(type.lastaccessed!!)
                        val secondDate: IsoDate = IsoDate.convertFromString(type2.lastaccessed!!)
                        return@sort if (firstDate.time < secondDate.time) {
                            -1
                        } else if (firstDate.time > secondDate.time) {
                            1
                        } else {
                            0
                        }
                    } else {
                        return@sort if (type.lastaccessed.isNullOrEmpty() && type2.lastaccessed.isNullOrEmpty()) {
                            0
                        } else if (type.lastaccessed.isNullOrEmpty()) {
                            -1
                        } else {
                            1
                        }
                    }
                }
                // Shows the count of all devices of the user, before any time filtering.
                totalDevices.text="${networkDevices.size}"
                // Devices are appended in sorted order, so the filtered list stays oldest first.
                for (device in networkDevices) {
                    if (!device.lastaccessed.isNullOrEmpty()) {
                        val lastAccessed: IsoDate = IsoDate.convertFromString(device.lastaccessed!!)
                        val currentDate = IsoDate()
                        // Keep devices seen within the selected period (5, 8 or 10 hours) or still active
                        if (this.durationOptions == 0) {
                            // The age is measured in milliseconds from now. A device last seen 6
                            // hours ago (21600000 ms) fails this check but passes with option 1 or
                            // 2; if isActive reads "1" it is kept either way.
                            if (currentDate.time - lastAccessed.time <= 18000000L
                                || device.isActive!!.toString().equals("1", ignoreCase = true)
                            ) {
                                refinedDevices.add(device)
                            }
                        } else if (this.durationOptions == 1){
                            Log.e("Diff1", (currentDate.time - lastAccessed.time).toString())
                            if (currentDate.time - lastAccessed.time <= 28800000L
                                || device.isActive!!.toString().equals("1", ignoreCase = true)
                            ) {
                                refinedDevices.add(device)
                            }
                        } else if (this.durationOptions == 2){
                            Log.e("Diff2", (currentDate.time - lastAccessed.time).toString())
                            if (currentDate.time - lastAccessed.time <= 36000000L
                                || device.isActive!!.toString().equals("1", ignoreCase = true)
                            ) {
                                refinedDevices.add(device)
                            }
                        }
                    } else if (device.isActive!!.toString().equals("1", ignoreCase = true)) {
                        refinedDevices.add(device)
                    }
                }
            } else {
                // For an empty result the text field is set and shown in the totalDevices view.
                totalDeviceText = "00"
                totalDevices.text = totalDeviceText
            }
            // Each call creates a new adapter and layout manager, so the previous list is fully
            // replaced, not merged.
            val layoutManager = LinearLayoutManager(context)
            val itemsFrAdapter = DeviceLeaderBoardDeviceAdapter(context, refinedDevices)
            val rcyclrDevices = requireView().findViewById<RecyclerView>(R.id.rcyclrDevices)
            rcyclrDevices.setLayoutManager(layoutManager)
            rcyclrDevices.setAdapter(itemsFrAdapter)
            Log.e("refined List", refinedDevices.size.toString() + "")
        }
    }

    override fun onClick(v: View?) {
        // Only the toolbar close icon is handled here, and the activity check guards against
        // clicks after the fragment is detached.
        when (v!!.id) {
            R.id.helpIcon -> {
                if (activity != null) {
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenHelp(helpFlow: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenEntry(trackVideoActivateEntry: String?) {
    }

    override fun trackScreenExit(trackVideoActivateExit: String?) {
    }
}
