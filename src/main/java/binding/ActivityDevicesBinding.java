/*
 * The views of activity_devices (DbDevicesActivity): the root layout, the toolbar, the progress
 * bar shown while the saved devices load, and the list.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obriria.wifinetworkscanner.R;

public final class ActivityDevicesBinding implements ViewBinding {

    public final LinearLayout recentLayout;
    public final MaterialToolbar toolbar;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public ActivityDevicesBinding(LinearLayout recentLayout, MaterialToolbar toolbar, ProgressBar progressBar,
            RecyclerView recyclerView) {
        this.recentLayout = recentLayout;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return recentLayout;
    }

    public static ActivityDevicesBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_devices, null, false);
        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
        ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (toolbar == null || progressBar == null || recyclerView == null) {
            throw new NullPointerException("Missing required view in activity_devices");
        }
        return new ActivityDevicesBinding((LinearLayout) view, toolbar, progressBar, recyclerView);
    }
}
