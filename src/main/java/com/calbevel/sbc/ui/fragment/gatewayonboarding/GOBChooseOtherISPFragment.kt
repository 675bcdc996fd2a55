/*
 * Shows a searchable list of ISPs during gateway onboarding, lets the user pick one, and hands the
 * picked entry's details to the presenter when Next is pressed. The host passes the list in
 * through setOtherIspList before the views are set up. The nested adapter renders the list and
 * filters it as the user types in the search box. It marks the tapped row as selected and reports
 * its position back through LastItemSelectedListener, which enables Next. The adapter and fragment
 * exchange the current filtered list and the last tapped entry through companion-object lists
 * rather than instance fields.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.LastItemSelectedListener
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment

import java.util.Locale

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
/**
 * Acts as its own LastItemSelectedListener, so taps in the adapter reach selPosition here; it also
 * receives the click events for Next, back and help through onClick.
 */
class GOBChooseOtherISPFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView,
    LastItemSelectedListener {

    /**
     * Must be assigned by setOtherIspList before setupViews runs, because setupViews reads it to
     * build the adapter.
     */
    private lateinit var iSPData: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>
    private var customAttributeMap: HashMap<String, String> = HashMap()
    /**
     * A value of -1 means no row has been tapped yet; any other value only serves as a "something
     * is selected" flag, since Next reads the chosen entry from ispListFiltered[0].
     */
    private var mLstPosition = -1

    override fun layoutResId(): Int {
        return R.layout.layout_choose_other_isp
    }

    /**
     * Builds a fresh adapter over iSPData and sets the Next button state from mLstPosition, so a
     * view recreated after a selection keeps Next enabled. It then attaches the search watcher,
     * asks the presenter to update the views and sends the entry analytics event.
     */
    override fun setupViews() {

        LoggerUtil.loggerLoadScreen("Fragment:- GOBChooseOtherISPFragment")
        val adapter = ISPAdapter(iSPData, this)
        requireView().findViewById<RecyclerView>(R.id.rv_isp).adapter = adapter

        if (mLstPosition == -1) {
            this.enableNextButton(false)
        } else {
            this.enableNextButton(true)
        }

        setETListeners(adapter)
        presenter.updateViews()

        trackScreenEntry("Other_ISP_Selection_Screen_entry")
    }

    /**
     * These lists live in the companion object, so every instance of this fragment and adapter
     * shares them. contactListFiltered is what the adapter currently shows, and ispListFiltered
     * collects tapped entries with the newest at index 0.
     */
    companion object {
        var ispListFiltered =
            ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>()
        lateinit var contactListFiltered: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>
    }

    private fun setETListeners(adapter: ISPAdapter) {
        requireView().findViewById<AppCompatEditText>(R.id.etSearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            // Each keystroke starts a new filter pass, and the adapter redraws when that pass
            // publishes its results.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                adapter.filter.filter(text)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ispTV = view.findViewById<AppCompatTextView>(R.id.isp)
    }

    class ISPAdapter(
        var list: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>,
        val listener: LastItemSelectedListener
    ) :
        RecyclerView.Adapter<GOBChooseOtherISPFragment.ViewHolder>(), Filterable {

        /**
         * Starts out showing the whole list, so getItemCount is valid before any filtering.
         */
        init {
            contactListFiltered = list
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
        ): GOBChooseOtherISPFragment.ViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_isp, viewGroup, false)
            return GOBChooseOtherISPFragment.ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return contactListFiltered.size
        }

        /**
         * Draws the selection outline from each entry's selected flag rather than from
         * mLstPosition, so the highlight follows the entry when the filter changes row positions.
         */
        override fun onBindViewHolder(viewHolder: GOBChooseOtherISPFragment.ViewHolder, position: Int) {
            if (contactListFiltered[position]!!.selected){
                viewHolder.ispTV.setBackgroundResource(R.drawable.rounded_purple_boundary)
            } else {
                viewHolder.ispTV.setBackgroundResource(0)
            }
            viewHolder.ispTV.text = contactListFiltered[position]?.name
            // The view id carries the item's position in the filtered list
            viewHolder.ispTV.id = position
            // On a tap, the entry is prepended to ispListFiltered, so repeated taps leave the
            // latest choice at index 0 for the Next button. The tapped row's index in the filtered
            // list is then passed to the listener.
            viewHolder.ispTV.setOnClickListener {
                ispListFiltered.add(0,contactListFiltered[position])
                    listener.selPosition(it.id)
                    // Clears the flag on every entry of the full list first, so an entry that the
                    // current filter hides cannot stay selected.
                    for (item in list) {
                        item!!.selected = false
                    }
                    // Sets the flag only on the tapped filtered row. For example, with three rows
                    // shown and row 1 tapped, entry 1 becomes true and entries 0 and 2 become
                    // false.
                    for (j in contactListFiltered.indices) {
                        contactListFiltered[j]!!.selected = j == it.id
                    }
                    notifyDataSetChanged()
                }
            }



        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Android runs this off the main thread. An empty query returns the unfiltered
                 * list itself, and any other query builds a new list of matches.
                 */
                override fun performFiltering(charSequence: CharSequence): FilterResults {
                    val charString = charSequence.toString()
                    var filteredResult = list
                    if (charString.isEmpty()) {
                        filteredResult = list
                    } else {
                        val filteredList =
                            ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>()
                        for (row in list) {
                            // A name matches if it contains the query when both are lowercased in
                            // the default locale, or if it contains the query with case kept. For
                            // example, "be" matches "Beta" through the lowercase test.
                            if (row!!.name!!.lowercase(Locale.getDefault()).contains(charString.lowercase(
                                    Locale.getDefault())) || row.name!!.contains(
                                    charSequence
                                )
                            ) {
                                filteredList.add(row)
                            }
                        }
                        filteredResult = filteredList
                    }
                    val filterResults = FilterResults()
                    filterResults.values = filteredResult
                    return filterResults
                }

                override fun publishResults(
                    charSequence: CharSequence,
                    filterResults: FilterResults
                ) {
                    // Runs on the main thread, replaces the shared filtered list with the results,
                    // and redraws every row.
                    contactListFiltered = filterResults.values as ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun setCommonView() {}

    override fun progressStatus(show: Boolean) {}

    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ISP_SELECTION_3_MODEM)
    }

    /**
     * Differs from updateCableModemViews in the screen name it requests, and it also applies the
     * Poppins fonts to the header, search box, description and Next button.
     */
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ISP_SELECTION_3_GATEWAY)

        requireView().findViewById<TextView>(R.id.tv_header).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)

        requireView().findViewById<AppCompatEditText>(R.id.etSearch).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        requireView().findViewById<TextView>(R.id.tv_top_description).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        requireView().findViewById<Button>(R.id.btn_next).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
    }


    override fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)

        requireView().findViewById<AppCompatImageView>(R.id.need_help)
            .setOnClickListener(this)
    }

    /**
     * Shows the help dialog only when the help text is not blank; otherwise the tap does nothing.
     */
    private fun openHelpDialog() {
        val helpText = CommonWebPageUrls.selectYourIsp
        if (helpText.isNotBlank()) {
            val dialog = HelpDialogFragment.newInstance(helpText)
            dialog.show(
                childFragmentManager.beginTransaction(),
                HelpDialogFragment::class.java.name
            )
        }
    }

    override fun uiChanges() {}

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Attributes build up in one map that persists across calls, so the exit event also carries
     * any attribute added earlier, such as the chosen ISP.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {}

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.tv_header)?.text = (screenDetail.title)
        requireView().findViewById<TextView>(R.id.tv_top_description)?.text =
            (screenDetail.subTitle)
    }

    /**
     * Sends the exit event when the view is torn down, using whatever attributes the map holds at
     * that moment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Other_ISP_Selection_Screen_exit")
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_next -> {
                // Proceeds only after a row has been tapped and the list is not empty. Every field
                // of the newest tapped entry is force-unwrapped, so each one must be non-null.
                if (mLstPosition != -1 && iSPData.size > 0) {
                    presenter.cacheISPInfo(
                        ispListFiltered[0]!!.name!!,
                        ispListFiltered[0]!!.selfActivateUrl!!,
                        ispListFiltered[0]!!.contactNumber!!,
                        ispListFiltered[0]!!.supportUrl!!,
                        ispListFiltered[0]!!.appActivationRedirection!!
                    )
                    presenter.showActivateDeviceISPFragment(
                        ispListFiltered[0]!!.selfActivateUrl!!,
                        ispListFiltered[0]!!.contactNumber!!
                    )
                    // Added after the presenter calls, so this attribute is sent with the next
                    // tracked event, such as the exit event, rather than with an event of its own.
                    addEventAttributes(
                        "Other_ISP_Selected",
                        ispListFiltered[0]!!.name!!
                    )
                    updateEventAttributes()
                }
            }
            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }
            R.id.need_help -> {
                openHelpDialog()
            }
        }
    }

    /**
     * Ignores which position was chosen beyond storing it; its only visible effect is enabling
     * Next.
     */
    override fun selPosition(position: Int) {
        mLstPosition = position
        enableNextButton(true)
    }

    /**
     * Only the background changes with the enabled state. Text colour, font and letter spacing are
     * applied the same way in both cases, and isEnabled and isClickable together block or allow
     * taps.
     */
    override fun enableNextButton(enabled: Boolean) {
        if (enabled)
            requireView().findViewById<Button>(R.id.btn_next)
                .setBackgroundResource(R.drawable.button_background)
        else
            requireView().findViewById<Button>(R.id.btn_next)
                .setBackgroundResource(R.drawable.button_background_darkwhite)

        requireView().findViewById<Button>(R.id.btn_next)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        requireView().findViewById<Button>(R.id.btn_next)
            .typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        requireView().findViewById<Button>(R.id.btn_next).letterSpacing = 0.074F
        requireView().findViewById<Button>(R.id.btn_next).isEnabled = enabled
        requireView().findViewById<Button>(R.id.btn_next).isClickable = enabled
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and the adapter later sets
     * selected flags on those same entries.
     */
    fun setOtherIspList(
        list: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>
    ) {
        iSPData = list
    }
}
