/*
 * Declares a single no-argument hook, onAppStart, which ApiResultHandler implements as a no-op.
 */
package app.apiresult;

public interface AppStartListener {
    void onAppStart();
}
