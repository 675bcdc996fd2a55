/*
 * Builds the screen that shows a router feature switch, a skills link and a stored password, and
 * it sends switch changes to the presenter. setupViews picks the router image, shows or hides the
 * skills rows, asks the presenter for data and fills in the password and link text. A tap on the
 * switch reverts it on a local connection; otherwise it opens a confirmation dialog whose button
 * sends "1" or "0" through setAmazonFFFeature. The presenter reports back through the view
 * overrides, which set the switch and the rows and save the flags with Hawk. Entry, exit, copy and
 * link events are recorded through a shared attribute map.
 */
package com.calbevel.sbc.ui.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.ClipboardManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat

import com.android.cloudmodule.analytics.AnalyticsManager
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.amazonfeature.AmazonfeatureAndSkillsModel
import com.calbevel.sbc.mvp.presenter.amazonfeature.AmazonfeatureAndSkillsPresenter
import com.calbevel.sbc.mvp.view.amzonflustration.AmazonfeatureAndSkillsView
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.orhanobut.hawk.Hawk

/**
 * The annotation names the model and presenter classes for this fragment. The fragment is itself
 * the view interface the presenter talks to and the click listener for every view wired in
 * setupViews.
 */
@MvpContract(model = AmazonfeatureAndSkillsModel::class, presenter = AmazonfeatureAndSkillsPresenter::class)

