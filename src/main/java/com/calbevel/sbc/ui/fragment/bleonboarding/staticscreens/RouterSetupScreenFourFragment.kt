/*
 * Drives the onboarding step for connecting the Ethernet cable. It fetches screen content for
 * SCREEN_CONNECT_ETH_CABLE, wires click targets and turns a fixed range of an instruction string
 * into a tappable link. The presenter's replies arrive through uiChanges and the update*Views
 * callbacks. uiChanges switches between a custom SVG in setupImageView and the default table_base
 * and img_router_modem_connected images. The update*Views callbacks change the drawable of
 * img_router_modem_connected. The link span and the help icon both open the same
 * HelpDialogFragment page, and the main button advances to RouterSetupScreenFiveFragment.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens

import android.graphics.Bitmap
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupFourModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupFourPresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.RouterSetupFourView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.RouterSetupScreenFour
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The annotation ties this fragment to RouterSetupFourModel, RouterSetupFourPresenter and the
 * RouterSetupScreenFour screen-map entry.
 */
@MvpContract(
    model = RouterSetupFourModel::class,
    presenter = RouterSetupFourPresenter::class,
    screenMapEntry = RouterSetupScreenFour::class
)
class RouterSetupScreenFourFragment :
    MvpBaseFragment<RouterSetupFourModel, RouterSetupFourView, RouterSetupFourPresenter>(),
    RouterSetupFourView {

    /**
     * This variant callback leaves the screen unchanged, as does updateModemSB33Views.
     */
    override fun updateSB8300ModemViews() {}
    override fun layoutResId(): Int {
        return R.layout.routersetuoscreenfour
    }

    /**
     * Content is requested before any listener is attached. The callbacks it leads to find views
     * through requireView(), so this method must run while the fragment's view exists.
     */
    override fun setupViews() {

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECT_ETH_CABLE)

        requireView().findViewById<Button>(R.id.btn_screenFour)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.router4_back_img)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)
        presenter.updateViews()
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "RouterSetupScreenFourFragmenttrue")
        // A new spannable is built from the string resource so that spans can be attached to the
        // instruction text.
        val spannable: Spannable =
            Spannable.Factory.getInstance().newSpannable(getString(R.string.detail_connecting_ethernet_cable))
        // Tapping the span opens the same help page as the txtNeedHelp icon, through
        // childFragmentManager. It then invalidates the tapped view so it redraws.
        val span = object : ClickableSpan() {
            override fun onClick(view: View) {
                val dialogFragment: DialogFragment =
                    HelpDialogFragment.newInstance(
                        CommonWebPageUrls.mConnectingEthernetCable
                    )
                val transaction: FragmentTransaction =
                    childFragmentManager.beginTransaction()
                dialogFragment.show(
                    transaction,
                    HelpDialogFragment::class.java.name
                )
                view.invalidate()
            }
        }

        // Both spans cover indices 48 through 61, which is 14 characters, and are exclusive at
        // both ends, so text inserted at either edge would not join them. The fixed offsets
        // require the resource string to be at least 62 characters long, or setSpan throws.
        spannable.setSpan(span, 48, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.white)),
            48,
            62,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets the TextView route taps to the ClickableSpan. Without it the
        // white range would not respond.
        requireView().findViewById<TextView>(R.id.router_four_description_message)?.text = spannable
        requireView().findViewById<TextView>(R.id.router_four_description_message)?.movementMethod =
            LinkMovementMethod.getInstance()
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "RouterSetupScreenFourFragmenttrue")
    }

    /**
     * The main button pushes a new RouterSetupScreenFiveFragment through the onboarding navigation
     * listener. The back image delegates to the activity. The help icon opens
     * mConnectingEthernetCable, the same page the link span uses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_screenFour -> {
                navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(RouterSetupScreenFiveFragment())
            }

            R.id.router4_back_img -> activity?.onBackPressed()
            R.id.txtNeedHelp -> {
                val dialogFragment: DialogFragment =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mConnectingEthernetCable)
                val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                dialogFragment.show(transaction, HelpDialogFragment::class.java.name)
            }
        }
    }

    override fun updateModemSB33Views() {

    }

    /**
     * The title and subtitle come from the detail model. The image name is resolved against the
     * Hawk value SELECTED_MODEM, which may be null. The custom SVG replaces table_base and
     * img_router_modem_connected only when the image field is set and the resolved path exists as
     * a file. In every other case the default images stay visible.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.let { it.text = screenDetail.title }
        requireView().findViewById<TextView>(R.id.description_text)?.let {
            it.text = screenDetail.subTitle
        }

        val currentModel = Hawk.get<String>("SELECTED_MODEM")
        // Image path for the selected modem, paired with whether it is a bundled asset
        val imagePathWithIsAsset = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, currentModel)
        }

        if (imagePathWithIsAsset != null && File(imagePathWithIsAsset.first).exists()) {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_router_modem_connected).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE

            showSVGImage(imagePathWithIsAsset, requireView().findViewById(R.id.setupImageView))
        } else {
            // Show default image views
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_router_modem_connected).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }

    /**
     * The bitmap is decoded on the main dispatcher. The pair's second value chooses between assets
     * (true) and a file path (false). The software layer is applied even when decoding returns
     * null, and callers ignore the Job.
     */
    private fun showSVGImage(imagePathWithIsAsset: Pair<String, Boolean>, imageView: ImageView): Job = CoroutineScope(Dispatchers.Main).launch{
        val bitmap : Bitmap? = if (!imagePathWithIsAsset.second) ArrisUtils.getSVGBitmapFromFile(imagePathWithIsAsset.first)
            else ArrisUtils.getSVGBitmapFromAssets(imagePathWithIsAsset.first)

        bitmap?.let { imageView.setImageBitmap(it) }

        // Render the image with a software layer
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Each variant callback puts a different drawable on img_router_modem_connected. The cast
     * throws if that id is not an AppCompatImageView. After uiChanges has shown a custom image,
     * this view stays invisible, so the new drawable is not seen.
     */
    override fun updateBOBAViews() {
        (requireView().findViewById<View>(R.id.img_router_modem_connected) as AppCompatImageView).setImageResource(R.drawable.ic_plug_router_max)
    }

    override fun updateWOBAW21Views() {
        (requireView().findViewById<View>(R.id.img_router_modem_connected) as AppCompatImageView).setImageResource(R.drawable.ic_ethernet_cable_black)
    }

    override fun updateWOBAMeshViews() {
        (requireView().findViewById<View>(R.id.img_router_modem_connected) as AppCompatImageView).setImageResource(R.drawable.ic_ethernet_cable_yellow_dash)
    }

    /**
     * The event and screen tracking callbacks from the view contract do nothing on this screen.
     */
    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenHelp(param: String?) {

    }

    override fun trackScreenExit(param: String?) {

    }

    override fun trackScreenEntry(param: String?) {

    }

}
