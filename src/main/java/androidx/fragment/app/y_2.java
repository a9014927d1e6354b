package androidx.fragment.app;

import functions.Action;

// The back callback's state
public final class y_2 {
    public boolean a = true;
    public Action c;
}
