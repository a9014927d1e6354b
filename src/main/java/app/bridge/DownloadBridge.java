/*
 * Exposes a method to the page's JavaScript that starts an APK download. It accepts the URL once
 * it finds a non-blank character, builds a safe file name from the app name, and runs a
 * DownloadTask on a new thread. A null or blank URL shows the activity's "invalid URL" message
 * instead.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import app.download.DownloadTask;

import checks.Checks;

import com.minhtamvn.appstore.MainActivity;

import java.util.regex.Pattern;

import text.StringUtils;

public final class DownloadBridge {
    public final MainActivity activity;

    public DownloadBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void downloadAndInstall(String url, String appName) {
        if (url != null) {
            int index = 0;
            while (true) {
                if (index >= url.length()) {
                    break;
                }
                char charAt = url.charAt(index);
                // The URL is accepted once it has any non-blank character
                if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                    MainActivity activity = this.activity;
                    // A null name falls back to "download.apk", which passes the filter below
                    // unchanged.
                    if (appName == null) {
                        appName = "download.apk";
                    }
                    // Each character outside letters, digits, dot, underscore and hyphen becomes
                    // an underscore, so "My App!" becomes "My_App_".
                    Pattern compile = Pattern.compile("[^a-zA-Z0-9._-]");
                    Checks.checkNotNullValue(compile, "compile(...)");
                    String replaceAll = compile.matcher(appName).replaceAll("_");
                    Checks.checkNotNullValue(replaceAll, "replaceAll(...)");
                    String fileName = StringUtils.trim(replaceAll).toString();
                    // A fresh thread runs the download, so the bridge call returns at once.
                    new Thread(new DownloadTask(activity, url, fileName, 1)).start();
                    return;
                }
                index++;
            }
        }
        // Reached for a null URL or one made only of whitespace or space characters.
        this.activity.showMessage("URL không hợp lệ");
    }
}
