/*
 * Static helpers for null-tolerant equality through Objects.equals, a null check that throws with
 * the expression text, and an unconditional failure reporting an unset webView.
 */
package checks;

import java.util.Objects;

public final class Checks {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression);
        }
    }

    public static void throwUninitialized() {
        throw new IllegalStateException("webView is not set yet");
    }
}
