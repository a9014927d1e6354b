/*
 * Hosts the store page in a JavaScript-enabled WebView and exposes a DownloadBridge to it as
 * "Android". On a back press, if backCallback is enabled, the page's window.onBackPressed is
 * evaluated and BackPressHandler receives the stringified answer. If backCallback is disabled, the
 * platform default runs. ResetTask clears backPressedOnce through backResetTask.
 */
package com.minhtamvn.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import app.bridge.BackCallback;
import app.bridge.BackPressHandler;
import app.bridge.DownloadBridge;

import tasks.ResetTask;

public class MainActivity extends Activity {
    public static final String STORE_URL = "http://localhost:8080/";

    public WebView webView;
    public boolean backPressedOnce;
    public final Handler backHandler = new Handler(Looper.getMainLooper());
    public final ResetTask backResetTask = new ResetTask(this);
    public final BackCallback backCallback = new BackCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new DownloadBridge(this), "Android");
        setContentView(webView);
        webView.loadUrl(STORE_URL);
    }

    @Override
    public void onBackPressed() {
        backDispatcher().dispatchBack();
    }

    public MainActivity backDispatcher() {
        return this;
    }

    public void dispatchBack() {
        if (backCallback.enabled) {
            // The && short-circuits to false when the page defines no handler, and !! plus
            // String() make the result always "true" or "false". WebView delivers it JSON-quoted.
            webView.evaluateJavascript("String(!!(window.onBackPressed&&onBackPressed()))", new BackPressHandler(this, backCallback));
        } else {
            // Skips the page entirely, so the default behaviour, normally finishing the activity,
            // happens at once.
            super.onBackPressed();
        }
    }

    // The installer asks the user to confirm
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without this extra, such as ordinary relaunches, are ignored.
        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (confirm != null) {
            startActivity(confirm);
        }
    }

    public void showMessage(String message) {
        // Posting to the UI thread lets the download worker thread call this directly.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }
}
