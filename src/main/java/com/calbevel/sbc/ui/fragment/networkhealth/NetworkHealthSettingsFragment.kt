/*
 * Shows the network health settings screen: an on/off switch for the network health service and a
 * three-step sensitivity seek bar whose position picks the list shown in the recycler adapter.
 * setupViews reads the saved enabled flag and sensitivity index from Hawk, wires the listeners,
 * then calls updateViews so the texts, group visibility and switch match nwHealthEnableStatus.
 * Turning the switch off goes through a confirmation dialog whose positive callback runs
 * handleOptimizationToggle, while turning it on runs that method directly. Sensitivity and enabled
 * choices are gathered in customAttributeMap and sent with the exit analytics event from
 * onDestroyView.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.analytics.AnalyticsManager
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.enums.NetworkHealthAdapterType
import com.calbevel.sbc.mvp.view.networkhealth.DialogViewOnClickListener
import com.calbevel.sbc.services.ServiceType
import com.calbevel.sbc.ui.adapters.networkhealth.NetworkHealthRecyclerAdapter
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.OnItemClickListener
import com.calbevel.sbc.utils.NetworkHealthConst
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.orhanobut.hawk.Hawk

/**
 * Acts as its own click listener for the back button, dialog listener for the turn-off
 * confirmation, and item listener for the sensitivity list rows.
 */
