/*
 * A no-argument callback, used as BackCallback's enabledListener.
 */
package functions;

public interface Action {
    void run();
}
