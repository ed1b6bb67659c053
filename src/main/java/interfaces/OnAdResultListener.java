/*
 * Told when a house ad (AdActivity) is closed.
 */
package interfaces;

public interface OnAdResultListener {

    void onAdClose();
}
