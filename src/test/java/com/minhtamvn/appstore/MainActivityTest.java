/*
 * Robolectric tests that drive MainActivity through its shadow WebView. The back helper presses
 * back, then feeds the page's answer into the recorded evaluateJavascript callback. The tests
 * cover double-press exit with its timed reset, a download through the bridge up to the
 * installer's started activity, and ProgressTask relaying to a listener.
 */
package com.minhtamvn.appstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import app.bridge.DownloadBridge;
import app.progress.ProgressSource;
import app.progress.ProgressTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    ShadowWebView web = shadowOf(activity.webView);

    void back(boolean taken) {
        activity.onBackPressed();
        // The answer is wrapped in quotes because WebView hands string results back JSON-encoded,
        // for example "\"false\"".
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + taken + "\"");
    }

    @Test
    public void backPress() {
        back(true);
        assertNull(getTextOfLatestToast());
        back(false);
        assertEquals("Nhấn back lần nữa để thoát", getTextOfLatestToast());
        // Advancing the clock 2000 ms lets the queued reset clear backPressedOnce, so the next
        // false answer counts as a first press and does not finish.
        idleMainLooper(2000);
        back(false);
        assertFalse(activity.isFinishing());
        back(false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadAndInstall() throws Exception {
        assertEquals(MainActivity.STORE_URL, web.getLastLoadedUrl());
        DownloadBridge bridge = (DownloadBridge) web.getJavascriptInterface("Android");
        // The file: URL reads pom.xml from the working directory, so no network is needed.
        bridge.downloadAndInstall("file:pom.xml", "My App!.apk");
        // The download runs off the main thread, so this polls up to 200 × 50 ms = 10 s for a
        // started activity.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        idleMainLooper();
        assertNotNull(shadowOf(activity).peekNextStartedActivity());
        // "My App!.apk" appears as "My_App_.apk", with the space and the ! replaced, and the last
        // update reports 100.
        assertEquals("if(window.onDownloadProgress){onDownloadProgress(100,'My_App_.apk');}", web.getLastEvaluatedJavascript());
    }

    @Test
    public void progressRelay() {
        String[] got = new String[1];
        new ProgressTask(new ProgressSource((percent, data) -> got[0] = percent + " " + data), 42, "data").run();
        assertEquals("42 data", got[0]);
    }
}
