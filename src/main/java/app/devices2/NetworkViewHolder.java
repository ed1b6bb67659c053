/*
 * Row holder for the network list that keeps the row's views and uses their root, which must be
 * a LinearLayout, as the item view.
 */
package app.devices2;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerViewAdapterNetworkBinding;

public final class NetworkViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerViewAdapterNetworkBinding binding;

    public NetworkViewHolder(RecyclerViewAdapterNetworkBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
