/*
 * Displays the page at CATEGORY4_URL in a JavaScript-enabled WebView under a back-arrow toolbar. A
 * WebChromeClient updates a progress bar inside a frame: each callback shows the frame and sets
 * the title to Loading..., and progress 100 hides the frame and shows the page title. HelpClient
 * keeps followed links in this WebView, and the back key steps through WebView history first.
 */
package velrenix.umapp.exia.umapp.Main.CategoryWebview;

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

public class Category4Web extends MainHelper {

    WebView category4_webview;

    Toolbar web_toolbar;
    private ProgressBar progress_bar;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category4_webview);

        setupWebToolbar();

        // These must be found before loadUrl, because the progress callback and HelpClient both
        // use them.
        progress_bar = findViewById(R.id.progress_bar);
        frameLayout = findViewById(R.id.topframe_layout);
        // The maximum matches WebChromeClient's 0 to 100 progress range, so newProgress needs no
        // scaling.
        progress_bar.setMax(100);

        category4_webview = findViewById(R.id.category4_webview);
        category4_webview.setWebViewClient(new HelpClient());
        category4_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                frameLayout.setVisibility(View.VISIBLE);
                progress_bar.setProgress(newProgress);
                //Loading page
                setTitle("Loading...");

                // Show the page title once the page has finished loading
                if (newProgress == 100) {
                    // Only exactly 100 ends loading. For example, progress 75 leaves the frame
                    // shown and the title at Loading...
                    frameLayout.setVisibility(View.GONE);
                    setTitle(view.getTitle());
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        category4_webview.getSettings().setJavaScriptEnabled(true);
        category4_webview.setVerticalScrollBarEnabled(false);


        category4_webview.loadUrl(WebLinksAndSocial.CATEGORY4_URL);
        // loadUrl only starts the load. This sets the bar's start value, and the asynchronous
        // progress callbacks replace it.
        progress_bar.setProgress(0);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. With no history, the superclass's normal back handling
        // runs instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && category4_webview.canGoBack()) {
            category4_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setupWebToolbar()
    {
        web_toolbar = findViewById(R.id.web_toolbar);
        web_toolbar.setTitle("");
        setSupportActionBar(web_toolbar);

        web_toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(web_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private class HelpClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL in this view and returning true keeps navigation inside the WebView,
            // and the frame shows again until progress reaches 100.
            view.loadUrl(url);
            frameLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

}
