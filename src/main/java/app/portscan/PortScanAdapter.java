/*
 * Lists the open TCP ports found by the port scanner, one row each, and owns the label that
 * shows the scan's progress.
 */
package app.portscan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriria.wifinetworkscanner.R;

import java.util.ArrayList;
import java.util.List;

public final class PortScanAdapter extends RecyclerView.Adapter<PortScanAdapter.PortHolder> {

    public final TextView progressLabel;
    public final List<Integer> ports = new ArrayList<>();

    public PortScanAdapter(TextView progressLabel) {
        this.progressLabel = progressLabel;
    }

    /** Adds an open port to the end of the list. */
    public void addPort(int port) {
        ports.add(port);
        notifyItemInserted(ports.size() - 1);
    }

    @Override
    public PortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_adapter_port, parent, false);
        return new PortHolder(view);
    }

    @Override
    public void onBindViewHolder(PortHolder holder, int position) {
        holder.portText.setText(String.valueOf(ports.get(position)));
    }

    @Override
    public int getItemCount() {
        return ports.size();
    }

    public static final class PortHolder extends RecyclerView.ViewHolder {
        public final TextView portText;

        public PortHolder(View itemView) {
            super(itemView);
            portText = itemView.findViewById(R.id.tvPort);
        }
    }
}
