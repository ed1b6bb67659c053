/*
 * The base of the app's dialogs: a DialogFragment that builds its dialog in P() (or in the no-arg
 * onCreateDialog()), and carries the short member names the dialogs call: h() for the context,
 * k() for the layout inflater, n(int) for a string, O and dismissDialog to dismiss.
 */
package fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    /** The state handed to onCreateDialog(Bundle), passed on to the plain dialog. */
    private Bundle savedState;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        return P();
    }

    /** Builds the dialog; subclasses override this or onCreateDialog(). */
    public Dialog P() {
        return onCreateDialog();
    }

    /** Builds the dialog; by default the plain dialog of DialogFragment. */
    public Dialog onCreateDialog() {
        return super.onCreateDialog(savedState);
    }

    public Context h() {
        return getContext();
    }

    public LayoutInflater k() {
        return getLayoutInflater();
    }

    public String n(int resId) {
        return getString(resId);
    }

    public void O(boolean allowStateLoss, boolean fromOnDismiss) {
        dismissDialog(allowStateLoss, fromOnDismiss);
    }

    /** Dismisses the dialog; allowStateLoss also dismisses after the state was saved. */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

}
