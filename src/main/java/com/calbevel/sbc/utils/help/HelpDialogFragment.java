/*
 * Builds a help dialog from the arguments the factory methods store, reads them back in onCreate,
 * then onCreateView sets the header buttons and calls showPage. showPage configures the WebView
 * and picks one of three sources: the built-in offline page, an asset page loaded directly, or a
 * network page loaded only after a connection check. onStart stretches the window over the whole
 * screen. The WebView reference is cleared in onDestroyView, and the asynchronous connection
 * answer checks it before touching the view. The progress bar is shown as each page load starts
 * and hidden when it finishes or when the offline page is shown.
 */
package com.calbevel.sbc.utils.help;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.calbevel.sbc.R;
import com.calbevel.sbc.utils.ArrisUtils;
import com.calbevel.sbc.utils.CommonWebPageUrls;
import com.calbevel.sbc.utils.LoggerUtil;

/**
 * Full-screen help dialog: shows a help page (the "?" of each screen) in a WebView, or a built-in
 * offline page when there is no connection or no URL. Pages from the app's assets
 * (newInstanceAssests) load without the connection check. The title picks the header buttons as
 * in HelpDialogFragmentForPdf; the EULA can be shown with an Agree button that closes the dialog.
 * The back key doesn't close it, only its own buttons.
 */
public class HelpDialogFragment extends DialogFragment implements View.OnClickListener {
    /** Set before opening a help page: true fits the whole page into the screen width. */
    public static boolean isAutomaticZoom = false;
    public static String TAG = "FullScreenDialog";

    /**
     * Filled only from the arguments in onCreate. A missing url reads as empty, which sends
     * showPage to the offline page. A missing title stays null, which leaves the layout's default
     * header buttons.
     */
    String mUrl;
    String mTitle;
    boolean mShowAgreeButton;
    boolean mFromAssets;
    /**
     * Assigned in onCreateView before showPage runs. showProgress and hideProgress depend on it,
     * including when they are called from the WebView callbacks.
     */
    ProgressBar progressBar;
    /**
     * Set to null in onDestroyView, so the connection callback in showPage can tell that the view
     * is gone.
     */
    private WebView webView;

    /**
     * The base factory: each other newInstance variant calls it and then adds a single key to the
     * same argument Bundle.
     */
    public static HelpDialogFragment newInstance(String url) {
        HelpDialogFragment fullScreenDialog = new HelpDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fullScreenDialog.setArguments(args);
        return fullScreenDialog;
    }

    public static HelpDialogFragment newInstance(String url, String title) {
        // getArguments is not null here, because newInstance(url) has just set the Bundle.
        HelpDialogFragment fullScreenDialog = newInstance(url);
        fullScreenDialog.getArguments().putString("title", title);
        return fullScreenDialog;
    }

    /** The EULA: showAgreeButton adds the Agree button under the page. */
    public static HelpDialogFragment newInstance(String url, boolean showAgreeButton) {
        HelpDialogFragment fullScreenDialog = newInstance(url);
        fullScreenDialog.getArguments().putBoolean("showAgreeButton", showAgreeButton);
        return fullScreenDialog;
    }

