/*
 * Shows a soft-error screen during WOBA onboarding and relays the user's choices to
 * ObWobaSoftErrorPresenter. setupViews reads an ErrorKeyParcelable from the fragment arguments and
 * passes it to presenter.handleDisplay, then wires the buttons to onClick. The presenter calls
 * back into the view methods below to fill in the title, description, image, error code and help
 * icon. setErroCode stores the code that a later troubleshoot tap sends to callCustomerSupport, so
 * it must run before that tap to send a non-empty key.
 */
package com.calbevel.sbc.woba.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.wobamodel.ObWobaSoftErrorModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObWobaSoftErrorPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObWobaSoftErrorView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenWobaSoftErrorFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = ObWobaSoftErrorModel::class,
    presenter = ObWobaSoftErrorPresenter::class,
    screenMapEntry = ScreenWobaSoftErrorFragment::class
)
class WobaSoftErrorFragment : MvpBaseFragment<ObWobaSoftErrorModel, ObWobaSoftErrorView, ObWobaSoftErrorPresenter>(), ObWobaSoftErrorView {

    /**
     * Holds the fragment arguments, read once in setupViews.
     */
    private var mBundle: Bundle? = null
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    /**
     * Stays empty until setErroCode runs, and that empty key is what callCustomerSupport receives
     * if the troubleshoot button is tapped earlier.
     */
    private var mErrorKey: String = ""

    override fun layoutResId(): Int {
        return R.layout.generic_error_screen_woba
    }

