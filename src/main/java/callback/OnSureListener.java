/*
 * Single callback with no arguments, used for a confirmation step.
 */
package callback;

/**
 * 确认回调
 */
public interface OnSureListener {
    void onSure();
}