    /** A page shipped in the app's assets (file:///android_asset/...). */
    public static HelpDialogFragment newInstanceAssests(String url) {
        HelpDialogFragment fullScreenDialog = newInstance(url);
        fullScreenDialog.getArguments().putBoolean("assets", true);
        return fullScreenDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog is created, so that the full-screen style applies to
        // it.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        Bundle args = this.getArguments();
        if (args != null) {
            this.mUrl = args.getString("url", "");
            this.mTitle = args.getString("title");
            // getBoolean yields false for an absent key. A dialog from plain newInstance therefore
            // has no Agree button and loads over the network.
            this.mShowAgreeButton = args.getBoolean("showAgreeButton");
            this.mFromAssets = args.getBoolean("assets");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerUtil.INSTANCE.loggerLoadScreen("Fragment:- HelpDialogFragment");
        View view = inflater.inflate(R.layout.help_dialog, container, false);
        AppCompatImageView closeButton = view.findViewById(R.id.ivCloseButton);
        AppCompatImageView backButton = view.findViewById(R.id.ivBackButton);
        AppCompatImageView faqButton = view.findViewById(R.id.ivFaqButton);
        Button agreeButton = view.findViewById(R.id.btnAgree);
        // Titles are matched case-insensitively against string resources. For example, the FAQ
        // title shows back and FAQ buttons and hides close, while an unmatched title keeps the
        // layout's defaults.
        if (this.mTitle != null) {
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(this.mTitle);
            if (this.mTitle.equalsIgnoreCase(this.getString(R.string.specifications))
                    || this.mTitle.equalsIgnoreCase(this.getString(R.string.user_guide))
                    || this.mTitle.equalsIgnoreCase(this.getString(R.string.surfboard))) {
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            } else if (this.mTitle.equalsIgnoreCase(this.getString(R.string.bt_frequently_asked_questions))) {
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                faqButton.setVisibility(View.VISIBLE);
            }
        }
        // The Agree button appears only for the showAgreeButton factory, and clicking it goes
        // through onClick to dialogClose.
        agreeButton.setVisibility(this.mShowAgreeButton ? View.VISIBLE : View.GONE);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.webView = view.findViewById(R.id.webView);
        // Called after progressBar and webView are assigned above, since showPage uses both at
        // once.
        this.showPage();
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The FAQ button opens a second help dialog through the child fragment manager. Its FAQ
        // title gives it an FAQ button too, so each tap nests another dialog. Every other button,
        // Agree included, closes only this dialog.
        if (v.getId() == R.id.ivFaqButton) {
            HelpDialogFragment.newInstance(CommonWebPageUrls.INSTANCE.getFaqDetails(), this.getString(R.string.bt_frequently_asked_questions))
                    .show(this.getChildFragmentManager(), "");
        } else {
            this.dialogClose();
        }
    }

    public void dialogClose() {
        // getDialog can be null, for example when the fragment is not currently shown as a dialog.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // Done in onStart, once the dialog's window exists, so the dialog fills both width and
            // height. setCancelable(false) also stops touches outside from closing it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
        }
    }

    private void showOfflineMessage() {
        String html = "<html>\n<body>\n<br><br><br>\nYou are disconnected from the Internet.  There may be various reasons for this to occur.\n<br><br>\n<b>Please check the following conditions to recover Internet connectivity.</b> \n<br><br><br>\nCheck your mobile device Internet connection status by \n<br>\n<ul><li>You are not in Airplane Mode</li>\n<li>\nYour Wi-Fi connection is turned on and connected to network with Internet coverage</li>\n<li>Your Cellular connection (if applicable) is enabled for data</li>\n</ul>\n<br><br>\nCheck your Internet Connection through your ISP\n<br>\n<ul><li>Check your Internet Service is online at your modem or Gateway</li>\n<li>Contact your ISP if service is not online</li>\n</ul>\n<br><br>If your device System is showing Red LED<br>\n<ul><li>Make sure all your Internet cables are connected properly </li>\n<li>Unplug your wireless router from the power outlet, wait 10 seconds, and plug it back in.</li></ul>\n<br><br>If problem persists, please contact our Support Team.\n<br><br><br>\n</body></html>";
        // The HTML is loaded directly with an empty base URL and needs no network. Progress is
        // hidden at once instead of waiting for the page callbacks.
        this.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        this.hideProgress();
    }

    private void showPage() {
        // Progress is shown before any source is chosen. onPageStarted and onPageFinished then
        // toggle it for every page, including links followed inside the WebView.
        this.showProgress();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        // A wide viewport is used only when isAutomaticZoom is set. Together with overview mode,
        // that fits a wide page to the screen width. The flag is read here, so changing it later
        // leaves an open dialog unchanged.
        settings.setUseWideViewPort(isAutomaticZoom);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HelpDialogFragment.this.showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HelpDialogFragment.this.hideProgress();
            }
        });
        // With no URL, the connection check is skipped and the offline page is shown directly.
        if (this.mUrl == null || this.mUrl.isEmpty()) {
            this.showOfflineMessage();
        } else if (this.mFromAssets) {
            this.webView.loadUrl(this.mUrl);
        } else {
            // The answer can arrive after the view was destroyed, so the callback first checks
            // webView for null before loading or showing the offline page.
            ArrisUtils.hasInternetConnection().subscribe(connected -> {
                if (this.webView == null) return;
                if (connected) {
                    this.webView.loadUrl(this.mUrl);
                } else {
                    this.showOfflineMessage();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that a late connection answer sees null and returns.
        this.webView = null;
        super.onDestroyView();
    }

    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }
}
