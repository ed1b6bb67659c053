/*
 * The answer of a yes/no dialog: true for OK, false for Cancel.
 */
package app.callback;

public interface DialogResultCallback {

    void onResult(boolean confirmed);

}
