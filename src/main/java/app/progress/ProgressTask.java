/*
 * Carries one progress update to be run later, in one of two modes set by the constructor. Mode 0
 * hands the percent and payload to a ProgressSource's listener. Mode 1 calls the page's
 * onDownloadProgress function with the percent and download id through the activity's WebView. The
 * target and data fields hold different types in each mode, so run casts them to match the mode.
 */
package app.progress;

import android.webkit.WebView;

import checks.Checks;

import com.minhtamvn.appstore.MainActivity;

import java.io.Serializable;

import text.StringUtils;

public final class ProgressTask implements Runnable {

    /**
     * Mode 0 goes to the listener, and any other value takes the page path through default.
     */
    public final int mode;
    public final Object target;    // ProgressSource (mode 0) | download id (mode 1)
    public final int percent;
    public final Object data;      // Serializable (mode 0) | MainActivity (mode 1)

    public ProgressTask(ProgressSource source, int percent, Serializable data) {
        this.mode = 0;
        this.target = source;
        this.percent = percent;
        this.data = data;
    }

    public ProgressTask(int percent, String safeId, MainActivity activity) {
        this.mode = 1;
        this.percent = percent;
        this.target = safeId;
        this.data = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ProgressSource) this.target).listener.onProgress(this.percent, (Serializable) this.data);
                return;
            default:
                // Backslashes are escaped first so the id cannot leave the JS string literal
                String escapedId = StringUtils.replace(StringUtils.replace((String) this.target, "\\", "\\\\"), "'", "\\'");
                // For percent 42 and id a'b this builds onDownloadProgress(42,'a\'b') inside a
                // guard, so pages that lack the function do nothing.
                String js = "if(window.onDownloadProgress){onDownloadProgress(" + this.percent + ",'" + escapedId + "');}";
                WebView webView = ((MainActivity) this.data).webView;
                // A null WebView ends in an exception, so no update is skipped silently.
                if (webView == null) {
                    Checks.throwUninitialized();
                    throw null;
                }
                // The script's result is ignored because no callback is given.
                webView.evaluateJavascript(js, null);
                return;
        }
    }
}
