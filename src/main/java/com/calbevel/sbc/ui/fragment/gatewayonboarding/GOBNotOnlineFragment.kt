/*
 * Shows the steps to try when a device is not online, with a retry button whose action depends on
 * whether the screen has been shown before, and sends analytics for it. setupViews asks the
 * presenter to update the views and logs the entry event. The view callbacks request onboarding
 * details for the gateway or modem screen, and uiChanges(screenDetail) fills in the title and
 * subtitle. setCommonView fills the step list and reads and writes a persistent Hawk flag that
 * switches the retry button to contact support. Analytics attributes collect in one shared map,
 * which gains model and firmware entries before each log call.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.gatewayonboarding.NotOnLineStepsModel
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
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBNotOnlineFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView,
        GOBStepsForActivationPresenter>(), GOBStepsForActivationView, LastItemSelectedListener,
    View.OnClickListener {

    /**
     * Set by selPosition from the adapter's click handler; -1 means no row has reported a position
     * yet.
     */
    private var mLstPosition = -1
    /**
     * Set only in setCommonView when the Hawk flag was already true, and it picks which branch the
     * retry click takes.
     */
    private var isSecondTime = false

    /**
     * The adapter gets this same list, not a copy, so setCommonView clears it before refilling to
     * avoid duplicate rows when it runs again.
     */
    private val myStepsList = ArrayList<NotOnLineStepsModel>()

    /**
     * Binds each step to a row and, when a row's check icon is clicked, reports that row's
     * position to the listener and flips the step's selection flag.
     */
    class MyAdapter(
        private var tempDataSet: ArrayList<NotOnLineStepsModel>,
        val listener: LastItemSelectedListener
    ) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {

        class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
            val stepIV: ImageView = mView.findViewById(R.id.iv_image)
            val stepsTV: TextView = mView.findViewById(R.id.tv_steps)
            val checkUnCheckIV: ImageView = mView.findViewById(R.id.radioButton_step_selection)
            val bottomLine: View = mView.findViewById(R.id.view_line)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_not_online_fragment_item_gob, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return tempDataSet.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Hides the divider under the last row only; with three steps, position 2 gets GONE
            // and positions 0 and 1 stay VISIBLE.
            holder.bottomLine.visibility = if (position == tempDataSet.size - 1) View.GONE else View.VISIBLE
            val step = tempDataSet[position]

            holder.stepsTV.text = step.stepsInfo
            holder.stepIV.setImageResource(step.stepImage)

            // Overwrites the icon's view id with the adapter position so the click handler can
            // read the position back through it.id and pass it to selPosition.
            holder.checkUnCheckIV.id = position
            holder.checkUnCheckIV.setOnClickListener {
                //is Item selected
                listener.selPosition(it.id)
                // Flips the flag on the shared list and then rebinds every row, because
                // notifyDataSetChanged invalidates the whole list, not just this item.
                tempDataSet[position]._isSelected = tempDataSet[position]._isSelected.not()
                LoggerUtil.loggerRequest("Router_Seletction_Fragment", "ItemSelected- ${tempDataSet[position]}")
                notifyDataSetChanged()
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.not_online_fragment_gob
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen("Fragment:- GOBNotOnlineFragment")
        presenter.updateViews()
        trackScreenEntry("Device_Not_Online_Screen_entry")

    }

    override fun enableNextButton(shouldEnable: Boolean) {
    }

    override fun progressStatus(shouldEnable: Boolean) {
    }

    /**
     * Appends three steps, each pairing a drawable with its string and passing true as the third
     * argument; it never clears the list, so callers must clear it first.
     */
    private fun generateData() {

        myStepsList.add(
            NotOnLineStepsModel(
                R.drawable.not_online_outlet_gob,
                getString(R.string.gob_not_online1),
                true
            )
        )
        myStepsList.add(
            NotOnLineStepsModel(
                R.drawable.not_online_clock_gob,
                getString(R.string.gob_not_online2),
                true
            )
        )
        myStepsList.add(
            NotOnLineStepsModel(
                R.drawable.not_online_unplug_gob,
                getString(R.string.gob_not_online3),
                true
            )
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ic_back_icon -> activity?.onBackPressed()
            R.id.need_help -> openHelpDialog()
            // On the first visit, retry moves to the establishing-connection screen; once the Hawk
            // flag has marked a repeat visit, the same button opens contact support. Either way,
            // the attribute is only stored in the map and is sent later with the exit event.
            R.id.btn_retry -> {
                if (isSecondTime)
                {
                    presenter.showContactSupport()
                    addEventAttributes("Device_Not_Online_Customer_Support", Const.getBooleanString(true))
                    updateEventAttributes()
                }

                else
                {
                    presenter.showEstablishingConnectionFragment()
                    addEventAttributes("Device_Not_Online_Retry", Const.getBooleanString(true))
                    updateEventAttributes()

                }
            }
        }
    }

    override fun selPosition(pos: Int) {
        mLstPosition = pos
    }

    override fun updateCableModemViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_LED_INFO_MODEM)
    }

    /**
     * Asks for the gateway LED screen details and then restyles the heading, the two body texts
     * and the retry button with gateway-specific fonts and colour.
     */
    override fun updateGatewayViews() {

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_LED_INFO_GATEWAY)
        requireView().findViewById<AppCompatTextView>(R.id.tv_i_m_not_online).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)

        requireView().findViewById<AppCompatTextView>(R.id.tv_wait_for_few_minute).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        requireView().findViewById<AppCompatTextView>(R.id.tv_if_your_device_led).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins)

        requireView().findViewById<Button>(R.id.btn_retry).typeface =
            ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)

        requireView().findViewById<Button>(R.id.btn_retry).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.purpleColor
            )
        )
        // Letter spacing is in ems, so this adds 0.074 of the text size between characters.
        requireView().findViewById<Button>(R.id.btn_retry).letterSpacing = 0.074f


    }


    override fun uiChanges() {
    }

    /**
     * Puts the server-provided title and subtitle into the two heading text views.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<AppCompatTextView>(R.id.tv_i_m_not_online)?.text =
            screenDetail.title

        requireView().findViewById<AppCompatTextView>(R.id.tv_wait_for_few_minute)?.text =
            screenDetail.subTitle

    }

    override fun setOnClickListener() {

        requireView().findViewById<Button>(R.id.btn_retry).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ic_back_icon).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)

    }

    /**
     * Rebuilds the list, then applies the repeat-visit rule. On the first call the key is absent,
     * so it is stored as true and isSecondTime stays false. On any later call, including after an
     * app restart since Hawk persists it, the button text becomes contact support and isSecondTime
     * becomes true.
     */
    override fun setCommonView() {
        myStepsList.clear()
        generateData()
        val adapter = MyAdapter(myStepsList, this)
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_steps_not_online).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_steps_not_online).adapter = adapter

        if(Hawk.contains("not_online_second_time")){
            val value : Boolean = Hawk.get("not_online_second_time")
            if(value){
                requireView().findViewById<Button>(R.id.btn_retry).text =
                    getString(R.string.contact_support)
                isSecondTime =true
                // Returning early skips the put, which would only write the same true value again.
                return
            }
        }
        Hawk.put("not_online_second_time", true)
    }

    /**
     * The dialog opens only when the configured help URL is not blank; otherwise tapping help does
     * nothing.
     */
    private fun openHelpDialog() {
        val url = CommonWebPageUrls.iAmNotOnline
        if (url.isNotBlank()) {
            HelpDialogFragment.newInstance(url)
                .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
        }
    }

    /**
     * Shared by every event this fragment logs, and entries are never removed. For example, a
     * retry attribute added in onClick is still present when the exit event is logged.
     */
    private val customAttributeMap = HashMap<String, String>()


    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Only refreshes the model and firmware entries in the map; it does not send anything itself.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * Adds the device attributes and then logs the named event with everything currently in the
     * map.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(
            name,
            customAttributeMap
        )
    }

    override fun trackScreenHelp(name: String) {

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.logEvent(
            name,
            customAttributeMap
        )
    }

    /**
     * Logs the exit after the view is torn down, so any click attributes collected during the
     * visit go out with this event.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("Device_Not_Online_Screen_exit")
    }
}
