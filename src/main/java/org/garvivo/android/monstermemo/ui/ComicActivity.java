/*
 * Shows a remote comic page in a WebView with JavaScript and file access turned off, and appends
 * the package name to the default user agent. One second after creation, a WaitToastTask shows a
 * please-wait toast. onDestroy stops loading, clears the cache and destroys the WebView, while
 * onPause and onResume only call through to super.
 */
package org.garvivo.android.monstermemo.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.garvivo.android.monstermemo.R;
import org.garvivo.android.monstermemo.util.LaunchTracker;

public class ComicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic);
        new LaunchTracker(this).track();

        WebView webView = (WebView)findViewById(R.id.WebComic);
        WebSettings webSettings = webView.getSettings();
        // Zoom controls are turned on only below API 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
        }
        webSettings.setJavaScriptEnabled(false);
        //ローカルファイルアクセスを無効に
        webSettings.setAllowFileAccess(false);

        String defaultUA = webSettings.getUserAgentString();
        // The package name is appended to the default user agent, for example "<default UA>
        // [org.garvivo.android.monstermemo]".
        webSettings.setUserAgentString(defaultUA + " [" + getPackageName() + "]");

        webView.loadUrl("http://apps.example/lite/comic/comic.php");

        Handler handler = new Handler();
        // The Handler binds to the main thread's looper because onCreate runs there, so the toast
        // task runs on the UI thread 1000 ms later.
        handler.postDelayed(new WaitToastTask(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lookup runs after super.onDestroy; the null check skips cleanup when the view is not
        // found.
        WebView webView = (WebView)findViewById(R.id.WebComic);
        if (webView != null){
            webView.stopLoading();
            // Passing true also removes the disk-cached files, not just the memory cache.
            webView.clearCache(true);
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
