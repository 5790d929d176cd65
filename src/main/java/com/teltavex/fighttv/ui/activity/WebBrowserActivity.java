/*
 * Shows one web page inside an in-app WebView, picking the address from the launch extras.
 * onCreate sizes the window and locks orientation from the portrait_only resource flag, sets up
 * the toolbar, then resolves webUrl from a key in urlTerm through TemplateSession or from the raw
 * open_url extra, and finally calls openBrowser. openBrowser loads the page only when a network
 * connection is reported; otherwise it hides the progress bar and shows an error dialog. Two inner
 * clients report back to the activity: one drives the progress bar from load progress, and the
 * other watches navigation for a landing page that brings up a success dialog whose OK closes the
 * screen.
 */
package com.teltavex.fighttv.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teltavex.fighttv.R;
import com.teltavex.fighttv.base.FightTVApplication;
import com.teltavex.fighttv.domain.network.calls.NetworkAuthCalls;
import com.teltavex.fighttv.domain.utils.DomainUtils;
import com.teltavex.fighttv.parser.LanguageParser;
import com.teltavex.fighttv.session.TemplateSession;
import com.teltavex.fighttv.utils.AppUtils;

public class WebBrowserActivity extends AppCompatActivity {
    /**
     * Shared by onCreate, openBrowser and MyChromeBrowser, and hidden when loading finishes or
     * when no network is available.
     */
    ProgressBar Pbar;
    private Toolbar toolbar_top;
    /**
     * Holds the same R.id.toolbar_top view as toolbar_top, looked up again in setToolbar and
     * installed as the action bar.
     */
    private Toolbar toolbar;
    /**
     * Key from the urlTerm extra naming which configured address to open; when it is present,
     * urlUseAsIs is ignored.
     */
    private String urlTerm;
    /**
     * Final address given to loadUrl; stays null when urlTerm matches none of the known keys or
     * neither extra is supplied.
     */
    private String webUrl;
    private String urlUseAsIs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);

        // Where portrait_only is true the window fills the screen; otherwise it wraps its content
        // and can appear as a smaller window.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT);

        } else {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT
                    , WindowManager.LayoutParams.WRAP_CONTENT
            );
        }
        toolbar_top = (Toolbar) findViewById(R.id.toolbar_top);
        Pbar = (ProgressBar) findViewById(R.id.pB1);
        setToolbar();
        // Extras may be absent, in which case urlTerm and urlUseAsIs both stay null and no address
        // is resolved.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            urlTerm = extras.getString("urlTerm");
            urlUseAsIs = extras.getString("open_url");

        }
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        }
        // The registration page runs without the top toolbar, so its up arrow and Done action are
        // not shown there.
        if (urlTerm != null && urlTerm.equalsIgnoreCase("registration_url")) {
            toolbar_top.setVisibility(View.GONE);
        }

        // Keys are matched without regard to case, so for example "FAQ_URL" still resolves through
        // TemplateSession.getFaqUrl. An unmatched key leaves webUrl null even if open_url was also
        // supplied.
        if (urlTerm != null) {
            if (urlTerm.equalsIgnoreCase("registration_url")) {
                webUrl = TemplateSession.getRegistrationUrl(this);
            } else if (urlTerm.equalsIgnoreCase("privacypolicy_url")) {
                webUrl = TemplateSession.getPrivacyUrl(this);
            } else if (urlTerm.equalsIgnoreCase("termsandconditions_url")) {
                webUrl = TemplateSession.getTermConditionUrl(this);
            } else if (urlTerm.equalsIgnoreCase("forgotpassword_url")) {
                webUrl = TemplateSession.getForgotPasswordUrl(this);
            } else if (urlTerm.equalsIgnoreCase("faq_url")) {
                webUrl = TemplateSession.getFaqUrl(this);
            } else if (urlTerm.equalsIgnoreCase("feedback_url")) {
                webUrl = TemplateSession.getFeedbackUrl(this);
            } else if (urlTerm.equalsIgnoreCase("http://www.streamco.example/contact/")) {
                webUrl = urlTerm;
            } else if (urlTerm.equalsIgnoreCase("news_feed_url")) {
                // The news feed address comes in its own news_feed_url extra; extras cannot be
                // null here, because urlTerm could only have been set from it.
                webUrl = extras.getString("news_feed_url");
            }
        } else {
            if (urlUseAsIs != null) {
                webUrl = urlUseAsIs;
            }
        }
        openBrowser();
    }

    /**
     * Installs the toolbar as the action bar with the title hidden and an up arrow, then tints
     * that arrow white.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

    }


    /**
     * The network check runs once, at creation; if it fails, the WebView is never loaded and only
     * the error dialog appears.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void openBrowser() {

        if (DomainUtils.isNetworkConnected(this)) {

            WebView webView;
            webView = (WebView) findViewById(R.id.webView);

            // Both clients are attached before loadUrl so that progress and navigation for the
            // first page already pass through them.
            webView.setWebChromeClient(new MyChromeBrowser());
            webView.setWebViewClient(new MyWebviewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().enableSmoothTransition();
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            // A fixed user-agent string replaces the WebView default, so servers see the same
            // agent on every device.
            webView.getSettings().setUserAgentString(
                    "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
            // These setters exist only from API 16, hence the version guard; file URLs may not
            // reach other origins or other files, while content URLs stay allowed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowContentAccess(true);

            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(webUrl);
            webView.getSettings().setDomStorageEnabled(true);

        } else {
            // The bar is hidden here because no page load will run to report progress and clear
            // it.
            Pbar.setVisibility(View.GONE);
            AppUtils.showAppCompactAlertDialog(this, LanguageParser.getLanguageSpecificLabel(this,getString(R.string.str_internet_connection_error)));

        }

    }

    /**
     * When the application object flags a return from the background, basic authentication is
     * attempted again before the activity transition timer is stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FightTVApplication myApp = (FightTVApplication) this.getApplication();
        if (myApp.wasInBackground) {
            NetworkAuthCalls.tryBasicAuthenticate(this);
        }
        myApp.stopActivityTransitionTimer();
    }


    /**
     * Shows Pbar again for any progress below 100 if it was hidden, updates its value, and hides
     * it at exactly 100; a load reporting 30, 70 and then 100 shows the bar, fills it, and hides
     * it.
     */
    private class MyChromeBrowser extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
                Pbar.setVisibility(ProgressBar.VISIBLE);
            }
            Pbar.setProgress(progress);
            if (progress == 100) {
                Pbar.setVisibility(ProgressBar.GONE);
            }
        }

    }

    /**
     * OK handler for the registration success dialog; finishing the activity returns to whatever
     * screen launched it.
     */
    private DialogInterface.OnClickListener regOkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Each navigation loads into this same WebView, because the client loads the url itself and
     * returns true. A match on the landing page address shows the success dialog but still loads
     * that page behind it.
     */
    private class MyWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equalsIgnoreCase("https://www.signup-portal.example/landingpage.html")) {
                AppUtils.showAppCompactAlertDialog(WebBrowserActivity.this, getString(R.string.str_reg_success), regOkClickListener);
            }
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Sets the Done item's title to the translated label each time the menu is prepared; the item
     * exists because onCreateOptionsMenu inflated R.menu.done.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_done).setTitle(LanguageParser.getLanguageSpecificLabel(this,getString(R.string.done)));
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }


    /**
     * Any item, including the up arrow and Done, finishes the activity before the default handling
     * runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
