/*
 * Shows a web page whose URL arrives in the launching intent's extras under
 * WebLinksAndSocial.ADS_TAG. onCreate builds the toolbar and progress views, attaches the two
 * WebView clients, enables JavaScript and loads the URL. The chrome client shows a progress frame
 * with the title "Loading..." and at 100 percent hides the frame and uses the page's title.
 * HelpClient keeps link navigation inside the WebView. The back key moves back through the
 * WebView's history before falling to default handling.
 */
package velrenix.umapp.exia.umapp.Main.UMAdvertisement;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.WebLinksAndSocial;
import velrenix.umapp.exia.umapp.R;

public class AdsBrowser extends MainHelper
{
    WebView ads_webview;
    private Toolbar web_toolbar;
    private ProgressBar progress_bar;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_browser);
        setupWebToolbar();

        progress_bar =  findViewById(R.id.progress_bar);
        frameLayout = findViewById(R.id.topframe_layout);
        progress_bar.setMax(100);

        // The intent must carry extras; without them getExtras() returns null and this throws.
        String ads_url = getIntent().getExtras().getString(WebLinksAndSocial.ADS_TAG);

        ads_webview = findViewById(R.id.ads_webview);
        ads_webview.setWebViewClient(new HelpClient());
        ads_webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Set visible on every update, so the frame reappears for each new load and is
                // hidden only when progress reaches 100.
                frameLayout.setVisibility(View.VISIBLE);
                progress_bar.setProgress(newProgress);
                setTitle("Loading...");
                if(newProgress == 100)
                {
                    frameLayout.setVisibility(View.GONE);
                    setTitle(view.getTitle());
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        ads_webview.getSettings().setJavaScriptEnabled(true);
        ads_webview.setVerticalScrollBarEnabled(false);
        ads_webview.loadUrl(ads_url);

        // Puts the bar at zero for the first load; later progress callbacks move it from there.
        progress_bar.setProgress(0);
    }

    private class HelpClient extends WebViewClient
    {
        /**
         * Loads the link in this same WebView and returns true to mark the URL as handled, so
         * navigation stays in the app and the progress frame shows at once.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            frameLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  //METHOD FOR BACK BUTTON IN ANDROID
    {
        // Goes back one page while the WebView has history; otherwise the key goes to default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ads_webview.canGoBack())
        {
            ads_webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setupWebToolbar()
    {
        web_toolbar = findViewById(R.id.web_toolbar);
        // Cleared before the toolbar becomes the action bar, so the title shown is the one set
        // later through setTitle from the progress callback.
        web_toolbar.setTitle("");
        setSupportActionBar(web_toolbar);
        web_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(web_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
