/*
 * Shows a web page in a WebView, with the url and the title taken from the launching intent's
 * extras. webViewClient shows the progress bar when a page starts and hides it when the page
 * finishes. On a failed host lookup, webViewClient also swaps in bundled asset pages.
 * webChromeClient drives the bar's progress and accepts JavaScript alerts without showing them.
 * The back button closes the screen, and onDestroy releases the WebView.
 */
package com.belredor.datarecovery.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belredor.datarecovery.R;

public class WebViewActivity extends Activity implements View.OnClickListener {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // getExtras returns null when the intent carries no extras, and the lookups follow
        // directly, so the caller must supply the "url" and "title" extras.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webview);

        TextView topTitle = findViewById(R.id.title);
        topTitle.setText(title);

        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        webView.loadUrl(url);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays on, while setDisplayZoomControls(false) hides the on-screen zoom
        // buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's internal resources before the field is cleared.
        webView.destroy();
        webView = null;
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // When the host cannot be resolved, URLs containing 111.html or 222.html fall back to
            // the copies bundled in assets.
            if (errorCode == ERROR_HOST_LOOKUP && failingUrl.contains("111.html")) {
                webView.loadUrl("file:///android_asset/111.html");
            }
            if (errorCode == ERROR_HOST_LOOKUP && failingUrl.contains("222.html")) {
                webView.loadUrl("file:///android_asset/222.html");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true for this exact string cancels that navigation. Any URL that differs,
            // even by a path or scheme, loads normally.
            if (url.equals("http://www.google.com/"))
                return true;
            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // Confirming at once and returning true means no alert dialog appears and the page
            // script continues.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches the bar's default maximum.
            progressBar.setProgress(newProgress);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
}
