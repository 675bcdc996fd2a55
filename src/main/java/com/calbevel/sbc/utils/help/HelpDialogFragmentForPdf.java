/*
 * Shows a web page or PDF link full-screen inside a dialog, under a title bar whose buttons depend
 * on the title. Callers build it through newInstance, which stores the URL and an optional title
 * in the arguments. onCreate copies them into fields, and onCreateView lays out the header and
 * starts the load. showPdfFile sets up the WebView and asks a shared connectivity check whether
 * the device is online, then either loads the URL or renders a built-in offline help page; its
 * WebViewClient hides the progress bar once a page finishes. The FAQ button opens another instance
 * of this same dialog on top.
 */
package com.calbevel.sbc.utils.help;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.calbevel.sbc.R;
import com.calbevel.sbc.utils.ArrisUtils;
import com.calbevel.sbc.utils.CommonWebPageUrls;
import com.calbevel.sbc.utils.LoggerUtil;

import rx.functions.Action1;

public class HelpDialogFragmentForPdf extends DialogFragment
implements View.OnClickListener {
    /**
     * URL and title are read from the arguments in onCreate; mTitle stays null when newInstance
     * was called without a title.
     */
    String mUrl;
    String mTitle;
    ProgressBar progressBar;
    private WebView pdfView;
    private TextView tvTitle;
    private final String removePdfTopIcon = "javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()";
    public static String TAG = "FullScreenDialog";

    /**
     * Builds a dialog for the URL with no title, so onCreateView leaves every header button at the
     * visibility the layout gives it.
     */
    public static HelpDialogFragmentForPdf newInstance(String url) {
        HelpDialogFragmentForPdf fullScreenDialog = new HelpDialogFragmentForPdf();
        Bundle args = new Bundle();
        args.putString("url", url);
        fullScreenDialog.setArguments(args);
        return fullScreenDialog;
    }

    /**
     * The title fills the header text and also decides which header buttons show.
     */
    public static HelpDialogFragmentForPdf newInstance(String url, String title) {
        HelpDialogFragmentForPdf fullScreenDialog = new HelpDialogFragmentForPdf();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fullScreenDialog.setArguments(args);
        return fullScreenDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the URL, the title and the full-screen style are all left unset.
        if (this.getArguments() != null) {
            this.mUrl = this.getArguments().getString("url");
            // setStyle only takes effect when called before the dialog is created, which is why it
            // runs here and not in onStart.
            this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
            this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
            if (this.getArguments().containsKey("title")) {
                this.mTitle = this.getArguments().getString("title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LoggerUtil.INSTANCE.loggerLoadScreen("Fragment:- GOBEstablishingConnectionFragment");
        View view = inflater.inflate(R.layout.help_dialog, container, false);
        AppCompatImageView closeButton = view.findViewById(R.id.ivCloseButton);
        AppCompatImageView backButton = view.findViewById(R.id.ivBackButton);
        AppCompatImageView faqButton = view.findViewById(R.id.ivFaqButton);
        this.tvTitle = view.findViewById(R.id.tvTitle);
        if (this.mTitle != null) {
            this.tvTitle.setText(this.mTitle);
            // Specifications, user guide and surfboard titles get a back button in place of close.
            // The FAQ title gets back plus the FAQ button. Any other title gets close only.
            // Matching ignores case, and a null title skips this block entirely.
            if (!this.mTitle.equalsIgnoreCase(this.getString(R.string.specifications)) && !this.mTitle.equalsIgnoreCase(this.getString(R.string.user_guide)) && !this.mTitle.equalsIgnoreCase(this.getString(R.string.surfboard))) {
                if (this.mTitle.equalsIgnoreCase(this.getString(R.string.bt_frequently_asked_questions))) {
                    backButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    faqButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            } else {
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
        }
        this.progressBar = view.findViewById(R.id.progressBar);
        this.pdfView = view.findViewById(R.id.webView);
        // Only for this one EULA page is the WebView background tinted and painted white.
        // showPdfFile later sets the background color to transparent, while the tint set here
        // stays.
        if (this.mUrl != null && this.mUrl.equalsIgnoreCase("https://app.helpdesk.example/support/W31/eula/EULA.html")) {
            Log.d("URL", this.mUrl);
            this.pdfView.setBackgroundTintMode(PorterDuff.Mode.DST_ATOP);
            this.pdfView.setBackgroundTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.white)));
            this.pdfView.setBackgroundColor(this.getResources().getColor(R.color.white));
        }
        this.showPdfFile();
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Close and back both just dismiss; the FAQ button opens a nested FAQ dialog above this
        // one.
        switch (v.getId()) {
            case R.id.ivFaqButton: {
                this.openHelpDialog();
                break;
            }
            case R.id.ivCloseButton:
            case R.id.ivBackButton: {
                this.dialogClose();
            }
        }
    }

    public void dialogClose() {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void openHelpDialog() {
        // It is shown through the child fragment manager, so the FAQ dialog belongs to this
        // fragment and is torn down with it. Its FAQ title makes it show the back and FAQ buttons.
        HelpDialogFragmentForPdf.newInstance(CommonWebPageUrls.INSTANCE.getFaqDetails(), this.getString(R.string.bt_frequently_asked_questions)).show(this.getChildFragmentManager(), "");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // MATCH_PARENT for both dimensions gives a full-screen window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Because the dialog is not cancelable, the system back key and touches outside it do
            // not dismiss it. Only the close and back buttons do, through dialogClose.
            dialog.setCancelable(false);
        }
    }

    /**
     * Returns true while an active network exists and is connected or connecting. The literal is
     * the connectivity system service name. It needs the fragment to be attached to a context.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getContext().getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private void showOfflineMessage(WebView webView) {
        String mimeType = "text/html";
        String encoding = "UTF-8";
        // White text meant to sit on the transparent WebView background that showPdfFile sets,
        // listing offline troubleshooting steps.
        String html = "<html>\n<body style='color:#ffffff;'>\n<br><br><br>\nYou are disconnected from the Internet.  There may be various reasons for this to occur.\n<br><br>\n<b>Please check the following conditions to recover Internet connectivity.</b> \n<br><br><br>\nCheck your mobile device Internet connection status by \n<br>\n<ul><li>You are not in Airplane Mode</li>\n<li>\nYour Wi-Fi connection is turned on and connected to network with Internet coverage</li>\n<li>Your Cellular connection (if applicable) is enabled for data</li>\n</ul>\n<br><br>\nCheck your Internet Connection through your ISP\n<br>\n<ul><li>Check your Internet Service is online at your modem or Gateway</li>\n<li>Contact your ISP if service is not online</li>\n</ul>\n<br><br>If your device System is showing Red LED<br>\n<ul><li>Make sure all your Internet cables are connected properly </li>\n<li>Unplug your wireless router from the power outlet, wait 10 seconds, and plug it back in.</li></ul>\n<br><br>If problem persists, please contact our Support Team.\n<br><br><br>\n</body></html>";
        webView.loadDataWithBaseURL("", html, mimeType, encoding, null);
    }

    private void showPdfFile() {
        // The progress bar stays visible until the client below sees a page finish that was also
        // started.
        this.showProgress();
        this.pdfView.invalidate();
        // JavaScript must be enabled so the toolbar-removing script injected in onPageFinished can
        // run.
        this.pdfView.getSettings().setJavaScriptEnabled(true);
        this.pdfView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.pdfView.getSettings().setSupportZoom(true);
        this.pdfView.getSettings().setBuiltInZoomControls(true);
        this.pdfView.setBackgroundColor(Color.TRANSPARENT);
        this.pdfView.setVerticalScrollBarEnabled(true);
        this.pdfView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.pdfView.getSettings().setUseWideViewPort(false);
        this.pdfView.getSettings().setLoadWithOverviewMode(true);
        this.pdfView.getSettings().setDomStorageEnabled(true);
        // The load waits for the connectivity result. An empty URL is handled like being offline
        // and shows the offline page.
        ArrisUtils.INSTANCE.hasInternetConnection().subscribe((Action1<Boolean>) connected -> {
            if (connected.booleanValue() && !this.mUrl.isEmpty()) {
                this.pdfView.loadUrl(this.mUrl);
            } else {
                this.showOfflineMessage(this.pdfView);
            }
        });
        this.pdfView.setWebViewClient(new WebViewClient(){
            // Starts false for every showPdfFile call, since each call installs a new client.
            boolean checkOnPageStartedCalled = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                this.checkOnPageStartedCalled = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When a finish arrives without a matching start, showPdfFile runs again, which
                // repeats the connectivity check and installs a new client with the flag cleared.
                // After a normal start and finish, a script removes the first element whose role
                // is toolbar, and the progress bar is hidden.
                if (this.checkOnPageStartedCalled) {
                    HelpDialogFragmentForPdf.this.pdfView.loadUrl("javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()");
                    HelpDialogFragmentForPdf.this.hideProgress();
                } else {
                    HelpDialogFragmentForPdf.this.showPdfFile();
                }
            }
        });
    }

    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }
}
