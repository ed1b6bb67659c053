/*
 * Base of the app's activities: an AppCompatActivity that offers its fragment manager under the
 * name the app's code uses.
 */
package app.host;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class HostActivity extends AppCompatActivity {

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
