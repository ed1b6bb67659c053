/*
 * A w0_2 subclass with no logic of its own, carrying one public d0_2 field named liveData.
 */
package app.dialog;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.w0_2;

public class StateViewModel extends w0_2 {

    public d0_2 liveData;

}
