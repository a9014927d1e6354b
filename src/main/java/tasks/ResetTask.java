/*
 * Runnable that clears MainActivity.backPressedOnce when run. MainActivity keeps one instance as
 * backResetTask.
 */
package tasks;

import com.minhtamvn.appstore.MainActivity;

public final class ResetTask implements Runnable {
    public final MainActivity activity;

    public ResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.backPressedOnce = false;
    }
}
