/*
 * Callable that returns the current SSID from the static devices binding, with the mode chosen by
 * type.
 */
package app.devices2;

import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.concurrent.Callable;

public final class SsidCallable implements Callable<Object> {
    public final int type ;
    public SsidCallable(int type) {
        this.type = type;
    }

    @Override
    public Object call() {
        switch (type) {
            case 0:
                // Only type 0 refreshes the binding before reading it and falls back to "unknown
                // ssid" when the binding is missing; the other types read it directly and need it
                // to be non-null.
                if (MainActivity.networkInfo != null) {
                    MainActivity.networkInfo.refresh();
                    return MainActivity.networkInfo.getSsid();
                }
                return "unknown ssid";
            case 1:
                return MainActivity.networkInfo.getSsid();
            default:
                return MainActivity.networkInfo.getSsid();
        }
    }
}
