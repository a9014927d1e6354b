package app.bridge;

import functions.Action;

// The back callback's state
public final class BackCallback {
    /**
     * When false, back skips the page and uses default handling.
     */
    public boolean enabled = true;
    public Action enabledListener;
}
