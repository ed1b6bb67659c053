/*
 * A w0_2 subclass with no logic of its own, carrying one public d0_2 field named liveData.
 */
package app.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {

    public MutableLiveData liveData;

}
