/*
 * Wraps a Listener that receives a percentage and a serializable payload for each progress update.
 */
package app.progress;

import java.io.Serializable;

public final class ProgressSource {
    public final Listener listener;

    public ProgressSource(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onProgress(int percent, Serializable data);
    }
}
