/*
 * Holds a reference to the main activity for the ActionCallback interface and declares no methods
 * of its own.
 */
package app.devices2;

import com.obriria.wifinetworkscanner.main.MainActivity;

import callbacks.ActionCallback;

final public class MainActivityCallback implements ActionCallback {
    public final MainActivity activity;
    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
