/*
 * The answer of a yes/no dialog: true for OK, false for Cancel.
 */
package app.callback;

public interface DeleteDbDeviceCallback {

    void onResult(boolean confirmed);

}
