/*
 * The port scanner screen's views (activity_port_scanner), with the adapter of its list of open
 * ports.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.obriria.wifinetworkscanner.R;

import app.portscan.PortScanAdapter;

public final class ActivityPortScannerBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final MaterialTextView nameText;
    public final MaterialTextView progressText;
    public final RecyclerView recyclerView;
    /** The adapter of recyclerView; UiUpdateTask writes the progress through it. */
    public PortScanAdapter adapter;

    public ActivityPortScannerBinding(LinearLayout root, MaterialToolbar toolbar, MaterialTextView nameText,
            MaterialTextView progressText, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.nameText = nameText;
        this.progressText = progressText;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityPortScannerBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_port_scanner, null, false);
        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
        MaterialTextView nameText = ViewBindings.findChildViewById(view, R.id.nameText);
        MaterialTextView progressText = ViewBindings.findChildViewById(view, R.id.progressText);
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (toolbar == null || nameText == null || progressText == null || recyclerView == null) {
            throw new NullPointerException("Missing required view in activity_port_scanner");
        }
        return new ActivityPortScannerBinding((LinearLayout) view, toolbar, nameText, progressText, recyclerView);
    }
}
