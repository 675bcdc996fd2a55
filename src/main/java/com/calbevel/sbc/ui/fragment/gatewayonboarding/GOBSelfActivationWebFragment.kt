/*
 * Shows an activation web page inside a WebView and falls back to a fixed offline help page.
 * setupViews asks the presenter to update the views and, if the arguments hold
 * "ISP_ACTIVATION_URL", passes that URL to setWebView. setWebView configures the WebView and
 * subscribes to a connectivity check. When the device is online and the URL is non-empty, it loads
 * the page and shows progress until loading reaches 100 percent. Otherwise it loads inline HTML
 * with recovery steps. Next hides the progress and asks the presenter to show the
 * establishing-connection screen, and back leaves the screen. The analytics and other view
 * callbacks are empty.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.ArrisUtils
import kotlinx.android.synthetic.main.web_view_isp.*
import kotlinx.android.synthetic.main.web_view_isp.view.*

@MvpContract(
        model = GOBStepsForActivationModel::class,
        presenter = GOBStepsForActivationPresenter::class,
        screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBSelfActivationWebFragment :
        MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(), GOBStepsForActivationView {

    override fun setOnClickListener() {
        btn_Next.setOnClickListener(this)
        ic_back_icon.setOnClickListener(this)
        // The help button is hidden as part of listener setup, and nothing in this fragment shows
        // it again.
        need_help.visibility = View.GONE
    }

    override fun setCommonView() {
    }

    override fun layoutResId(): Int {
        return R.layout.web_view_isp
    }
    // Assigned only when the argument exists; otherwise it stays uninitialized and must not be
    // read.
    lateinit var webURL: String
    override fun setupViews() {
        presenter.updateViews()
        // A null bundle and a missing key both skip setWebView entirely, leaving the WebView
        // blank.
        if (arguments != null && arguments!!.containsKey("ISP_ACTIVATION_URL")) {
            // The key can be present with a null value, and then !! throws a NullPointerException.
            webURL = arguments?.getString("ISP_ACTIVATION_URL")!!
            setWebView(webURL)
        }

    }


    private fun setWebView(url: String) {


        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        requireView().web_view_isp.webViewClient = WebViewClient()
        requireView().web_view_isp.settings.javaScriptEnabled = true
        requireView().web_view_isp.settings.setBuiltInZoomControls(true)
        requireView().web_view_isp.setBackgroundColor(Color.TRANSPARENT);
        // Load the activation page when online, otherwise show offline help
        ArrisUtils.hasInternetConnection().subscribe {
            // The check can answer after the view is gone, and requireView would then throw
            // IllegalStateException, so the callback stops early.
            if (view == null) return@subscribe

            // An empty URL is treated like being offline and also gets the help page.
            if(it && url.isNotEmpty()){
                if (requireView().web_view_isp != null) {
                    // Progress is shown before the load starts and is hidden only by the chrome
                    // client below.
                    showProgress(true)
                    requireView().web_view_isp.loadUrl(url);
                    requireView().web_view_isp.webChromeClient = object : WebChromeClient() {
                        // Intermediate progress values leave the indicator showing; only 100 hides
                        // it.
                        override fun onProgressChanged(view: WebView?, newProgress: Int) {
                            if (newProgress == 100) {
                                showProgress(false)
                            }
                        }
                    }
                }
            }else{
    if (requireView().web_view_isp != null) {
        // Loads the help HTML with an empty base URL as UTF-8 text/html; the white text depends on
        // the transparent background set above to stand out against the layout behind it.
        requireView().web_view_isp.loadDataWithBaseURL("",
            "<html>\n" +
                    "<body style='color:#ffffff;'>\n"+
                    "<br><br><br>\n" +
                    "You are disconnected from the Internet.  There may be various reasons for this to occur.\n"+
                    "<br><br>\n" +
                    "<b>Please check the following conditions to recover Internet connectivity.</b> \n"+
                    "<br><br><br>\n" +
                    "Check your mobile device Internet connection status by \n"+
                    "<br>\n" +
                    "<ul><li>You are not in Airplane Mode</li>\n"+
                    "<li>\n" +
                    "Your Wi-Fi connection is turned on and connected to network with Internet coverage</li>\n"+
                    "<li>Your Cellular connection (if applicable) is enabled for data</li>\n"+
                    "</ul>\n" +
                    "<br><br>\n" +
                    "Check your Internet Connection through your ISP\n"+
                    "<br>\n" +
                    "<ul><li>Check your Internet Service is online at your modem or Gateway</li>\n"+
                    "<li>Contact your ISP if service is not online</li>\n"+
                    "</ul>\n" +
                    "<br><br>"+
                    "If your mAX System is showing Red LED<br>\n"+
                    "<ul><li>Make sure all your Internet cables are connected properly "+
                    "</li>\n" +
                    "<li>Unplug your wireless router from the power outlet, wait 10 seconds, and plug it back in.</li></ul>\n" +
                    "<br><br>"+
                    "If problem persists, please contact our Support Team.\n"+
                    "<br><br><br>\n" +
                    "</body></html>", "text/html", "UTF-8", null);
    }
                }

        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            // Does not wait for the page; it hides any running progress and then moves onboarding
            // on.
            R.id.btn_Next -> {
                showProgress(false)
                presenter.showEstablishingConnectionFragment()
            }
            R.id.ic_back_icon -> {
                // Progress is hidden before leaving so the indicator does not stay on screen.
                showProgress(false)
                activity?.onBackPressed()
            }
        }

    }

    override fun uiChanges() {
    }

    override fun progressStatus(show: Boolean) {
    }

    // This and the other tracking hooks below are empty, so this screen reports no analytics
    // events.
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(eventName: String?) {
    }

    override fun trackScreenExit(eventName: String?) {
    }

    override fun updateCableModemViews() {
    }

    override fun updateGatewayViews() {
    }

    override fun updateEventAttributes() {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun trackScreenHelp(event: String?) {
    }

}