class NetworkHealthSettingsFragment : DaggerFragment(), View.OnClickListener, DialogViewOnClickListener,
    OnItemClickListener {
    companion object {
        /**
         * Keys under which values are stored in customAttributeMap for the exit event.
         */
        const val NETWORK_HEALTH_ENABLED_STATUS = "Network_Health_Enabled_Status"
        const val NETWORK_HEALTH_SENSITIVITY = "Network_Health_Sensitivity"

        /**
         * Values recorded for seek bar positions 0, 1 and 2 in that order.
         */
        const val LOW = "Low"
        const val MEDIUM = "Medium"
        const val HIGH = "High"

        const val TRACK_ENTRY_NAME = "Network_Health_Settings_Screen_entry"
        const val TRACK_EXIT_NAME = "Network_Health_Settings_Screen_exit"
    }

    /**
     * Local copy of the service's enabled state; loaded in setupViews and changed only by
     * handleOptimizationToggle.
     */
    private var nwHealthEnableStatus = false
    /**
     * Must be assigned before the seek bar progress is set, because that setter can fire
     * onProgressChanged, which uses this adapter.
     */
    lateinit var networkHealthSensitivityAdapter: NetworkHealthRecyclerAdapter
    /**
     * Repeated writes to a key overwrite it, so only the last sensitivity chosen reaches the exit
     * event.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_networkhealth_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Falls back to enabled when Hawk has no value stored under the service name.
        nwHealthEnableStatus = Hawk.get(ServiceType.NETWORK_HEALTH_SERVICE.name, true)
        navigationListener.forDashboard.handleBottomBar(true)
        requireView().findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener(this)

        val titleTxt = activity?.findViewById<TextView>(R.id.txtToolBarTitle)
        titleTxt?.text = getText(R.string.network_health_settings)

        networkHealthSensitivityAdapter = NetworkHealthRecyclerAdapter(
            requireContext(),
            NetworkHealthAdapterType.NETWORK_SETTINGS_SENSITIVITIES,
            this
        )
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.recommendationNotifyItemsRecycler)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = networkHealthSensitivityAdapter
        }

        val nwHealthSensitivityBar = requireView().findViewById<SeekBar>(R.id.sensitivitySeekBar)
        // Any progress change, from the user or from code, restyles the labels, records the level,
        // refills the list and saves the index.
        nwHealthSensitivityBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Each case tints the bar, bolds the label for the current level and normalises
                // the other two.
                when (progress) {
                    0 -> {
                        seekBar?.progressDrawable?.setColorFilter(
                            ContextCompat.getColor(
                                context ?: throw NullPointerException(),
                                com.calbevel.sbc.R.color.good_health_network
                            ), PorterDuff.Mode.MULTIPLY
                        )
                        requireView().findViewById<TextView>(R.id.sensitivityLowTxt).typeface =
                            Typeface.create("poppins", Typeface.BOLD)
                        requireView().findViewById<TextView>(R.id.sensitivityMediumTxt).typeface =
                            Typeface.create("poppins", Typeface.NORMAL)
                        requireView().findViewById<TextView>(R.id.sensitivityHighTxt).typeface =
                            Typeface.create("poppins", Typeface.NORMAL)
                        addCustomAttributes(NETWORK_HEALTH_SENSITIVITY, LOW)
                    }
                    1 -> {
                        seekBar?.progressDrawable?.setColorFilter(
                            ContextCompat.getColor(
                                context ?: throw NullPointerException(),
                                R.color.nw_sensitity_seekbar_medium
                            ), PorterDuff.Mode.MULTIPLY
                        )
                        requireView().findViewById<TextView>(R.id.sensitivityLowTxt).typeface =
                            Typeface.create("poppins", Typeface.NORMAL)
                        requireView().findViewById<TextView>(R.id.sensitivityMediumTxt).typeface =
                            Typeface.create("poppins", Typeface.BOLD)
                        requireView().findViewById<TextView>(R.id.sensitivityHighTxt).typeface =
                            Typeface.create("poppins", Typeface.NORMAL)
                        addCustomAttributes(NETWORK_HEALTH_SENSITIVITY, MEDIUM)

                    }
                    2 -> {
                        seekBar?.progressDrawable?.setColorFilter(
                            ContextCompat.getColor(
                                context ?: throw NullPointerException(),
                                R.color.red
                            ), PorterDuff.Mode.MULTIPLY
                        )
                        requireView().findViewById<TextView>(R.id.sensitivityLowTxt).typeface =
                            Typeface.create("Poppins", Typeface.NORMAL)
                        requireView().findViewById<TextView>(R.id.sensitivityMediumTxt).typeface =
                            Typeface.create("Poppins", Typeface.NORMAL)
                        requireView().findViewById<TextView>(R.id.sensitivityHighTxt).typeface =
                            Typeface.create("Poppins", Typeface.BOLD)
                        addCustomAttributes(NETWORK_HEALTH_SENSITIVITY, HIGH)
                    }
                }
                // sensitivityArray is indexed directly by progress, so it needs one entry for each
                // seek bar position.
                networkHealthSensitivityAdapter.setItems(NetworkHealthConst.sensitivityArray[progress])
                // Saved on every change so the next visit restores this position.
                Hawk.put("sensitivity_index", progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Defaults to 1 (medium) when nothing is saved.
        val seekBarProgress = Hawk.get("sensitivity_index", 1)
        nwHealthSensitivityBar.progress = seekBarProgress
        // Repeated here because setting progress to the value the bar already holds does not call
        // the listener, and the list would stay empty.
        networkHealthSensitivityAdapter.setItems(NetworkHealthConst.sensitivityArray[seekBarProgress])
        Hawk.put("sensitivity_index", seekBarProgress)


        val optimizationToggle =
            requireView().findViewById<SwitchCompat?>(R.id.nwhealth_enable_disable)
        // Uses a click listener, so the switch has already flipped itself when this runs; in the
        // enabled case it is put back to checked until the dialog confirms.
        optimizationToggle?.let { toggle ->
            toggle.setOnClickListener {
                if (nwHealthEnableStatus) {
                    requireView().findViewById<SwitchCompat>(R.id.nwhealth_enable_disable)
                        ?.apply { isChecked = nwHealthEnableStatus }
                    showOptimizationSettingsDialog()
                } else handleOptimizationToggle()
            }
        }
        // Runs after nwHealthEnableStatus is loaded, so the description, group and switch reflect
        // the stored state.
        updateViews()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Records the switch's final state as an attribute, then sends the exit event along with the
     * collected sensitivity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addCustomAttributes(
            NETWORK_HEALTH_ENABLED_STATUS,
            Const.getBooleanString(requireView().findViewById<SwitchCompat>(R.id.nwhealth_enable_disable).isChecked)
        )
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Passes this fragment as the dialog listener, so only onPositiveClick goes on to turn the
     * service off.
     */
    private fun showOptimizationSettingsDialog() {
        context?.let {
            val alert = GeneralSettingUtil()
            alert.networkHealthAlertDialog(
                it,
                getString(R.string.optimization_turn_off_desc),
                getString(R.string.optimization_turn_off_title),
                getString(R.string.cancel),
                getString(R.string.optimization_turn_off_ok_message),
                this
            )

        }
    }

    /**
     * Sets the views to match nwHealthEnableStatus without changing it or calling the service
     * manager.
     */
    private fun updateViews() {
        if (nwHealthEnableStatus) {
            requireView().findViewById<TextView>(R.id.nwOptimzationDescText).text =
                getText(R.string.turn_off_optimization_text)
            requireView().findViewById<Group>(R.id.recommendationConstraintGroup).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.nwOptimzationDescText).text =
                getText(R.string.turn_on_optimization_text)
            requireView().findViewById<Group>(R.id.recommendationConstraintGroup).visibility =
                View.GONE
        }
        requireView().findViewById<SwitchCompat>(R.id.nwhealth_enable_disable)
            ?.apply { isChecked = nwHealthEnableStatus }
    }


    /**
     * Only the back button is handled; it pops the activity's back stack.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backButton -> {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }


    /**
     * Opens the details screen, passing the tapped row under "selected_item_index"; subPosition is
     * not used.
     */
    override fun onItemClicked(position: Int, subPosition: Int) {
        val bundle = Bundle()
        bundle.putInt("selected_item_index", position)
        navigationListener.forDashboard.loadFragmentReplace(
            NetworkHealthSettingsDetailsFragment(),
            bundle
        )
    }

    /**
     * Flips the flag and updates the views, then passes the new value to enableServices. For
     * example, confirming the dialog while enabled sets the flag to false, hides the group and
     * sends false to the service manager.
     */
    private fun handleOptimizationToggle() {
        if (nwHealthEnableStatus) {
            requireView().findViewById<Group>(R.id.recommendationConstraintGroup).visibility =
                View.GONE
            nwHealthEnableStatus = false
            requireView().findViewById<TextView>(R.id.nwOptimzationDescText).text = getText(
                R.string.turn_on_optimization_text
            )
        } else {
            requireView().findViewById<TextView>(R.id.nwOptimzationDescText).text =
                getText(R.string.turn_off_optimization_text)
            nwHealthEnableStatus = true
            requireView().findViewById<Group>(R.id.recommendationConstraintGroup).visibility =
                View.VISIBLE
        }
        // The updated flag goes to enableServices, which is called whether the service is being
        // turned on or off.
        mServiceManager.enableServices(ServiceType.NETWORK_HEALTH_SERVICE, nwHealthEnableStatus)
        // Puts the switch in line with the flag after the click listener changed it.
        requireView().findViewById<SwitchCompat>(R.id.nwhealth_enable_disable)
            ?.apply { isChecked = nwHealthEnableStatus }
    }

    override fun onPositiveClick() {
        handleOptimizationToggle()
    }

    /**
     * Cancel and negative do nothing, so the service stays on and the switch stays checked from
     * the reset in the click listener.
     */
    override fun onCancelClick() {

    }

    override fun onNegativeClick() {

    }

    private fun addCustomAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry and help events use the static recordEvent helper with no attributes; the exit event
     * uses the instance call with the attribute map.
     */
    fun trackScreenEntry(name: String) {
        AnalyticsManager.recordEvent(analyticsManager, name)
    }

    fun trackScreenExit(name: String) {
        analyticsManager.recordEvent(name, customAttributeMap)
    }

    fun trackScreenHelp(name: String) {
        AnalyticsManager.recordEvent(analyticsManager, name)
    }

}
