/*
 * The port scanner screen's views, with the adapter of its list of open ports.
 */
package binding;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

public final class BindingHolder {
    public final MaterialTextView nameText;
    public final MaterialTextView progressText;
    public final RecyclerView recyclerView;
    public Object adapter;

    public BindingHolder(MaterialTextView nameText, MaterialTextView progressText, RecyclerView recyclerView) {
        this.nameText = nameText;
        this.progressText = progressText;
        this.recyclerView = recyclerView;
    }
}
