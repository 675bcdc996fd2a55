/*
 * Runs the internet-provider choice step of gateway onboarding. setupViews clears both operator
 * lists and asks the presenter for the provider list, and setISPData splits the operators for the
 * stored modem into a grid of preferred providers and a remainder list. Taps on grid tiles report
 * a position back through selPosition and enableNextButton. The Next button then either opens the
 * remainder list or caches the chosen provider's details and moves on to activation. Analytics
 * attributes build up in one map, and that map is sent on screen entry and on screen exit.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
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
import com.calbevel.sbc.ui.listeners.ISPListener
import com.calbevel.sbc.ui.listeners.LastItemSelectedListener
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.fragment_isp_gob.*
import kotlinx.android.synthetic.main.item_choose_isp_gob.view.*

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBChooseISPFragment :
    MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView, ISPListener,
    LastItemSelectedListener {
    // Grid entries: at most four preferred operators, followed by a synthetic "Other" entry when
    // otherISPList is not empty, so five entries at most.
    private var mainISPList: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails> =
        arrayListOf()
    // Every operator of the matching product that did not go into mainISPList; it is handed to the
    // next screen when "Other" is chosen.
    private var otherISPList: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails> =
        arrayListOf()
    // Index into mainISPList of the selected tile; -1 means nothing is selected, and onClick then
    // ignores Next.
    private var mLstPosition: Int = -1
    // Keys are overwritten and never removed, so an ISP_Selected value added on Next is still
    // present when the exit event is sent.
    private var customAttributeMap: MutableMap<String, String> = HashMap()
    // Assigned only in setISPData, so it is uninitialised until the provider list has been
    // received.
    private lateinit var adapterISP: ISPAdapter

    override fun progressStatus(isShow: Boolean) {}


    override fun layoutResId(): Int = R.layout.fragment_isp_gob

    // All three views route their clicks to this fragment's onClick.
    override fun setOnClickListener() {
        btn_next.setOnClickListener(this)
        ic_back_icon.setOnClickListener(this)
        need_help.setOnClickListener(this)
    }

    // Clearing first means setDataInAdapter always finds an empty list here and requests fresh
    // data, so setISPData does not append to entries from an earlier view.
    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBChooseISPFragment")
        mainISPList.clear()
        otherISPList.clear()
        setDataInAdapter()
        setOnClickListener()
        presenter.updateViews()
        trackScreenEntry("ISP_Selection_Screen_entry")
    }

    // With an empty list, it fetches the list, resets the selection and keeps Next disabled until
    // a tile is tapped or a single-entry list selects itself.
    private fun setDataInAdapter() {
        if (mainISPList.isEmpty()) {
            presenter.getISPList(this)
            mLstPosition = -1
            enableNextButton(false)
        } else {
            enableNextButton(true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // Both checks are needed: the -1 guard prevents an out-of-range index on
                // mainISPList.
                if ((btn_next.isEnabled) && (mLstPosition != -1)) {
                    // "Other" is the synthetic entry made in setISPData, so it has no URLs to
                    // cache and instead forwards the remaining operators.
                    if (mainISPList[mLstPosition].name.equals("Other")) {
                        (presenter as GOBStepsForActivationPresenter).showOtherISPFragment(otherISPList)
                    } else {
                        mainISPList[mLstPosition].let {
                            // Each of these fields is asserted non-null, so a null in the chosen
                            // operator throws NullPointerException before anything is cached or
                            // shown.
                            presenter.cacheISPInfo(
                                it.name!!,
                                it.selfActivateUrl!!,
                                it.contactNumber!!,
                                it.supportUrl!!,
                                it.appActivationRedirection!!,
                            )
                            presenter.showActivateDeviceISPFragment(
                                it.selfActivateUrl!!,
                                it.contactNumber!!
                            )

                            // The attribute is only stored here; trackScreenExit sends it later
                            // along with the refreshed model and firmware values.
                            addEventAttributes("ISP_Selected", it.name!!)
                            updateEventAttributes()
                        }
                    }
                }
            }

            R.id.ic_back_icon -> {
                this@GOBChooseISPFragment.activity?.onBackPressed()
            }
            R.id.need_help -> {
                openHelpDialog()
            }
        }
    }

    // Fetches the cable-modem variant of the screen text; uiChanges applies the result.
    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ISP_SELECTION_MODEM)
    }

    // The gateway variant also restyles the header, descriptions and Next button.
    override fun updateGatewayViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ISP_SELECTION_GATEWAY)
        tv_header.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        tv_top_description.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        tv_bottom_info.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        btn_next.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        btn_next.setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        btn_next.letterSpacing = 0.074f
    }


    override fun setCommonView() {}

    override fun selPosition(position: Int) {
        mLstPosition = position
    }

    // Font, colour and spacing are reapplied on every call alongside the state background;
    // isEnabled is what onClick checks.
    override fun enableNextButton(isEnable: Boolean) {
        if (isEnable) {
            btn_next.setBackgroundResource(R.drawable.button_background)
        } else {
            btn_next.setBackgroundResource(R.drawable.button_background_darkwhite)
        }
        btn_next.typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        btn_next.setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        btn_next.letterSpacing = 0.074f
        btn_next.isEnabled = isEnable
        btn_next.isClickable = isEnable
    }

    // Safe calls leave the text untouched if the views are no longer bound.
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        tv_header?.text = screenDetail.title
        tv_top_description?.text = screenDetail.subTitle
    }

    override fun uiChanges() {
    }

    // Grid adapter that keeps the selection in each item's selected flag and reports taps to the
    // listener; the list it holds is the fragment's own mainISPList.
    class ISPAdapter(
        var tempDataSet: ArrayList<ProductOperatorsResponse.ProductOperator.OperatorDetails>,
        val listener: LastItemSelectedListener,
        var isSingle: Boolean,
    ) : RecyclerView.Adapter<ISPAdapter.ViewHolder>() {

        /**
         * Provide a reference to the type of views that you are using
         * (custom ViewHolder)
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ispIV: ImageView = view.findViewById(R.id.iv_isp)
            val selectUnSelectIV: ImageView = view.findViewById(R.id.iv_select_unselect)
            val parentISPCL: ConstraintLayout = view.findViewById(R.id.parent_isp_cl)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Create a new view, which defines the UI of the list item
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_choose_isp_gob, parent, false)

            return ViewHolder(view)
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

            if (tempDataSet[position].selected) {
                viewHolder.selectUnSelectIV.setImageResource(R.drawable.ic_selected_gob)
            } else {
                viewHolder.selectUnSelectIV.setImageResource(R.drawable.ic_unselected_gob)
            }

            // The synthetic "Other" entry has no logo, so it uses a bundled drawable; the other
            // entries load their logo URL through Glide.
            if (tempDataSet[position].name.equals("Other")) {
                viewHolder.ispIV.setImageResource(R.drawable.other_isp_gob)
            } else {
                Glide.with(viewHolder.itemView.iv_isp.context)
                    .load(tempDataSet[position].logo)
                    .fitCenter()
                    .into(viewHolder.itemView.iv_isp)
            }
            // The row's view id holds its adapter position so the click handler can recover the
            // index; for example, tapping the third tile gives id 2 and calls selPosition(2).
            viewHolder.parentISPCL.id = position
            viewHolder.parentISPCL.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.selPosition(v.id)
                    // Setting every flag from a single comparison keeps exactly one item selected.
                    for (i in tempDataSet.indices) {
                        tempDataSet[i].selected = i == v.id
                        LoggerUtil.loggerRequest(
                            "Router_Seletction_Fragment",
                            "ItemSelected- ${tempDataSet[i]}"
                        )
                    }
                    listener.enableNextButton(true)
                    // A full refresh redraws every tile's indicator, not only the tapped one.
                    notifyDataSetChanged()

                }
            })

            // With a single preselected entry, the selection indicator is hidden.
            if (isSingle) {
                viewHolder.selectUnSelectIV.visibility = View.GONE
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = tempDataSet.size

    }

    // Example: the matching product has six operators, five marked preferred. The first four
    // preferred go to the grid, and the fifth plus the non-preferred one go to otherISPList.
    // "Other" is then appended, giving five tiles in two columns.
    override fun setISPData(respModel: ProductOperatorsResponse) {
        LoggerUtil.loggerCustomResponse("ISP RESPONSE", Gson().toJson(respModel))

        var spanCount = 1
        if ((respModel.productOperators != null) && (respModel.productOperators!!.size > 0)) {
            // Hawk value compared case-insensitively with each productId; if several products
            // match, all of their operators are appended.
            var modelInfo: String? = Hawk.get("SELECTED_MODEM", "")

            LoggerUtil.loggerCustomResponse("ISP RESPONSE", "PRODUCT MODEL:- $modelInfo}")

            for (index in 0 until respModel.productOperators!!.size) {
                val selectedProdaduct = respModel.productOperators!!.get(index)
                if (modelInfo.equals(selectedProdaduct!!.productId, ignoreCase = true)) {
                    if (respModel.productOperators!![index]!!.operatorDetails!!.size > 0) {
                        for (i in 0 until respModel.productOperators!![index]!!.operatorDetails!!.size) {
                            LoggerUtil.loggerCustomResponse(
                                "ISP NAME",
                                respModel.productOperators!![index]!!.operatorDetails!!.get(i)!!.name.toString()
                            )

                            // The size cap is checked before the preferred flag, so preferred
                            // operators beyond the fourth fall into otherISPList.
                            if (mainISPList.size < 4 && respModel.productOperators!![index]!!.operatorDetails!!.get(
                                    i
                                )!!.preferredOperator.equals("yes", ignoreCase = true)
                            ) {
                                mainISPList.add(respModel.productOperators!![index]!!.operatorDetails!![i]!!)
                            } else {
                                otherISPList.add(respModel.productOperators!![index]!!.operatorDetails!![i]!!)
                            }
                        }

                    }

                }
            }
        }
        // "Other" is added only when there are leftover operators to show behind it.
        if (otherISPList.isNotEmpty()) {
            var isp = ProductOperatorsResponse.ProductOperator.OperatorDetails()
            isp.name = "Other"
            mainISPList.add(isp)
        }

        var isSingle = false
        // Exactly one operator in total: it is preselected, Next is enabled at once, the bottom
        // hint is hidden and the grid uses one column.
        if (mainISPList.size == 1 && otherISPList.size == 0) {
            tv_bottom_info.visibility = View.INVISIBLE
            enableNextButton(true)
            mainISPList[0].selected = true
            mLstPosition = 0
            isSingle = true
        } else {
            tv_bottom_info.visibility = View.VISIBLE
            spanCount = 2
        }

        adapterISP = ISPAdapter(mainISPList, this as LastItemSelectedListener, isSingle)
        adapterISP.tempDataSet = mainISPList
        // One column for the single-entry case, otherwise two.
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(activity, spanCount)
        rv_isp.layoutManager = layoutManager
        rv_isp.adapter = adapterISP
    }


    // The dialog opens only when the help URL is not blank; otherwise the tap does nothing.
    private fun openHelpDialog() {
        val url = CommonWebPageUrls.chooseIsp
        if (url.isNotBlank()) {
            val helpDialog = HelpDialogFragment.newInstance(url)
            helpDialog.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

    // Model and firmware values are refreshed before every tracked event.
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap!![key] = value
    }

    // Sends the whole accumulated map, not only the screen name.
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {}

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    // The exit event fires whenever the view is torn down, including when moving to the next step.
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("ISP_Selection_Screen_exit")
    }


}
