/*
 * Two listeners under one name, chosen by kind. Kind 6 (target: BillingManager) hears the
 * billing connection: once it is set up, the manager is connected and runs the work waiting for
 * it (a purchase started from the menu) or, with none waiting, the purchase check; a failed
 * setup or a lost connection ends billing for now. Kind 28 (target: MainActivity) is the main
 * screen's search-box listener.
 */
package listeners;

import androidx.appcompat.widget.SearchView;

import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.ArrayList;

import app.billing.BillingManager;
import app.backup.MultiTask;
import app.billing.BillingTask;
import app.devices2.ResultConsumer;
import app.devices2.TargetConsumer;
import app.playbilling.BillingOutcome;
import app.playbilling.BillingStateListener;
import app.util.StringUtils;

public final class BillingAndSearchListener implements BillingStateListener, SearchView.OnQueryTextListener {
    public final int kind;
    public final Object target;

    public BillingAndSearchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 6: the billing connection.

    @Override
    public void onBillingSetupFinished(BillingOutcome result) {
        BillingManager manager = (BillingManager) target;
        if (result.responseCode != 0) {
            manager.billingPrefs.setBillingFinished(true);
            manager.endConnection();
            return;
        }
        manager.connected = true;
        if (manager.pendingRunnables.isEmpty()) {
            new BillingTask(manager, 0).run();
            return;
        }
        ArrayList<Object> waiting = new ArrayList<>(manager.pendingRunnables);
        manager.pendingRunnables.clear();
        for (Object runnable : waiting) {
            ((Runnable) runnable).run();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        ((BillingManager) target).connected = false;
    }

    // Kind 28: the main screen's search box. Each change filters both pages: the devices of the
    // current network (MultiTask 7, TargetConsumer) and the saved networks (MultiTask 8,
    // ResultConsumer); the filters match lower-case text.

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String query = newText == null ? "" : newText.toLowerCase();
        if (MainActivity.deviceAdapter != null) {
            StringUtils.runInBackground(new MultiTask(MainActivity.deviceAdapter, 7, query), new TargetConsumer(MainActivity.deviceAdapter, 1));
        }
        if (MainActivity.networkAdapter != null) {
            StringUtils.runInBackground(new MultiTask(MainActivity.networkAdapter, 8, query), new ResultConsumer(MainActivity.networkAdapter, 2));
        }
        return true;
    }
}
