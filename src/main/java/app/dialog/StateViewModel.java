/*
 * A ViewModel with no logic of its own, carrying one public MutableLiveData field named liveData.
 */
package app.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {

    public MutableLiveData liveData;

}
