/*
 * Row holder for the network list that keeps the ColorValue view bundle and uses its root, which
 * must be a LinearLayout, as the item view.
 */
package app.devices2;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ColorValue;

public final class NetworkViewHolder extends RecyclerView.ViewHolder {

    public final ColorValue binding;

    public NetworkViewHolder(ColorValue binding) {
        super(binding.root);
        this.binding = binding;
    }
}
