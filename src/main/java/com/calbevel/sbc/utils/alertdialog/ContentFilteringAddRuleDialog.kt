/*
 * Shows full-screen dialogs for adding, editing and deleting a parental content-filter rule. A
 * rule is either a keyword or a website URL, with an Always, Everyday or Custom-days schedule and
 * start and end hours. showAddRuleDialog binds the views and sends every click in the add/edit
 * dialog to onClick. There, the radio handlers switch visibility and schedule state, the day chips
 * flip per-day flags, and the time labels open an hour picker that writes "hh:mm AM/PM" text back.
 * Save runs validateRuleFields, which checks the text for the current tab and then the times
 * unless the schedule is Always; updateContentFilter then packs the days into a seven-bit mask and
 * hands a ContentFilterModel to the ParentalContentTrustedView. The edit flow reads a stored
 * "days,start,end" string back into the same state, while showDeleteDialog stands apart and passes
 * the rule to the presenter.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.models.ContentFilterModel
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.view.parentalcontrol.ParentalContentTrustedView
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCKeywordFilterDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCURLFilterDBModelGOB
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ParentalControlUtils

import java.util.Calendar
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * showAddRuleDialog must run before onClick or any helper here, since they read context, mActivity
 * and view fields that are lateinit and set only there; showDeleteDialog sets only the dialog
 * field.
 */