class AmazonFeatureAndSkillsFragment :
    MvpBaseFragment<AmazonfeatureAndSkillsModel, AmazonfeatureAndSkillsView, AmazonfeatureAndSkillsPresenter>(),
    AmazonfeatureAndSkillsView {
    /**
     * Shared by every tracked event. updateEventAttributes rewrites the same two keys before each
     * record, so the map keeps its size and always holds the latest values.
     */
    private var customAttributeMap = HashMap<String, String>()

    /**
     * Set to true at the start of each switch tap and cleared when the local-connection check
     * reverts the tap, so the confirmation dialog opens only for taps that were not reverted.
     */
    var isShown: Boolean = false

    /**
     * The dialog can't be cancelled by back or an outside touch. The close icon only dismisses it,
     * while OK also leaves the screen through the activity's back handling.
     */
    override fun showSuccessMessage() {
        val dialog = Dialog(requireActivity(), R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_amazon_feature_updated)
        val closeButton: AppCompatImageView =
            dialog.findViewById(R.id.img_dialog_close) as AppCompatImageView
        val okButton: Button = dialog.findViewById(R.id.dialog_ok) as Button
        closeButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        okButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            requireActivity().onBackPressed()
        })
        dialog.show()
    }

    /**
     * Dispatches on the view id. Ids with no branch here are ignored.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.affs_enable_disable -> {
                isShown = true
                if (DMKBaseLayer.getConnectionMode() == AccessType.RAT_LCA) {
                    showAlertMessage()
                    // Revert the toggle, the setting cannot be changed over a local connection
                    val amazonRadioGroup =
                        requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat
                    // A SwitchCompat has already flipped its checked state before the click
                    // listener runs, so setting the negation of the current state puts back the
                    // value from before the tap.
                    amazonRadioGroup.setChecked(!(requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat).isChecked())
                    isShown = false
                }
                // Reached with isShown still true only when the connection mode is not RAT_LCA.
                if (isShown)
                    showHTMLAlertMessage()
            }
            R.id.affs_skills_desc -> {
                // Opens the link held in R.string.affs_hyper_link in whatever app handles
                // ACTION_VIEW. updateHyperLink uses the same link.
                val i: Intent = Intent(Intent.ACTION_VIEW)
                i.setData(Uri.parse(getString(R.string.affs_hyper_link)))
                startActivity(i)
            }
            R.id.tv_bottom -> {
                onClickLink()
            }
            R.id.imageButtonCopy -> {
                // The cast to a nullable type lets a layout without the password field skip the
                // copy instead of failing.
                if ((requireView().findViewById(R.id.password) as TextInputEditText?) != null) {
                    var passwordText: TextInputEditText =
                        requireView().findViewById(R.id.password) as TextInputEditText
                    copyPassword(passwordText.getText().toString())
                }
            }
            R.id.title_text -> {
                var info_desc: TextView = requireView().findViewById(R.id.item1_text_title)
                // Works as an expand and collapse toggle. A hidden description is shown with an up
                // arrow, and a visible one is set to GONE with a down arrow. Either way the arrow
                // sits in the right compound drawable slot.
                if (info_desc!!.getVisibility() != View.VISIBLE) {
                    var title_text: TextView = requireView().findViewById(R.id.title_text)
                    title_text.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        this.getContext()
                            ?.getDrawable(R.drawable.ic_baseline_keyboard_arrow_up),
                        null
                    )
                    var info_desc: TextView = requireView().findViewById(R.id.item1_text_title)
                    info_desc!!.setVisibility(View.VISIBLE)
                } else {
                    var title_text: TextView = requireView().findViewById(R.id.title_text)
                    title_text.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        this.getContext()
                            ?.getDrawable(R.drawable.ic_baseline_keyboard_arrow_down),
                        null
                    )
                    var info_desc: TextView = requireView().findViewById(R.id.item1_text_title)
                    info_desc!!.setVisibility(View.GONE)
                }
            }
        }
    }

    companion object {
        const val ALEXA_COPY_PASSWORD = "Alexa_Copy_Password"
        const val ALEXA_EXTERNAL_LINK = "Alexa_External_Link"
        const val TRACK_ENTRY_NAME = "Alexa_Skills_screen_entry"
        const val TRACK_EXIT_NAME = "Alexa_Skills_screen_exit"
        const val TRACK_HELP_NAME = "Alexa_Skills_screen_help"
    }

    override fun layoutResId(): Int = R.layout.activity_amazon_feature_and_skills

    /**
     * The steps run in a fixed order. The view must exist before each requireView lookup, the
     * switch listener and the text are set before the presenter is called, and the entry event is
     * recorded last, after the hyperlink spans are applied.
     */
    override fun setupViews() {

        getNavigationListener().getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE

        // Pick the router image for the selected category and model
        when (ArrisUtils.getSelectedRouterCategory()) {
            "Mesh" -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                    ?.setImageResource(R.drawable.amazon_features)
            }
            "GOBA" -> {
                // This nested when has no else branch, so a GOBA model other than the three listed
                // keeps whatever image the layout set.
                when (ArrisUtils.getRouterSelectedModel()) {
                    "SBG8300" -> {
                        requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                            ?.setImageResource(R.drawable.alexa_sbg8300)
                    }
                    "G34" -> {
                        requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                            ?.setImageResource(R.drawable.alexa_g34)
                    }
                    "G36" -> {
                        requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                            ?.setImageResource(R.drawable.alexa_g36)
                    }


                }
            }
            "WOBA" -> {
                // WC4T shares the Mesh image, and every other WOBA model gets the blue-LED image.
                when (ArrisUtils.getRouterSelectedModel()) {
                    "WC4T" -> {
                        requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                            ?.setImageResource(R.drawable.amazon_features)

                    }
                    else -> {
                        requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                            ?.setImageResource(R.drawable.white_router_blue_led)
                    }

                }
            }
            else -> {

                // Any category not matched above, including an unexpected value, falls back to the
                // black image.
                requireView().findViewById<AppCompatImageView>(R.id.img_surfboard_logo)
                    ?.setImageResource(R.drawable.alexa_black)

            }
        }


        var amazonRadioGroup = requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat
        // Only the switch gets a click listener here. Listening to taps rather than checked
        // changes means that setting isChecked in code never opens the dialog again.
        amazonRadioGroup.setOnClickListener(this)
        var alexa_textView = requireView().findViewById(R.id.item1_text_title) as TextView
        alexa_textView.setText(Html.fromHtml(getString(R.string.alexatext)))

        // Both flags must be true to show the skills rows and ask the presenter for the current
        // feature value. Otherwise the rows are hidden and the presenter is asked for all
        // subscription features instead. visibleRadioGroup can later change this visibility.
        if (DMKConst.isAlexaApiHitted && ArrisUtils.isAmazonFeatureEnabled) {
            var amazonRadioGroup =
                requireView().findViewById(R.id.affs_skills) as LinearLayout
            var alexa_textView =
                requireView().findViewById(R.id.affs_skills_desc) as LinearLayout
            amazonRadioGroup.visibility = View.VISIBLE
            alexa_textView.visibility = View.VISIBLE
            presenter.getAmazonFFFeature()
        } else {
            var amazonRadioGroup =
                requireView().findViewById(R.id.affs_skills) as LinearLayout
            var alexa_textView =
                requireView().findViewById(R.id.affs_skills_desc) as LinearLayout
            amazonRadioGroup.visibility = View.GONE
            alexa_textView.visibility = View.GONE
            presenter?.getSubscriptionsFeatureAll()
        };

        // Each of these views routes to the onClick dispatch above.
        requireView().findViewById<TextView>(R.id.tv_bottom).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.title_text).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.imageButtonCopy)
            .setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.affs_skills_desc).setOnClickListener(this)

        if (getActivity() != null) {
            // The toolbar title depends only on isAmazonFeatureEnabled, not on the API flag used
            // for the rows above.
            if (ArrisUtils.isAmazonFeatureEnabled) {
                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    (getString(R.string.amazon_features))
            } else {
                activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                    (getString(R.string.tv_get_alexa_skills))
            }
        }
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE

        // The contains check keeps the field empty when no password was ever saved under this key.
        // EDITABLE lets the user change the text in place.
        if (Hawk.contains("KEY_LCA_PASSWORD")) {
            var password = Hawk.get<String>("KEY_LCA_PASSWORD")
            (requireView().findViewById(R.id.password) as TextInputEditText).setText(
                password,
                TextView.BufferType.EDITABLE
            );
        }
        // This reads the text the layout already put in affs_des_click, so it runs after the view
        // is inflated and colours the tail of that text.
        updateHyperLink()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * The exit event is recorded with freshly refreshed attributes, after the banner flags are
     * reset.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ArrisUtils.resetBannerFlags()
        trackScreenExit(TRACK_EXIT_NAME)

    }
    /**
     * Turns the last 15 characters of the existing text into a blue tappable link that opens the
     * same link as affs_skills_desc. For a 40-character text both spans cover indices 25 to 40.
     * The text must have at least 15 characters or the start index goes negative.
     */
    private fun updateHyperLink() {

        if (requireView().findViewById<TextView>(R.id.affs_des_click) != null) {
            val textView = requireView().findViewById(R.id.affs_des_click) as TextView
            val text: CharSequence = textView.text.toString()

            val spannableText = SpannableString(text)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(getString(R.string.affs_hyper_link)))
                    startActivity(intent)
                }

            }
            // The last 15 characters of the text become a blue clickable link
            spannableText.setSpan(
                clickableSpan,
                requireView().findViewById<TextView>(R.id.affs_des_click).text.toString().length - 15,
                requireView().findViewById<TextView>(R.id.affs_des_click).text.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This uses the same range as the clickable span, so the coloured part and the
            // tappable part match exactly.
            val blueForegroundColorSpan = ForegroundColorSpan(Color.BLUE)
            spannableText.setSpan(
                blueForegroundColorSpan,
                requireView().findViewById<TextView>(R.id.affs_des_click).text.toString().length - 15,
                requireView().findViewById<TextView>(R.id.affs_des_click).text.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.affs_des_click)
                .setText(spannableText)
            // Without LinkMovementMethod the TextView does not send taps to ClickableSpan, and the
            // link would only be coloured.
            requireView().findViewById<TextView>(R.id.affs_des_click).movementMethod =
                LinkMovementMethod.getInstance()
        }
    }

    /**
     * Only the exact string "1" counts as on. Null, "0" or any other value turns the switch off
     * and saves false. The flag goes under a gateway key or a different key depending on
     * isGateWay. Setting isChecked here does not open the dialog, because the switch only listens
     * for clicks.
     */
    override fun showAmazonFfsDetails(amazon_feature: String?) {
        val amazonRadioGroup =
            requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat
        if (amazon_feature == "1") {
            if (ArrisUtils.isGateWay()) {
                Hawk.put("IS_ALEXA_ENABLED_GW", true)
            } else {
                Hawk.put("isAlexaEnabled", true)
            }
            amazonRadioGroup.isChecked = true
        } else {
            if (ArrisUtils.isGateWay()) {
                Hawk.put("IS_ALEXA_ENABLED_GW", false)
            } else {
                Hawk.put("isAlexaEnabled", false)
            }
            amazonRadioGroup.isChecked = false
        }
    }

    /**
     * Enables the switch and sets its alpha from NetworkUtil's current values. Each step is
     * guarded separately against a layout without the switch.
     */
    fun networkCheck() {
        if (requireView().findViewById<SwitchCompat>(R.id.affs_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.affs_enable_disable)
                .setEnabled(NetworkUtil.updateInternetCheck())
        }
        if (requireView().findViewById<SwitchCompat>(R.id.affs_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.affs_enable_disable)
                .setAlpha(NetworkUtil.updateAlphaValue())
        }
    }

    /**
     * Refreshes model and firmware in the shared map. Call it before every recordEvent so an event
     * never carries stale values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry and exit record the same attribute set, and only the event name tells them apart.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(name, customAttributeMap)
    }

    /**
     * Help events are recorded by name alone, without the custom attributes.
     */
    override fun trackScreenHelp(name: String) {
        AnalyticsManager.recordEvent(getAnalyticsManager(), name)
    }


    lateinit var mContext: Context

    /**
     * When visible is true the flag is saved under the gateway or non-gateway key and the skills
     * rows are shown. When it is false the rows are only hidden and the saved flag is left as it
     * is.
     */
    override fun visibleRadioGroup(visible: Boolean) {
        if (visible) {

            if (ArrisUtils.isGateWay()) {
                Hawk.put("IS_AMAZON_ENABLED_GW", true)
            } else {
                Hawk.put("isAmazonEnabled", true)
            }
            var amazonRadioGroup =
                requireView().findViewById(R.id.affs_skills) as LinearLayout
            var alexa_textView =
                requireView().findViewById(R.id.affs_skills_desc) as LinearLayout
            amazonRadioGroup.visibility = View.VISIBLE
            alexa_textView.visibility = View.VISIBLE

        } else {
            var amazonRadioGroup =
                requireView().findViewById(R.id.affs_skills) as LinearLayout
            var alexa_textView =
                requireView().findViewById(R.id.affs_skills_desc) as LinearLayout
            amazonRadioGroup.visibility = View.GONE
            alexa_textView.visibility = View.GONE

        }
    }

    /**
     * An information-only dialog. Both buttons just dismiss it and change no state, and the caller
     * reverts the switch separately.
     */
    private fun showAlertMessage() {
        val dialog = Dialog(requireActivity(), R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_disabled_frustration_free_setup)
        val gotItButton: Button = dialog.findViewById(R.id.button_gotit)
        val closeButton: AppCompatImageView = dialog.findViewById(R.id.img_dialog_close)
        gotItButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()

        })
        closeButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        dialog.show()
    }

    /**
     * Confirms a switch change by showing the HTML from R.string.aff_con_support in a WebView.
     * handleCriticalPopups is called once here, and each button calls criticalDialogHandler with
     * RESUME on its way out.
     */
    private fun showHTMLAlertMessage() {

        val dialog = Dialog(requireActivity(), R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_amazon_wifi_simple_setup)
        dialog.findViewById<WebView>(R.id.web_dialog_firmware_version)
            .loadData(getString(R.string.aff_con_support), "text/html", "utf-8")


        ArrisUtils.handleCriticalPopups()

        val gotItButton: Button = dialog.findViewById(R.id.button_gotit)
        val closeButton: AppCompatImageView = dialog.findViewById(R.id.img_dialog_close)
        gotItButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            // The connection mode is checked again because it may have changed while the dialog
            // was open. On a local connection the tap is reverted, just as in onClick.
            if (DMKBaseLayer.getConnectionMode() === AccessType.RAT_LCA) {
                showAlertMessage()
                val alexaRadioGroup =
                    requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat
                alexaRadioGroup.setChecked(
                    !(requireView().findViewById(
                        R.id.affs_enable_disable
                    ) as SwitchCompat).isChecked()
                )
            } else {
                // The switch still holds the state the user tapped to, so checked sends "1" and
                // unchecked sends "0" after the progress indicator is shown.
                showProgress(true)
                val alexaRadioGroup =
                    requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat
                if (alexaRadioGroup.isChecked) {
                    presenter?.setAmazonFFFeature("1")
                } else {
                    presenter?.setAmazonFFFeature("0")
                }
            }
        })

        // Closing counts as a cancel: the switch is flipped back to its value from before the tap,
        // and nothing is sent to the presenter.
        closeButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            val alexaRadioGroup =
                requireView().findViewById(R.id.affs_enable_disable) as SwitchCompat
            alexaRadioGroup.setChecked(
                !(requireView().findViewById(
                    R.id.affs_enable_disable
                ) as SwitchCompat).isChecked()
            )
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
        })

        dialog.show()
    }


    /**
     * The copy event is recorded before the clipboard write. Below HONEYCOMB the older text
     * ClipboardManager takes the plain text; otherwise a ClipData with the label "password"
     * becomes the primary clip. A "Password Copied" notice follows only while the fragment has a
     * context.
     */
    private fun copyPassword(passwordText: String) {
        updateEventAttributes()
        AnalyticsManager.recordEvent(getAnalyticsManager(), ALEXA_COPY_PASSWORD)
        val clipboard: Any? =
            this@AmazonFeatureAndSkillsFragment.getContext()?.getSystemService(Context.CLIPBOARD_SERVICE)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            val clip = clipboard as ClipboardManager
            clip.text = passwordText
        } else {
            val clipboardManager = clipboard as android.content.ClipboardManager
            val clip = ClipData.newPlainText("password", passwordText)
            clipboardManager.setPrimaryClip(clip)

        }
        this@AmazonFeatureAndSkillsFragment.getContext()?.let {
            val alertDialogUtil = AlertDialogUtil()
            alertDialogUtil.errorDialog("Password Copied", it, false)
        }
    }

    /**
     * The link event is recorded whether or not the link opens. With internet the URL opens in an
     * external app; without it a help dialog is shown instead, created with an empty string and
     * tagged with HelpFragment's class name.
     */
    private fun onClickLink() {
        updateEventAttributes()
        AnalyticsManager.recordEvent(getAnalyticsManager(), ALEXA_EXTERNAL_LINK)
        if (NetworkUtil.internetCheck()) {
             startActivity(
                 Intent(
                     Intent.ACTION_VIEW,
                     Uri.parse("http://www.amazon.com/alexaskills")
                 )
             )
         } else {
            val dialog : HelpDialogFragment =
                HelpDialogFragment.newInstance("")
            dialog.show(childFragmentManager.beginTransaction(),
                HelpFragment::class.java.name)
        }

    }
}
