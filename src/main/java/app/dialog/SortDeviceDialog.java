/*
 * Builds the device sort dialog. onCreateDialog inflates dialog_sort_by_device, checks that each
 * required child view exists, wraps the views in a SortDeviceBinding and hands the root ScrollView
 * to the dialog builder. The radio button for the stored get_device_sort value is checked first. Only
 * then is a RadioCheckedListener of kind 3 attached, which rewrites sortType as the user picks.
 * The OK and Cancel buttons get SortDeviceClickListener instances of kinds 0 and 1, built around
 * this dialog, and the colors follow AdUtils.isDarkMode.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.obriria.wifinetworkscanner.R;

import ads.AdUtils;
import app.callback.DialogResultCallback;
import settings.PreferenceStore;
import sortbinding.SortDeviceBinding;
import app.util.ColorUtils;
import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.DialogFragment;

public class SortDeviceDialog extends DialogFragment {

    public SortDeviceBinding binding;

    public DialogResultCallback settings = null;
    /**
     * Built with getContext() in onCreateDialog, once the dialog is attached, which then reads the
     * get_device_sort key through its context.
     */
    public PreferenceStore prefs;
    /**
     * Current choice as an int from 0 to 3: 0 connected, 1 disconnected, 2 name, 3 IP.
     * onCreateDialog seeds it from preferences, and RadioCheckedListener then keeps it in step with
     * the radio group.
     */
    public int sortType;

    /**
     * Has three outcomes: it returns the built dialog, throws NullPointerException naming the
     * first required view the lookup did not find, or defers to the superclass without a context.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            prefs = new PreferenceStore(getContext());
            View view = getLayoutInflater().inflate(R.layout.dialog_sort_by_device, null, false);
            // i holds the id reported when a required child view is missing
            int i = R.id.ivSortBy;
            // Lookups run in a fixed order and stop at the first null, so the exception always
            // names the earliest missing view in that order.
            ImageView ivSortBy = ViewBindings.findChildViewById(view, R.id.ivSortBy);
            if (ivSortBy != null) {
                i = R.id.mbCancel;
                MaterialButton mbCancel = ViewBindings.findChildViewById(view, R.id.mbCancel);
                if (mbCancel != null) {
                    i = R.id.mbOk;
                    MaterialButton mbOk = ViewBindings.findChildViewById(view, R.id.mbOk);
                    if (mbOk != null) {
                        i = R.id.rbConnected;
                        MaterialRadioButton rbConnected = ViewBindings.findChildViewById(view, R.id.rbConnected);
                        if (rbConnected != null) {
                            // From here on i is not set before the lookup. Instead, each else
                            // branch below assigns the matching id once the lookup has come back
                            // null.
                            MaterialRadioButton rbDisconnected = ViewBindings.findChildViewById(view,
                                    R.id.rbDisconnected);
                            if (rbDisconnected != null) {
                                MaterialRadioButton rbIp = ViewBindings.findChildViewById(view, R.id.rbIp);
                                if (rbIp != null) {
                                    MaterialRadioButton rbName = ViewBindings.findChildViewById(view, R.id.rbName);
                                    if (rbName != null) {
                                        RadioGroup rgOrderBy = ViewBindings.findChildViewById(view, R.id.rgOrderBy);
                                        if (rgOrderBy != null) {
                                            ScrollView root;
                                            // The inflated root is cast to ScrollView, so the
                                            // layout's top element has to be one; otherwise the
                                            // cast throws ClassCastException.
                                            binding = new SortDeviceBinding(root = (ScrollView) view, ivSortBy,
                                                    mbCancel, mbOk, rbConnected, rbDisconnected, rbIp, rbName,
                                                    rgOrderBy);

                                            // A stored value outside 0 to 3 leaves every radio
                                            // button unchecked, and sortType keeps that value
                                            // until the user taps one. Example: a stored 2 checks
                                            // rbName and sets sortType to 2.
                                            sortType = PreferenceStore.getPrefs(prefs.context).getInt("get_device_sort", 0);
                                            // These check() calls run before the change listener
                                            // is attached below, so they do not pass through
                                            // RadioCheckedListener; sortType already holds the
                                            // stored value anyway.
                                            if (sortType == 0) {
                                                binding.rgOrderBy.check(R.id.rbConnected);
                                            } else if (sortType == 1) {
                                                binding.rgOrderBy.check(R.id.rbDisconnected);
                                            } else if (sortType == 2) {
                                                binding.rgOrderBy.check(R.id.rbName);
                                            } else if (sortType == 3) {
                                                binding.rgOrderBy.check(R.id.rbIp);
                                            }
                                            binding.rgOrderBy
                                                    .setOnCheckedChangeListener(new RadioCheckedListener(this, 3));

                                            binding.mbOk
                                                    .setOnClickListener(new SortDeviceClickListener(this, 0));
                                            binding.mbCancel
                                                    .setOnClickListener(new SortDeviceClickListener(this, 1));

                                            // The root ScrollView becomes the content of the
                                            // Dialog that onCreateDialog returns.
                                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
                                            builder.setView(root);
                                            // In dark mode the icon is tinted dark_white, both
                                            // buttons get blue_cream text and the four radio
                                            // labels get white; the other branch uses
                                            // black_background, blue_status_bar and black instead.
                                            if (AdUtils.isDarkMode(getContext())) {
                                                ColorUtils.tintImage(getContext(), binding.ivSortBy, R.color.dark_white);
                                                binding.mbOk.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                                binding.mbCancel.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_cream));
                                                binding.rbConnected.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                                                binding.rbDisconnected.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                                                binding.rbName.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                                                binding.rbIp.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                                            } else {
                                                ColorUtils.tintImage(getContext(), binding.ivSortBy, R.color.black_background);
                                                binding.mbOk.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                                binding.mbCancel.setTextColor(ColorUtils.getColor(getContext(), R.color.blue_status_bar));
                                                binding.rbConnected.setTextColor(ColorUtils.getColor(getContext(), R.color.black));
                                                binding.rbDisconnected.setTextColor(ColorUtils.getColor(getContext(), R.color.black));
                                                binding.rbName.setTextColor(ColorUtils.getColor(getContext(), R.color.black));
                                                binding.rbIp.setTextColor(ColorUtils.getColor(getContext(), R.color.black));
                                            }
                                            return builder.create();
                                        }
                                        // Reached only when rgOrderBy was null, because the
                                        // success path returns inside the block above.
                                        i = R.id.rgOrderBy;
                                    } else {
                                        i = R.id.rbName;
                                    }
                                } else {
                                    i = R.id.rbIp;
                                }
                            } else {
                                i = R.id.rbDisconnected;
                            }
                        }
                    }
                }
            }
            // Example: if rbIp is absent, i holds R.id.rbIp and the message ends with that view's
            // resource name.
            String resourceName = view.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Without a context nothing is inflated, and the superclass result is returned as is.
        return super.onCreateDialog(savedInstanceState);
    }

}