class ContentFilteringAddRuleDialog(
    ruleView: ParentalContentTrustedView,
    selectedTabIndex: String = ""
) : View.OnClickListener {

    /**
     * Holds KEYWORD_INDEX or WEBSITE_INDEX once a tab is chosen; it picks the validator, the
     * counter limit, the hint and, when editing, the model type filterList is cast to. Any other
     * value, such as the default empty string, gets URL labels in addDialogFlow.
     */
    private var mSelectedTabIndex: String = selectedTabIndex
    private val mView: ParentalContentTrustedView = ruleView

    private lateinit var mActivity: Activity
    /**
     * Sent as ContentFilterModel.index; stays "0" for a new rule and takes the stored iDX when
     * editing, so it must remain a decimal integer string for Integer.valueOf.
     */
    private var editIndex = "0"

    /**
     * Tab choices passed from onClick to changeSelectedTabColor.
     */
    enum class SelectedFilterType{
        KEYWORD_FILTER,WEB_URL_FILTER
    }

    /**
     * Per-day chip flags, true when that day is picked; getRestrictionDays turns each into one
     * bit.
     */
    private var mondaySelect:Boolean = false
    private var tuesdaySelect:Boolean = false
    private var wednesdaySelect:Boolean = false
    private var thursdaySelect:Boolean = false
    private var fridaySelect:Boolean = false
    private var saturdaySelect:Boolean = false
    /**
     * True for Always and Everyday, which makes getRestrictionDays set all seven bits whatever the
     * day flags hold.
     */
    private var selectedType:Boolean = false
    private var sundaySelect:Boolean = false
    /**
     * Set to one of the SCHEDULE_TYPE_ constants by the radio handlers; empty only before the
     * first of them runs.
     */
    private var selectedScheduleType:String = ""

    /**
     * Shared by the add/edit dialog and showDeleteDialog, each assigning a new Dialog; the hour
     * picker uses a local one instead.
     */
    lateinit var dialog: Dialog

    private lateinit var context: Context

    private lateinit var keywordsView: TextView
    private lateinit var websiteView: TextView

    private lateinit var cbSunday: TextView
    private lateinit var cbMonday: TextView
    private lateinit var cbTuesday: TextView
    private lateinit var cbWednesday: TextView
    private lateinit var cbThursday: TextView
    private lateinit var cbFriday: TextView
    private lateinit var cbSaturday: TextView

    private lateinit var always_radio_button: RadioButton
    private lateinit var everyday_radio_button: RadioButton
    private lateinit var custom_radio_button: RadioButton

    private lateinit var parental_start_time_container: LinearLayout
    private lateinit var parental_end_time_container: LinearLayout

    private lateinit var enter_keyword_label: TextView
    private lateinit var keyword_placeHolder: EditText

    private lateinit var saveRuleButton: Button
    private lateinit var cancelDialogParental: ImageView
    private lateinit var dialogHeading: TextView
    private lateinit var startTime: TextView
    private lateinit var endTime: TextView
    private lateinit var parentalControlOptionContainer: LinearLayout

    private lateinit var txtMessageSelectTextHeading: TextView

    private lateinit var parental_days_view: View
    private lateinit var parental_timer_container: LinearLayout
    private lateinit var schedule_label: TextView

    private lateinit var divider_radio_button: View
    private lateinit var divider_days_selection: View
    private lateinit var divider_start_timer_counter: View
    private lateinit var divider_end_timer_counter: View
    private lateinit var errorMessage: TextView

    /**
     * Live character counter under the input field.
     */
    private lateinit var dialogTextLength: TextView

    /**
     * Views are looked up after setContentView, so the lateinit view fields are usable only past
     * that point. The edit or add flow runs before addTextChangeListener, so the setText in
     * setDataForEditDialog does not fire the counter watcher. With isEdit, filterList must be the
     * model type matching the current tab.
     */
    fun showAddRuleDialog(activity: Activity,filterList: Any,isEdit:Boolean,contextDialog: Context) {

        context = contextDialog
        mActivity = activity

        // Not cancelable, so it closes only through the close icon, a successful save or an
        // explicit dismiss.
        dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_add_rule)

        // Sizes the window to the full display in pixels, e.g. a 1080 by 2400 display gives a 1080
        // by 2400 window over the transparent background.
        val displayMetrics = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        dialog.window?.setLayout(width, height)
        dialog.show()

        keywordsView = dialog.findViewById(R.id.keywords_view)
        websiteView = dialog.findViewById(R.id.websites_view)
        always_radio_button = dialog.findViewById(R.id.always_radio_button)
        everyday_radio_button = dialog.findViewById(R.id.everyday_radio_button)
        custom_radio_button = dialog.findViewById(R.id.custom_radio_button)

        parental_start_time_container = dialog.findViewById(R.id.content_filter_start_time_container)
        parental_end_time_container = dialog.findViewById(R.id.content_filter_end_time_container)

        enter_keyword_label = dialog.findViewById(R.id.enter_keyword_label)
        keyword_placeHolder = dialog.findViewById(R.id.keyword_placeHolder)
        saveRuleButton = dialog.findViewById(R.id.save_rule)

        dialogHeading = dialog.findViewById(R.id.content_rule_dialog_heading)
        startTime = dialog.findViewById(R.id.start_time_value)
        endTime = dialog.findViewById(R.id.end_time_value)
        parental_days_view = dialog.findViewById(R.id.parental_days_view)

        parental_timer_container = dialog.findViewById(R.id.parental_timer_container)
        cancelDialogParental = dialog.findViewById(R.id.cancel_dialog_parental)

        divider_radio_button = dialog.findViewById(R.id.divider_radio_button)
        divider_days_selection = dialog.findViewById(R.id.divider_days_selection)
        divider_start_timer_counter = dialog.findViewById(R.id.divider_start_timer_counter)
        divider_end_timer_counter = dialog.findViewById(R.id.divider_end_timer_counter)
        txtMessageSelectTextHeading = dialog.findViewById(R.id.txt_message_select_text)
        parentalControlOptionContainer  = dialog.findViewById(R.id.parental_control_option)
        // Clears selectedType and every day flag, so a reused instance carries no days from an
        // earlier rule.
        selectedType = false
        resetType()
        schedule_label = dialog.findViewById(R.id.schedule_label)

        cbSunday  = dialog.findViewById(R.id.parental_sunday)
        cbMonday  = dialog.findViewById(R.id.parental_monday)
        cbTuesday  = dialog.findViewById(R.id.parental_tuesday)
        cbWednesday  = dialog.findViewById(R.id.parental_wednesday)
        cbThursday  = dialog.findViewById(R.id.parental_thursday)
        cbFriday  = dialog.findViewById(R.id.parental_friday)
        cbSaturday  = dialog.findViewById(R.id.parental_saturday)
        errorMessage = dialog.findViewById(R.id.errorMessage)

        // Every control below reports to onClick, which switches on the view id.
        cbSunday.setOnClickListener(this)
        cbMonday.setOnClickListener(this)
        cbTuesday.setOnClickListener(this)
        cbWednesday.setOnClickListener(this)
        cbThursday.setOnClickListener(this)
        cbFriday.setOnClickListener(this)
        cbSaturday.setOnClickListener(this)

        cancelDialogParental.setOnClickListener(this)
        keywordsView.setOnClickListener(this)
        websiteView.setOnClickListener(this)

        always_radio_button.setOnClickListener(this)
        everyday_radio_button.setOnClickListener(this)
        custom_radio_button.setOnClickListener(this)

        saveRuleButton.setOnClickListener(this)

        startTime.setOnClickListener(this)
        endTime.setOnClickListener(this)

        dialogTextLength = dialog.findViewById(R.id.dialogTextLength)

        if(isEdit){
           editDialogFlow(filterList)
        }else{
            addDialogFlow()
        }

        addTextChangeListener()
    }

    /**
     * Formats the string resource with the current text length. It colours the counter dark grey
     * when the length is between 1 and allowedCount, and red when the text is empty or over the
     * limit. E.g. with allowedCount 32, a 33-character keyword turns it red; this only colours,
     * and the save checks reject the text separately.
     */
    private fun textChangeKeyWordsWebsite(characterValue: Int, allowedCount: Int) {
        val keywords = ArrisApplication.getForegroundActivity().getString(characterValue)
        dialogTextLength.text = String.format(
            keywords,
            keyword_placeHolder.text.length
        )

        if (keyword_placeHolder.text.length <= allowedCount && keyword_placeHolder.text.isNotEmpty()) {
            dialogTextLength.setTextColor(
                ArrisApplication.getForegroundActivity().resources.getColor(
                    R.color.textDarkGrayHeaderBold
                )
            )
        } else {
            dialogTextLength.setTextColor(ArrisApplication.getForegroundActivity().resources.getColor(R.color.textRed))
        }
    }

    private fun addTextChangeListener() {

        keyword_placeHolder.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter limit follows the current tab: WEBLENGTH for URLs, KEYLENGTH
                // otherwise.
                if (mSelectedTabIndex == WEBSITE_INDEX) {
                    textChangeKeyWordsWebsite(R.string.char_website_length,WEBLENGTH)
                } else {
                    textChangeKeyWordsWebsite(R.string.char_length, KEYLENGTH)
                }
            }

            // Shows the counter on the first edit; the length written here is the one before the
            // change and is replaced in afterTextChanged.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                dialogTextLength.visibility = View.VISIBLE;
                if (mSelectedTabIndex == WEBSITE_INDEX) {
                    val keywords =
                        ArrisApplication.getForegroundActivity().getString(R.string.char_website_length)
                    dialogTextLength.text = String.format(keywords, keyword_placeHolder.text.length)
                } else {
                    val keywords = ArrisApplication.getForegroundActivity().getString(R.string.char_length)
                    dialogTextLength.text = String.format(keywords, keyword_placeHolder.text.length)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Uses the tapped view's window token; onClick calls it before each radio, save and time
     * handler.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Empty input is rejected first on every tab. The third branch runs only when the tab is
     * neither constant, and then it only asks for a schedule. Each failure writes its message
     * through showErrorDisclaimerMessage and returns false.
     */
    private fun isRuleFieldValid(keyword: String):Boolean {
        if (keyword.orEmpty().isEmpty()) {
            showErrorDisclaimerMessage(context.getString(R.string.content_filtering_keyword_error_message))
            return  false
        }

        if(mSelectedTabIndex == WEBSITE_INDEX){
            return validateWebSiteError(keyword)
        }else if (mSelectedTabIndex == KEYWORD_INDEX){
            return validateKeywordsError(keyword)
        }else {
            if (selectedScheduleType.orEmpty().isEmpty()) {
                showErrorDisclaimerMessage(context.getString(R.string.content_select_schedule))
                return  false
            }
        }
        return  true
    }

    /**
     * Rejects more than 32 characters, then anything ArrisUtils.isSpecialCharacterAllowed refuses;
     * 32 is the same limit as KEYLENGTH used by the counter.
     */
    private fun validateKeywordsError(keyword: String):Boolean {
        if(mSelectedTabIndex == KEYWORD_INDEX && (keyword.length > 32)){
            showErrorDisclaimerMessage(context.getString(R.string.max_char_validation))
            return  false
        }
        if(mSelectedTabIndex == KEYWORD_INDEX && !ArrisUtils.isSpecialCharacterAllowed(keyword)){
            val strMessage = context.getString(R.string.printable_character)
            showErrorDisclaimerMessage(strMessage)
            return  false
        }
        return  true;
    }

    /**
     * Checks run in this order and stop at the first failure, so one message shows at a time:
     * spaces, the whole-string Patterns.WEB_URL match, more than 150 characters, then
     * ArrisUtils.isAsciiPrintable.
     */
    private fun validateWebSiteError(keyword: String):Boolean {
        if(mSelectedTabIndex == WEBSITE_INDEX && keyword.contains(" ")){
            val strSpaceMessage = context.getString(R.string.url_space_error)
            showErrorDisclaimerMessage(strSpaceMessage)
            return false
        }

        if(mSelectedTabIndex == WEBSITE_INDEX && !isValidUrl(keyword)){
            val strMessage = context.getString(R.string.content_url)
            showErrorDisclaimerMessage(strMessage)
            return  false
        }

        if(mSelectedTabIndex == WEBSITE_INDEX && (keyword.length > 150)){
            val strMessage = context.getString(R.string.max_char_150)
            showErrorDisclaimerMessage(strMessage)
            return  false
        }

        if(mSelectedTabIndex == WEBSITE_INDEX && !ArrisUtils.isAsciiPrintable(keyword)){
            val strMessage = context.getString(R.string.printable_character)
            showErrorDisclaimerMessage(strMessage)
            return  false
        }
        return  true
    }
    /**
     * Validation works on the trimmed text, and updateContentFilter trims again for the saved
     * text. Hiding errorMessage first means each save shows only its newest error.
     */
    private fun validateRuleFields() {

        var keyword = keyword_placeHolder.text.toString().trim()
        errorMessage.visibility = View.GONE

        if(isRuleFieldValid(keyword)){

            // Always skips the time checks and saves START_TIME and END_TIME, both "00:00".
            if (selectedScheduleType == SCHEDULE_TYPE_ALWAYS) {
                updateContentFilter(mView, START_TIME, END_TIME)
            } else {

                // validateRuleFields treats a label that still contains ADD as having no hour
                // picked.
                if(startTime.text.contains(ADD)){
                    showErrorDisclaimerMessage(context.getString(R.string.date_validation))
                    return
                }

                if(endTime.text.contains(ADD)){
                    showErrorDisclaimerMessage(context.getString(R.string.end_date_validation))
                    return
                }

                // Times reach here in the "hh:mm AM" shape that onTimeHourSet writes.
                var startTime = startTime.text as String
                var endTime = endTime.text as String

                if(isValidTimePicker(startTime, endTime )){
                    updateContentFilter(mView, startTime, endTime)
                }
            }
        }
    }

    /**
     * Calendar.HOUR takes 0 to 11, so hour % TWELVE turns 12 into 0: 12 AM becomes midnight and 12
     * PM noon. The date and the smaller fields are those of Calendar.getInstance at the call.
     */
    private fun setCalandarStartEndTime(hour: Int, minute: Int, amPm: Int): Calendar {
        val calandar = Calendar.getInstance()
        calandar.set(Calendar.HOUR, hour % TWELVE)
        calandar.set(Calendar.MINUTE, minute)
        calandar.set(Calendar.AM_PM, amPm)
        return calandar
    }

    /**
     * Expects both strings as "hh:mm AM" or "hh:mm PM". split(":")[0] gives the hour, the first
     * two characters after the colon give the minutes, and split(" ")[1] gives the half-day. Apart
     * from the two shortcuts below, it returns true only when the end is at least one whole hour
     * after the start, and otherwise shows an error.
     */
    private fun isValidTimePicker(startTime: String, endTime: String): Boolean {
        var resultString = "result Calendar "+startTime.split(":")[1].substring(0,2)
        Log.d("result",resultString)

        var calanderStart = Calendar.getInstance()
        var calanderEnd = Calendar.getInstance()
        var startSelectTime = startTime.split(":")
        var endSelectTime= endTime.split(":")
        var startAmPmTime = ""
        var endAmPmTime  =""

        // split never returns an empty list, so this test always passes; the half-day is the text
        // after the first space.
        if(startSelectTime.isNotEmpty() && endSelectTime.isNotEmpty()) {
            startAmPmTime = startTime.split(" ")[1]
            endAmPmTime = endTime.split(" ")[1]
        }

        // These two shortcuts accept a 12 o'clock start followed by an earlier-numbered hour of
        // the same half-day, e.g. 12:00 AM to 03:00 AM.
        if(startSelectTime[0].toInt() == 12 && startAmPmTime == AM && endSelectTime[0].toInt() < 12 && endAmPmTime == AM)
        {
            return  true
        }
        else if(startSelectTime[0].toInt() == 12 && startAmPmTime == PM && endSelectTime[0].toInt() < 12 && endAmPmTime == PM)
        {
            return  true
        }

        if(startSelectTime.isNotEmpty() && endSelectTime.isNotEmpty()){
            val hour = startSelectTime[0].toInt()
            val minute = startSelectTime[1].substring(0,2).toInt()
            // Anything other than the exact text "AM" counts as PM.
            val ampm =  if(startTime.split(" ")[1] == "AM"){
                Calendar.AM
            }else{
                Calendar.PM
            }

            resultString = "result Calendar Start"+hour+"//"+minute+"//"+ampm
            Log.d("result",resultString )

            // E.g. 08:00 PM becomes HOUR 8 with PM, i.e. 20:00 on today's date.
            calanderStart =  setCalandarStartEndTime(hour,minute,ampm)

            val endHour = endSelectTime[0].toInt()
            val endMinute = endSelectTime[1].substring(0,2).toInt()
            val endAmpm =  if(endTime.split(" ")[1] == "AM"){
                Calendar.AM
            }else{
                Calendar.PM
            }

            resultString = "result Calendar End"+endHour+"//"+endMinute+"//"+endAmpm
            Log.d("result",resultString )

            calanderEnd = setCalandarStartEndTime(endHour,endMinute,endAmpm)
            // An end of 12 AM before the start is the midnight that closes the day.
            if (endHour == TWELVE && endAmpm == Calendar.AM && calanderEnd.before(calanderStart)) {
                calanderEnd.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        // Whole hours, truncated: 08:00 PM to 12:00 AM gives 4 after the day roll above, while
        // 01:00 PM to 01:00 PM gives 0.
        var difference = TimeUnit.MILLISECONDS.toHours(calanderEnd.timeInMillis - calanderStart.timeInMillis)
        resultString = "result Calendar $difference//${calanderEnd == calanderStart}"
        Log.d("result",resultString)

        // An end before the start, e.g. 05:00 PM to 02:00 PM, gives the after-time error. An equal
        // end or one under an hour later gives the restrict-by-time error, and both paths fall
        // through to false.
        if(calanderEnd.before(calanderStart) ){
            resultString = "result Calendar Before$difference"
            Log.d("result",resultString)
            showErrorDisclaimerMessage(context.getString(R.string.content_after_time))
        }else if(calanderEnd == calanderStart || difference.toInt() == 0){
            resultString = "result Calendar Equals$difference"
            Log.d("result",resultString)
            val strMessage = context.getString(R.string.restrict_by_time_error)
            showErrorDisclaimerMessage(strMessage)
        }else{
            return  true
        }
        return false
    }

    /**
     * The performClick already runs the Always handler through onClick, and the direct call
     * repeats it. Labels follow the tab: KEYWORD_INDEX gets keyword text, and any other value gets
     * URL text.
     */
    private fun addDialogFlow() {

        always_radio_button.performClick()
        performAlwaysScheduleSelection()

        if (mSelectedTabIndex == KEYWORD_INDEX) {
            enter_keyword_label.setText(R.string.content_filtering_enter_keyword)
            changeAppTheme(websiteView, keywordsView)
            keyword_placeHolder.hint = KEYWORDS_HINT

        } else {

            enter_keyword_label.setText(R.string.content_filtering_enter_url)
            changeAppTheme(keywordsView, websiteView)
            keyword_placeHolder.hint = URL_HINT
        }
    }

    /**
     * Hides the selection heading and the option container, relabels the dialog for updating, and
     * fills the form from the stored model. The !! on iDX, data and dateTime throw if any is null,
     * and a tab value other than the two constants loads nothing.
     */
    private fun editDialogFlow(filterList: Any) {

        saveRuleButton.setText(R.string.content_filter_update_rule)
        dialogHeading.setText(R.string.content_filter_edit_rule)
        txtMessageSelectTextHeading.visibility = View.GONE;
        parentalControlOptionContainer.visibility = View.GONE;
        schedule_label.setText(R.string.content_filtering_edit_rule_schedule_text);

        if (mSelectedTabIndex == KEYWORD_INDEX) {

            val pcKewordFilterModel = filterList as PCKeywordFilterDBModelGOB
            editIndex = pcKewordFilterModel.iDX!!
            setDataForEditDialog(pcKewordFilterModel.data!!,pcKewordFilterModel.dateTime!!)

        } else if (mSelectedTabIndex == WEBSITE_INDEX) {

            val pcUrlFilterModel = filterList as PCURLFilterDBModelGOB
            editIndex = pcUrlFilterModel.iDX!!
            setDataForEditDialog(pcUrlFilterModel.data!!,pcUrlFilterModel.dateTime!!)

        }
    }

    /**
     * Android's Patterns.WEB_URL must match the whole string, not just a part of it.
     */
    private fun isValidUrl(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches()
    }

    /**
     * days is the decimal form of the bitmask, e.g. Monday and Wednesday give 2 + 8 = "10", and
     * Always or Everyday give "127". A zero mask comes from selectedType false with no day picked,
     * as on Custom; it shows an error and keeps the dialog open. Otherwise the view receives the
     * model and the current tab, and the dialog closes.
     */
    private fun updateContentFilter(mView: ParentalContentTrustedView, startTime: String, endTime: String) {

        val filterModel = ContentFilterModel()
        var restrictionDays = getRestrictionDays()
        filterModel.days = restrictionDays.toString()
        filterModel.filterText = keyword_placeHolder.getText().toString().trim()
        filterModel.startTime = startTime
        filterModel.endTime = endTime
        filterModel.index = Integer.valueOf(editIndex);

        var resultString = "result days "+restrictionDays+"//"+selectedType+"/// filtertext"+filterModel.filterText+"start=="+filterModel.startTime+"end=="+filterModel.endTime+"index"+filterModel.index+"//"+keyword_placeHolder.text.toString().trim()
        Log.d("SPLIT"," mSelectedTabIndex TIME"+mSelectedTabIndex)
        Log.d("result",resultString )

        if(restrictionDays == 0 ){
            showErrorDisclaimerMessage(context.getString(R.string.select_restrict_by_date))
        }else{
            mView.updateContentFilter(filterModel,mSelectedTabIndex)
            dialog.dismiss()
        }
    }

    /**
     * Receives the flag before onClick flips it: a day that was picked turns grey and one that was
     * not takes the app theme, matching the flag after the flip.
     */
    private fun applyRestrictionDaysClick(textview: TextView,checkValue:Boolean){

        if(checkValue){
            textview.background = context.resources.getDrawable(R.drawable.rounded_square_grey_theme_background, null)
        }else{
            textview.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
        }
    }

    /**
     * dateTime is comma-separated "days,start,end", where days is the bitmask getRestrictionDays
     * builds. A string containing ONETWENTYSEVER, the all-days mask, reopens as Everyday; any
     * other string reopens as Custom with its days restored.
     */
    private fun setDataForEditDialog(data: String, dateTime: String) {

        keyword_placeHolder.setText(data)
        var itemList = dateTime.split(",")

        // An empty dateTime, or a start field whose only digit is 0, reopens as Always. The return
        // skips the time fields, which stay as the layout sets them.
        if(dateTime.isNullOrEmpty() || (itemList.size > 1 && itemList[1].none { it in '1'..'9' }) ){
            always_radio_button.performClick()
            performAlwaysScheduleSelection()
            return
        }else if(dateTime.contains(ONETWENTYSEVER)){
            everyday_radio_button.performClick()
            performEverydayScheduleSelection()
        }else if(!dateTime.contains(ONETWENTYSEVER)){
            custom_radio_button.performClick()
            performCustomScheduleSelection()
            // ArrisUtils.getSeletedDays turns the mask into text that is split on commas, and
            // applySelectedRestrictedDays matches each piece by its short day-name prefix.
            var weekDaysSelectedValue = Integer.parseInt(itemList[0])
            applySelectedRestrictedDays(ArrisUtils.getSeletedDays(weekDaysSelectedValue).split(","))
        }
        // A time stored as "H:mm", as updateContentFilter sends it, is read as such; a plain number
        // as minutes.
        var startTime12Hours = if (itemList[1].contains(":")) ParentalControlUtils.changeTime12Format(itemList[1]) else ArrisUtils.get12HourTimerStringValue(Integer.parseInt(itemList[1]))
        var endTime12Hours = if (itemList[2].contains(":")) ParentalControlUtils.changeTime12Format(itemList[2]) else ArrisUtils.get12HourTimerStringValue(Integer.parseInt(itemList[2]))

        startTime.setText(startTime12Hours)
        endTime.setText(endTime12Hours)
    }

    /**
     * Each performClick goes through onClick and flips the flag. The flag and background are then
     * forced to picked, so a day listed twice, or one already picked, still ends up selected.
     */
    private fun applySelectedRestrictedDays(selectedDays: List<String>) {

        for (days in selectedDays) {
            val trimValue = days.trim()

            if(trimValue.startsWith(context.resources.getString(R.string.sun_short))){
                cbSunday.performClick()
                sundaySelect = true;
                cbSunday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }

            if(trimValue.startsWith(context.resources.getString(R.string.mon_short))){
                cbMonday.performClick()
                mondaySelect = true;
                cbMonday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }

            if(trimValue.startsWith(context.resources.getString(R.string.tue_short))){
                cbTuesday.performClick()
                tuesdaySelect = true;
                cbTuesday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }

            if(trimValue.startsWith(context.resources.getString(R.string.wed_short))){
                cbWednesday.performClick()
                wednesdaySelect = true;
                cbWednesday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }

            if(trimValue.startsWith(context.resources.getString(R.string.thur_short))){
                cbThursday.performClick()
                thursdaySelect = true;
                cbThursday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }

            if(trimValue.startsWith(context.resources.getString(R.string.fri_short))){
                cbFriday.performClick()
                fridaySelect = true;
                cbFriday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }

            if(trimValue.startsWith(context.resources.getString(R.string.sat_short))){
                cbSaturday.performClick()
                saturdaySelect = true;
                cbSaturday.background = context.resources.getDrawable(R.drawable.rounded_square_app_theme_background, null)
            }
        }
    }

    /**
     * Shows the day chips and both time rows. selectedType false lets only the picked day flags
     * reach the mask, and those flags keep whatever they held before.
     */
    private fun performCustomScheduleSelection(){
        parental_days_view.visibility = View.VISIBLE
        parental_start_time_container.visibility = View.VISIBLE
        parental_end_time_container.visibility = View.VISIBLE
        parental_timer_container.visibility = View.VISIBLE

        divider_radio_button.visibility = View.VISIBLE
        divider_days_selection.visibility = View.VISIBLE
        divider_start_timer_counter.visibility = View.VISIBLE
        divider_end_timer_counter.visibility = View.VISIBLE

        selectedType = false
        selectedScheduleType = SCHEDULE_TYPE_CUSTOM
        errorMessage.visibility = View.GONE
    }

    /**
     * Hides the day chips but keeps the times; clears every day flag and greys each chip, while
     * selectedType true still yields all seven bits.
     */
    private fun performEverydayScheduleSelection(){

        parental_days_view.visibility = View.GONE
        parental_end_time_container.visibility = View.VISIBLE
        parental_start_time_container.visibility = View.VISIBLE
        divider_radio_button.visibility = View.VISIBLE
        parental_timer_container.visibility = View.VISIBLE

        divider_days_selection.visibility = View.GONE
        divider_start_timer_counter.visibility = View.VISIBLE
        divider_end_timer_counter.visibility = View.VISIBLE

        selectedScheduleType = SCHEDULE_TYPE_EVERYDAY
        errorMessage.visibility = View.GONE
        selectedType = true

        sundaySelect = false
        cbSunday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)

        mondaySelect = false
        cbMonday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)

        tuesdaySelect = false
        cbTuesday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)

        wednesdaySelect = false
        cbWednesday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)

        thursdaySelect = false
        cbThursday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)

        fridaySelect = false
        cbFriday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)

        saturdaySelect = false
        cbSaturday.background = context.resources.getDrawable(R.drawable.left_right_rounded_gray_background, null)
    }

    /**
     * Hides days and times; the time labels keep their text, but validateRuleFields does not read
     * them for Always.
     */
    private fun performAlwaysScheduleSelection(){

        parental_days_view.visibility = View.GONE
        parental_end_time_container.visibility = View.GONE
        parental_start_time_container.visibility = View.GONE
        divider_radio_button.visibility = View.GONE
        parental_timer_container.visibility = View.GONE

        divider_days_selection.visibility = View.GONE
        divider_start_timer_counter.visibility = View.GONE
        divider_end_timer_counter.visibility = View.GONE

        selectedScheduleType = SCHEDULE_TYPE_ALWAYS
        errorMessage.visibility = View.GONE
        selectedType = true
    }

    /**
     * Clears only the flags; chip backgrounds are left as they are.
     */
    private fun resetType(){
        selectedType = false
        this.sundaySelect = false
        mondaySelect = false
        tuesdaySelect = false
        wednesdaySelect = false
        thursdaySelect = false
        fridaySelect = false
        saturdaySelect = false
    }

    /**
     * Bit n is set for day n, from Sunday at bit 0 to Saturday at bit 6, or for every day when
     * selectedType is true. E.g. Sunday and Saturday alone give 1 + 64 = 65, and all days give
     * 127.
     */
    private fun getRestrictionDays(): Int{
        var restrictionDays = 0
        restrictionDays = if(sundaySelect || selectedType) (restrictionDays or (1 shl 0)) else restrictionDays
        restrictionDays = if(mondaySelect || selectedType) (restrictionDays or (1 shl 1)) else restrictionDays
        restrictionDays = if(tuesdaySelect || selectedType) (restrictionDays or (1 shl 2)) else restrictionDays
        restrictionDays = if(wednesdaySelect || selectedType) (restrictionDays or (1 shl 3)) else restrictionDays
        restrictionDays = if(thursdaySelect || selectedType) (restrictionDays or (1 shl 4)) else restrictionDays
        restrictionDays = if(fridaySelect || selectedType) (restrictionDays or (1 shl 5)) else restrictionDays
        restrictionDays = if(saturdaySelect || selectedType) (restrictionDays or (1 shl 6)) else restrictionDays
        return restrictionDays
    }

    /**
     * Builds its own full-screen confirmation and needs no prior showAddRuleDialog. Only the
     * delete control hands filterList to the presenter; both controls then close the dialog.
     */
    fun showDeleteDialog(
        activity: Activity,
        context: Context,
        filterList: Any,
        presenter: ParentalControlPresenter
    ){

        dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.content_filter_delete_rule_dialog)

        val displayMetrics = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        dialog.window?.setLayout(width, height)
        dialog.show()

        val contentFilteringAlertDeleteRule = dialog.findViewById<TextView>(R.id.contentFilteringAlertDeleteRule)
        val contentFilteringCancel = dialog.findViewById<TextView>(R.id.contentFilteringCancel)

        contentFilteringCancel.setOnClickListener {
            dialog.dismiss()
        }

        contentFilteringAlertDeleteRule.setOnClickListener {
            presenter.setDeleteParentalFilterModel(filterList)
            dialog.dismiss()
        }
    }

    /**
     * Day cases toggle chips; the tab cases clear the text and switch tabs; the radio, save and
     * time cases first hide the keyboard. view is non-null in those branches, because a null view
     * yields a null id that matches no case.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.parental_sunday -> {
                applyRestrictionDaysClick(cbSunday, sundaySelect)
                this.sundaySelect = !this.sundaySelect
            }
            R.id.parental_monday -> {
                applyRestrictionDaysClick(cbMonday, mondaySelect)
                mondaySelect = !mondaySelect
            }
            R.id.parental_tuesday -> {
                applyRestrictionDaysClick(cbTuesday, tuesdaySelect)
                tuesdaySelect = !tuesdaySelect

            }
            R.id.parental_wednesday -> {
                applyRestrictionDaysClick(cbWednesday, wednesdaySelect)
                wednesdaySelect = !wednesdaySelect
            }
            R.id.parental_thursday -> {
                applyRestrictionDaysClick(cbThursday, thursdaySelect)
                thursdaySelect = !thursdaySelect
            }
            R.id.parental_friday -> {
                applyRestrictionDaysClick(cbFriday, fridaySelect)
                fridaySelect = !fridaySelect
            }
            R.id.parental_saturday -> {
                applyRestrictionDaysClick(cbSaturday, saturdaySelect)
                saturdaySelect = !saturdaySelect
            }
            R.id.cancel_dialog_parental -> {
                dialog.dismiss()
            }
            R.id.keywords_view -> {
                changeSelectedTabColor(SelectedFilterType.KEYWORD_FILTER)
            }
            R.id.websites_view -> {
                changeSelectedTabColor(SelectedFilterType.WEB_URL_FILTER)
            }
            R.id.always_radio_button ->{
                hideKeyboard(view!!)
                performAlwaysScheduleSelection()
            }
            R.id.everyday_radio_button ->{
                hideKeyboard(view!!)
                performEverydayScheduleSelection()
            }
            R.id.custom_radio_button ->{
                hideKeyboard(view!!)
                performCustomScheduleSelection()
            }
            R.id.save_rule ->{
                hideKeyboard(view!!)
                validateRuleFields()
            }
            R.id.start_time_value ->{
                hideKeyboard(view!!)
                showHoursPickerAlert(startTime)
            }
            R.id.end_time_value ->{
                hideKeyboard(view!!)
                showHoursPickerAlert(endTime)
            }
        }
    }

    /**
     * setText fires the watcher, which makes the counter visible; changeSelectedTabColor hides it
     * again right after.
     */
    private fun clearPlaceHolderText() {
        keyword_placeHolder.setText("")
    }

    /**
     * The text is cleared before the counter is hidden, because clearing fires beforeTextChanged,
     * which would show the counter again.
     */
    private fun changeSelectedTabColor(type: SelectedFilterType) {

        clearPlaceHolderText()
        dialogTextLength.visibility = View.GONE

        when (type) {
            SelectedFilterType.KEYWORD_FILTER -> {
                enter_keyword_label.setText(R.string.content_filtering_enter_keyword)

                keyword_placeHolder.hint = KEYWORDS_HINT
                changeAppTheme(websiteView, keywordsView)

                mSelectedTabIndex = KEYWORD_INDEX
            }
            SelectedFilterType.WEB_URL_FILTER -> {
                enter_keyword_label.setText(R.string.content_filtering_enter_url)
                keyword_placeHolder.hint = URL_HINT

                changeAppTheme(keywordsView, websiteView)
                mSelectedTabIndex = WEBSITE_INDEX
            }
        }
    }

    /**
     * The first view gets the app-theme background with white text, and the second a white
     * background with app-theme text; every caller passes the chosen tab second.
     */
    private fun changeAppTheme(removeTabView: TextView, textView: TextView) {
        removeTabView.setTextColor(ContextCompat.getColor(context, R.color.white))
        removeTabView.setBackgroundResource(R.color.app_theme)
        textView.setBackgroundResource(R.color.white)
        textView.setTextColor(ContextCompat.getColor(context, R.color.app_theme))
    }

    /**
     * Shared by all checks, so only the latest message written is visible.
     */
    private fun showErrorDisclaimerMessage(message: String) {
        errorMessage.visibility = View.VISIBLE;
        errorMessage.setText(message);
    }

    /**
     * Uses a local Dialog, so the dialog field keeps pointing at the add/edit one. The picker
     * shows the hours string array. hoursValue stays "0" until the wheel moves, is "0" again at
     * index 0, and is otherwise the array entry, which must parse as an integer.
     */
    private fun showHoursPickerAlert(startTimeView: TextView) {
        val dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        Objects.requireNonNull(dialog.window)
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.content_filter_hours_picker)
        val displayMetrics = DisplayMetrics()
        mActivity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        dialog.window?.setLayout(width, height)
        val hoursPickerView =
            dialog.findViewById<NumberPicker>(R.id.parent_control_sbg_7580_hours_picker_hours_picker)
        val mButtonOk = dialog.findViewById<Button>(R.id.parent_control_sbg_7580_hours_picker_comp_ok_button)
        val mButtonCancel =
            dialog.findViewById<Button>(R.id.parent_control_sbg_7580_hours_picker_comp_cancel_button)
        val hourArray = context.resources.getStringArray(R.array.hours)
        var hoursValue: String = "0"
        hoursPickerView.minValue = 0
        hoursPickerView.maxValue = hourArray.size - 1
        hoursPickerView.wrapSelectorWheel = true
        hoursPickerView.displayedValues = hourArray
        hoursPickerView.setOnValueChangedListener { picker, oldVal, newVal ->
            hoursValue = if (newVal == 0) {
                "0"
            } else {
                hourArray[newVal]
            }
        }
        mButtonOk.setOnClickListener {
            // Passes the picked value plus one with zero minutes and writes the result to the
            // tapped label; e.g. an entry "12" gives 13 and "01:00 PM".
            onTimeHourSet(hoursValue.toInt() + 1, 0,startTimeView)
            dialog.dismiss()
        }
        mButtonCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Maps a 0 to 24 hour to zero-padded "hh:mm AM/PM". 13 gives "01:00 PM" and 12 gives "12:00
     * PM". Both 24 and 0 give "12:00 AM", because 24 is kept as AM.
     */
    private fun onTimeHourSet(hourOfDay: Int, minute: Int, startTimeView: TextView) {
        var hour12hrs = hourOfDay
        val am_pm = if (hourOfDay > 11 && hourOfDay != 24) {
            PM
        } else {
            AM
        }
        if (hour12hrs > 11) {
            hour12hrs -= 12
            if (hour12hrs == 0) hour12hrs = 12
        } else if (hour12hrs == 0) {
            hour12hrs = 12
        }
        if (minute < 10) {
            if (hour12hrs < 10) startTimeView.text = "0$hour12hrs:0$minute $am_pm" else startTimeView.text = "$hour12hrs:0$minute $am_pm"
        } else {
            if (hour12hrs < 10) startTimeView.text = "0$hour12hrs:$minute $am_pm" else startTimeView.text = "$hour12hrs:$minute $am_pm"
        }
    }

    /**
     * KEYWORD_INDEX and WEBSITE_INDEX are also the tab values updateContentFilter passes to the
     * view. AM and PM must match the half-day text that isValidTimePicker splits out and compares.
     */
    companion object {

        private const val KEYWORD_INDEX = "KEYWORD_INDEX"
        private const val WEBSITE_INDEX = "WEBSITE_INDEX"
        private const val SCHEDULE_TYPE_ALWAYS = "ALWAYS"
        private const val SCHEDULE_TYPE_EVERYDAY = "EVERYDAY"
        private const val SCHEDULE_TYPE_CUSTOM = "CUSTOM"
        private const val START_TIME = "00:00"
        private const val END_TIME = "00:00"
        /**
         * The seven-day mask 1 + 2 + ... + 64, searched for as text in the stored dateTime.
         */
        private const val ONETWENTYSEVER = "127"
        private const val PM = "PM"
        private const val AM = "AM"

        /**
         * Counter limits; the validators repeat 32 and 150 as literals, so the two places have to
         * change together.
         */
        private const val KEYLENGTH = 32
        private const val WEBLENGTH = 150

        private const val TWELVE = 12
        private const val URL_HINT = "Enter URL"
        private const val KEYWORDS_HINT = "Enter Keyword"
        private const val ADD = "Add"
    }
}
