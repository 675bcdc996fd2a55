/*
 * Shows the FAQ web page in a WebView and lets the user search its text. setupViews hides the
 * activity's edit-name icon and sets up the WebView for a wide viewport, overview mode, text
 * autosizing, no zoom controls and no caching. It then loads the FAQ URL and keeps the search
 * field expanded. The search button and a keyboard submit on the search field both run the same
 * find-all-matches call with the trimmed query. The navigation drawer view callbacks are
 * implemented as empty bodies, so presenter calls into this fragment change nothing on screen.
 */
package com.calbevel.sbc.ui.fragment.help

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.SearchView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.presenter.navigationdrawer.NavigationDrawerPresenter
import com.calbevel.sbc.mvp.view.navigationdrawer.NavigationDrawerView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.CommonWebPageUrls

@Suppress("DEPRECATION")
@MvpContract(model = NavigationDrawerModel::class, presenter = NavigationDrawerPresenter::class)
class FaqFragment : MvpBaseFragment<NavigationDrawerModel, NavigationDrawerView,
        NavigationDrawerPresenter>(), NavigationDrawerView {

    var faqWeb: WebView? = null

    override fun layoutResId(): Int {
        return R.layout.home_faq
    }

    override fun setCommonView() {

    }

    override fun setOnClickListener() {

    }

    /**
     * Every lookup goes through requireView, so this must run after the fragment's view exists,
     * otherwise requireView throws IllegalStateException.
     */
    override fun setupViews() {
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE

        requireView().findViewById<WebView>(R.id.faqWebView)?.settings?.useWideViewPort = true
        // Searches the web view for the text entered in the search view
        requireView().findViewById<Button>(R.id.searchButton).setOnClickListener {
            val webView = requireView().findViewById<WebView>(R.id.faqWebView)
            // WebView.findAllAsync is looked up and called by reflection, and it highlights every
            // match asynchronously.
            val method = WebView::class.java.getMethod("findAllAsync", String::class.java)
            // The trim predicate strips any leading or trailing character at or below a space,
            // control characters included, so "  router\t" is searched as "router".
            method.invoke(webView, requireView().findViewById<SearchView>(R.id.searchView).query.toString().trim { it <= ' ' })
        }
        requireView().findViewById<WebView>(R.id.faqWebView)?.settings!!.loadWithOverviewMode = true
        // TEXT_AUTOSIZING exists only from KitKat onward, so the guard keeps older releases from
        // being given the layout algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requireView().findViewById<WebView>(R.id.faqWebView)?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }
        requireView().findViewById<WebView>(R.id.faqWebView)?.settings?.builtInZoomControls= false
        requireView().findViewById<WebView>(R.id.faqWebView)?.settings?.displayZoomControls = false
        // LOAD_NO_CACHE makes the page come from the network on each load rather than from the
        // cache.
        requireView().findViewById<WebView>(R.id.faqWebView)?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        requireView().findViewById<WebView>(R.id.faqWebView)?.loadUrl(CommonWebPageUrls.faq)

        val searchView = requireView().findViewById<SearchView>(R.id.searchView)
        // With iconified-by-default off, the search field shows as an open text box rather than a
        // collapsed icon.
        searchView.isIconifiedByDefault = false
        requireView().findViewById<SearchView>(R.id.searchView).isFocusable=true
        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                val webView = requireView().findViewById<WebView>(R.id.faqWebView)
                val method = WebView::class.java.getMethod("findAllAsync", String::class.java)
                method.invoke(webView, requireView().findViewById<SearchView>(R.id.searchView).query.toString().trim { it <= ' ' })
                // Returning false lets the SearchView also carry out its default submit handling
                // after the search starts.
                return false
            }

            // Typing alone does not search, because only a submit or the search button triggers a
            // find.
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

    }
    override fun onClick(v: View?) {

    }

    /**
     * The router and modem update callbacks below satisfy the view interface and deliberately do
     * nothing on the FAQ screen.
     */
    override fun updateG34RouterViews() {
    }

    override fun updateG36RouterViews() {
    }

    override fun updatePuma6RouterViews() {
    }

    override fun updateSB6121ModemViews() {
    }

    override fun updateSBV3202ModemViews() {
    }

    override fun updateSBV2402ModemViews() {
    }

    override fun updateSB6141ModemViews() {
    }

    override fun updateSB8200ModemViews() {
    }

    override fun updateSB6183BlackModem() {
    }

    override fun updateSB6183WhiteModem() {
    }

    override fun updateSB6190BlackModem() {
    }

    override fun updateSB6190WhiteModem() {
    }

    override fun updateModemSB33Views() {
    }

    override fun updateT25ModemViews() {
    }

    override fun updateSB6190ModemViews() {
    }

    override fun updateSB6183ModemViews() {
    }

    override fun updateSB8300ModemViews() {
    }

    /**
     * Presenter responses, onboarding UI changes and the analytics hooks are likewise empty here.
     */
    override fun showResponse(response: Any?, apiType: String) {
    }

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }
}
