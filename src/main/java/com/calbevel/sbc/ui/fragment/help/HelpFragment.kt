/*
 * Builds the help screen and sends the user to self-help, live chat, the FAQ or the phone dialer.
 * onCreateView inflates the layout and sets the activity toolbar title. It also wires the three
 * buttons, fetches the chatbot configuration if none is stored yet, and records the entry event.
 * Self-help and live chat go ahead only when the internet check passes and the application's
 * defaultError is not 1. Otherwise they show a HelpDialogFragment with an empty message. The FAQ
 * button replaces this screen with FaqFragment through the dashboard navigation listener.
 * onDestroyView resets the banner flags and records the exit event, so each view creation and
 * destruction logs a matching pair.
 */
package com.calbevel.sbc.ui.fragment.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment

/**
 * Fragment offering online self help, live chat, the FAQ and dialling customer support
 */
class HelpFragment : DaggerFragment() {

    var urlInfo:String = ""
    /**
     * Assigned in onCreateView and read by onClickChatsBot, and reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var instanceAppManager: AppConfigManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView: View = inflater.inflate(R.layout.side_menu_help, container, false)
        // The title is set on the hosting activity's toolbar only when both the activity and that
        // text view are present.
        if (activity != null) {
            val logout: TextView? = activity?.findViewById(R.id.txtToolBarTitle)
            if (logout != null) {
                logout.text = resources.getString(R.string.help)
            }
        }

        val webAddressButton = rootView.findViewById<Button>(R.id.bt_webAddress)
        val liveChatButton = rootView.findViewById<Button>(R.id.bt_liveChat)

        webAddressButton.setOnClickListener { onClickOfselfHelp() }
        liveChatButton.setOnClickListener { onClickChatsBot() }
        instanceAppManager = ArrisApplication.instance.appConfigManager
        // A missing chatbot service config triggers a download, so every view creation retries
        // until a config is stored.
        if (instanceAppManager.loadConfig(AppConfigType.CHATBOT_SERVICE) == null) {
            ArrisUtils.downloadChatBotServiceFiles(instanceAppManager)
        }
        val faqButton = rootView.findViewById<Button>(R.id.faqButton)

        faqButton.setOnClickListener {
            analyticsManager.recordEvent(HELP_SCREEN_FAQ)
            // Replaces the current content with a new FaqFragment instance each time the button is
            // pressed.
            navigationListener.forDashboard.loadFragmentReplace(FaqFragment())
        }
        // The entry event is recorded every time the view is created, not once per fragment
        // instance.
        trackScreenEntry(TRACK_ENTRY_NAME)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE

        return rootView
    }

    /**
     * This method deals with destroying View
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ArrisUtils.resetBannerFlags()
        trackScreenExit(TRACK_EXIT_NAME)


    }

    /**
     * this function deals with on click event on call support of help fragment
     */
    fun getDialerSupport(mActivity:Activity) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        analyticsManager.recordEvent(HELP_SCREEN_CALL_SUPPORT)
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"))
        // NEW_TASK lets the dialer start in its own task from the given activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mActivity.startActivity(intent)
    }

    /**
     * this function deals with when user clicks on on-line self support button in help page
     */
    internal fun onClickOfselfHelp(){
        analyticsManager.recordEvent(HELP_SCREEN_SELF_HELP)
        // A defaultError of 1 is handled the same as having no connection, so both fall through to
        // the help dialog.
        if(NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1) {
            val goToBrowser=Intent(Intent.ACTION_VIEW, Uri.parse("http://www.modem-vendor.example/selfhelp"))
            startActivity(goToBrowser)
        } else {
            // The dialog is shown on the child fragment manager, tagged with this class's name.
            HelpDialogFragment.newInstance("")
                .show(childFragmentManager.beginTransaction(), HelpFragment::class.java.name)
        }
    }

    /**
     * This is a function call to the ArrisUtils to open the chatbot
     */
    fun onClickChatsBot() {
        analyticsManager.recordEvent(HELP_SCREEN_LIVE_CHAT)
        if (NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1) {
            ArrisUtils.goToChatBot(requireContext(), instanceAppManager)
        } else {
            HelpDialogFragment.newInstance("")
                .show(childFragmentManager.beginTransaction(), HelpFragment::class.java.name)
        }

    }

    /**
     * this is function is to get info about whether the telephony is enabled or not
     */
    fun isTelephonyEnabled(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only a SIM in the ready state counts, so an absent or locked SIM gives false even on a
        // phone.
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }


    /**
     * Setting Analytics for screen track entry
     */
    fun trackScreenEntry(screenName:String){
        // The given screen name is recorded as the analytics event name, and the three track
        // functions differ only in which constant callers pass.
        analyticsManager.recordEvent(screenName)
    }

    /**
     * Setting Analytics for screen track Help
     */
    fun trackScreenHelp(screenName:String){
        analyticsManager.recordEvent(screenName)
    }

    /**
     * Setting Analytics for screen track exit
     */
    fun trackScreenExit(screenName:String){
        analyticsManager.recordEvent(screenName)
    }
    companion object {
        private const val TAG = "HelpFragment"

        /**
         * These strings are the event names passed to analyticsManager.recordEvent by the click
         * handlers and track functions.
         */
        const val HELP_SCREEN_CALL_SUPPORT = "Help_Screen_Call_Support"
        const val HELP_SCREEN_LIVE_CHAT = "Help_Screen_Live_Chat"
        const val HELP_SCREEN_SELF_HELP = "Help_Screen_Self_Help"
        const val HELP_SCREEN_FAQ = "Help_Screen_FAQ"
        const val TRACK_ENTRY_NAME ="Help_Screen_entry"
        const val TRACK_HELP_NAME ="Help_Screen_help"
        const val TRACK_EXIT_NAME ="Help_Screen_exit"
    }

}
