/*
 * Stands in for the consent SDK's ConsentInformation. Consent is never required here: an update
 * (requestConsentInfoUpdate) stores the status "not required" in the stand-in's own preferences
 * and then reports success, so ads may be requested (canRequestAds) afterwards. Status values:
 * 0 unknown, 1 not required, 2 required, 3 obtained. There is never a consent form (formSlot.form
 * stays empty).
 */
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentInformation {
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    /** The stored consent state. */
    public final Store store;
    /** The consent form held after an update. */
    public final FormSlot formSlot = new FormSlot();
    private volatile boolean updated;

    public ConsentInformation(Context context) {
        store = new Store(context.getApplicationContext().getSharedPreferences("consent_info", Context.MODE_PRIVATE));
    }

    /** Whether ads may be requested: consent is not required or it was given. */
    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    public int getConsentStatus() {
        return store.preferences.getInt("consent_status", 0);
    }

    /** Brings the consent information up to date, then tells onSuccess on the main thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, ConsentAction onSuccess, ConsentResultCallback onFailure) {
        store.preferences.edit().putInt("consent_status", NOT_REQUIRED).apply();
        updated = true;
        new Handler(Looper.getMainLooper()).post(onSuccess::run);
    }

    /** Whether an update has been answered in this process. */
    public boolean isUpdated() {
        return updated;
    }

    /** The preferences the consent state lives in. */
    public static final class Store {
        public final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }

    /** Holds the loaded consent form, if there is one. */
    public static final class FormSlot {
        public final AtomicReference<ConsentForm> form = new AtomicReference<>();
    }
}
