/*
 * Material's alert dialog builder as the dialogs use it: they set the content view in params and
 * call create() (also named a()), which puts that view into the dialog.
 */
package builder;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import params.DialogParams;

public class DialogBuilder extends MaterialAlertDialogBuilder {

    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        setView(params.view);
        return super.create();
    }

    public AlertDialog a() {
        return create();
    }

}