    /**
     * The screen-tracking and event-attribute overrides do nothing, so this screen records no
     * entry, exit, help or attribute events.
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

    /**
     * Both retry buttons go to the same handleRetry. A null view or an id not listed here is
     * ignored.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
               R.id.btn_generic_error_retry_ts,R.id.btn_generic_error_retry -> {
                   presenter.handleRetry()
               }
               R.id.txtNeedHelp -> {
                   presenter.handleHelpDialog()
               }
                R.id.troubleShootButton -> {
                    presenter.callCustomerSupport(mErrorKey)
                }
            }
        }
    }

    /**
     * The presenter refreshes its views first, then the error values are initialized from the
     * application context before the arguments are read.
     */
    override fun setupViews() {
        presenter.updateViews()
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.WobaCommonErrorFragment.alias)
        // Clears the onboarding navigation's current fragment and records this screen by a plain
        // string name.
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        navigationListener.wifiOnboardingNavigation.fragmentDisplay  = "WobaSoftErrorFragment"
        activity?.applicationContext?.let {
            ArrisUtils.initializeErrorValues(it)
        }
        // For router type "W11", the layered router illustration is hidden and only the centred
        // single-router icon is shown.
        if (ArrisUtils.getRouterType() == "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)?.let {
                it.visibility = View.GONE
            }
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon)?.let {
                it.visibility = View.GONE
            }
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)?.let {
                it.visibility = View.GONE
            }
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.let {
                it.visibility = View.GONE
            }
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)?.let {
                it.visibility = View.GONE
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle)?.let {
                it.visibility = View.VISIBLE
            }
        }
        // The arguments must carry an ErrorKeyParcelable under "keyErrorValues", because
        // handleDisplay is given that value with a non-null assertion.
        mBundle = this.arguments
        if (mBundle != null) {
            mErrorKeyParcelable = (mBundle?.getParcelable("keyErrorValues") as ErrorKeyParcelable?)!!
        }
        presenter.handleDisplay(mErrorKeyParcelable!!)

       // The primary retry button is forced visible and relabelled with the continue string in
       // capitals, so it reads as a continue action.
       requireView().findViewById<Button>(R.id.btn_generic_error_retry)?.let {
           it.visibility = View.VISIBLE
           requireView().findViewById<Button>(R.id.btn_generic_error_retry).setOnClickListener(this)
           requireView().findViewById<Button>(R.id.btn_generic_error_retry).text = getString(R.string.continue_button)
           requireView().findViewById<Button>(R.id.btn_generic_error_retry).isAllCaps = true
       }

        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)?.let {
           it.setOnClickListener(this)
        }

        requireView().findViewById<Button>(R.id.troubleShootButton)?.let {
           it.setOnClickListener(this)
        }

        // The help control is an image view, not a text view, despite its id.
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.let {
            it.setOnClickListener(this)
        }
    }

    /**
     * A non-empty image name swaps the router illustration for an SVG; an empty name restores the
     * illustration. INVISIBLE, not GONE, keeps the layout size the same in both cases.
     */
    override fun updateErrorView(title: String, description: String,image:String) {
        requireView().findViewById<TextView>(R.id.title_text).text = title
        requireView().findViewById<TextView>(R.id.tv_description_text).text = description
        if(image.isNotEmpty()) {
                // The image path depends on the modem model stored in Hawk under "SELECTED_MODEM"
                // and is resolved against the troubleshooting app config.
                val modelName = Hawk.get<String>("SELECTED_MODEM")
                val imagePath = ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.TROUBLESHOOTING,
                    image,
                    modelName
                )
                showSVGImage(imagePath,requireView().findViewById<ImageView>(R.id.setupImageView))
                requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility=View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility=View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility=View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility=View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility=View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility=View.VISIBLE
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility=View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility=View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility=View.INVISIBLE
        }
    }

    /**
     * Stores the code for callCustomerSupport and shows it through the refer_error_code format
     * string.
     */
    override fun setErroCode(errorCode: String) {
        mErrorKey = errorCode
        requireView().findViewById<TextView>(R.id.tv_error_code_text).text =  (String.format(getString(R.string.refer_error_code), errorCode))
    }

    /**
     * Returns true only when it actually stores a firmware value. If "current_firmware" is already
     * in Hawk, it returns false without querying the database.
     */
    override fun updateFirmwareVersion() : Boolean {
        //updating firmware version into hawk
        if (!Hawk.contains("current_firmware")) {
            val mRouterDetails = NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (mRouterDetails.isNotEmpty()) {
                // Only the first router record's firmware is stored. An empty result stores
                // nothing and returns false.
                Hawk.put("current_firmware", mRouterDetails[0].firmware)
                return true
            } else {
                return false
            }
        }else {
            return false
        }
    }

    /**
     * A non-empty helpUrl shows the help icon and opens the dialog on mainUrl plus helpUrl. A null
     * or empty value hides the icon and opens nothing.
     */
    override fun openHelpDialog(helpUrl: String?) {
        if(!helpUrl.isNullOrEmpty()) {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.VISIBLE
            }
            val dialogFragment = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + helpUrl)
            val ft = childFragmentManager.beginTransaction()
            // The dialog is shown through the child fragment manager, tagged with this class name.
            dialogFragment.show(ft, WobaSoftErrorFragment::class.java.name)
        } else {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
            }
        }
    }

    override fun hidehelpIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
    }

    /**
     * The W21 and mesh variants differ only in the drawable placed in the single-router icon.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).setImageResource(R.drawable.ic_dash_green)
    }

    /**
     * No action type is handled on this screen.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {

    }

    // second == true: the SVG is bundled in assets, otherwise it is read from a file
    private fun showSVGImage(url: Pair<String, Boolean>, svgImageView: ImageView) = CoroutineScope(
        Dispatchers.Main).launch {
        // The decode runs inside a coroutine on the Main dispatcher, so showSVGImage returns its
        // Job at once and the bitmap appears when the coroutine runs.
        val bitmap = if (!url.second)
            ArrisUtils.getSVGBitmapFromFile(url.first)
        else
            ArrisUtils.getSVGBitmapFromAssets(url.first)
        // If decoding yields null, the view keeps whatever image it already had.
        bitmap?.let {
            svgImageView.setImageBitmap(it)
        }
        // The software layer type is set whether or not a bitmap was produced.
        svgImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

}
