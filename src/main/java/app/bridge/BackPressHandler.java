/*
 * Handles the result of the page script run on a back press. When the page does not report the
 * press as handled, the first press shows a toast and schedules the activity's reset task, and a
 * second press disables the back callback and passes back on to the activity's dispatcher. The
 * pressed-once flag, handler and reset task belong to the activity, so every handler shares that
 * state.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.ValueCallback;
import android.widget.Toast;

import checks.Checks;

import com.minhtamvn.appstore.MainActivity;

import functions.Action;

import tasks.ResetTask;

public final class BackPressHandler implements ValueCallback {
    public final BackCallback backCallback;
    public final MainActivity activity;

    public BackPressHandler(MainActivity activity, BackCallback backCallback) {
        this.activity = activity;
        this.backCallback = backCallback;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The page script returned "true"
        if (Checks.areEqual(value, "\"true\"")) {
            return;
        }
        MainActivity activity = this.activity;
        boolean pressedOnce = activity.backPressedOnce;
        Handler handler = activity.backHandler;
        ResetTask resetTask = activity.backResetTask;
        // The first press sets the flag and shows "press back again to exit" before returning.
        if (!pressedOnce) {
            activity.backPressedOnce = true;
            Toast.makeText(activity, "Nhấn back lần nữa để thoát", Toast.LENGTH_SHORT).show();
            // The reset task runs 2000 ms after the first press.
            handler.postDelayed(resetTask, 2000L);
            return;
        }
        // Second press: disable this callback and let the dispatcher handle back
        handler.removeCallbacks(resetTask);
        BackCallback callback = this.backCallback;
        // The callback is switched off and its listener is told before the dispatch, so the
        // dispatch below sees it disabled.
        callback.enabled = false;
        Action enabledListener = callback.enabledListener;
        if (enabledListener != null) {
            enabledListener.run();
        }
        activity.backDispatcher().dispatchBack();
    }
}
