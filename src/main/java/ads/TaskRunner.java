/*
 * Bundles many small callbacks in one class. The caller picks the behaviour with taskId and passes
 * two untyped arguments, first and second, which each branch casts to the types it expects. Which
 * interface method runs depends on the caller: run handles consent flows, apply loads a batch of
 * stored events with their metadata inside a database call, execute deletes events or records
 * dropped counts, and onComplete reacts to a yes/no result for backup restore, device details,
 * device deletion and network group refresh. A mismatched taskId and argument type fails with
 * ClassCastException at the casts.
 */
package ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.internal.consent_sdk.b3_2;
import com.google.android.gms.internal.consent_sdk.c0_2;
import com.google.android.gms.internal.consent_sdk.c6_2;
import com.google.android.gms.internal.consent_sdk.c_2;
import com.google.android.gms.internal.consent_sdk.f7_2;
import com.google.android.gms.internal.consent_sdk.h0_2;
import com.google.android.gms.internal.consent_sdk.m;
import com.google.android.gms.internal.consent_sdk.p_2;
import com.google.android.gms.internal.consent_sdk.q_2;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.widget.WidgetProvider;

import events.EventRecordBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import events.EventContext;
import events.EventRecord;

import app.devices2.NetworkAdapter;
import app.devices2.ConsentCallback;
import app.devices2.DeviceAdapter;
import app.devices2.DeviceTask;
import app.ui.resources.BackgroundTaskRunner;
import builders.ContextBuilder;
import app.callback.DialogResultCallback;
import consent.ConsentAction;
import handlers.NoOpConsentFailureListener;
import priorities.EventPriority;
import reasons.DropReason;
import store.DbFunction;
import store.SqlEventStore;
import store.EventStoreApi;
import store.Metadata;
import store.MetricsRecorder;
import store.PersistedEvent;
import store.StoreConfig;
import scheduling.Uploader;
import sync.GuardedTask;
import transport.backend.ResultHandler;
import consent.UserMessagingPlatform;
import model.DeviceInfo;
import model.NetworkGroup;
import app.util.StringUtils;
import app.host.HostActivity;
import settings.PreferenceStore;
import app.menu.ActionMenuHelper;

public final class TaskRunner implements ConsentAction, DialogResultCallback, GuardedTask, DbFunction {
    /**
     * Selects the branch. Values not matched by a case fall through to each method's default.
     */
    public final int taskId;
    public final Object first;
    public final Object second;

    public TaskRunner(Object o, int value, Object s) {
        this.taskId = value;
        this.first = o;
        this.second = s;
    }

    @Override
    public void run() {
        // taskId 0 expects a HostActivity and a b3_2. Any other value expects an m controller and
        // a b3_2.
        switch (this.taskId) {
            case 0: {
                final HostActivity activity = (HostActivity) first;

                final b3_2 info = (b3_2) second;
                final f7_2 consentHolder = (f7_2) c_2.q(activity).h;
                final b3_2 infoConsent = (b3_2) consentHolder.c();
                boolean canRequestAds = false;

                // consent_status is read only when d() is true. Only the stored value 2 permits
                // the request below; any other value, or a false d(), leaves canRequestAds false.
                if (infoConsent.d()) {
                    final int consentStatus = infoConsent.a.b.getInt("consent_status", 0);
                    canRequestAds = consentStatus == 2;
                }
                // With ads allowed and info.c.c holding a value, the current time is queued and
                // q_2.a is called with an AdConsentListener and a NoOpConsentFailureListener, passing
                // false.
                if (canRequestAds && info.c.c.get() != null) {
                    final AdConsentListener listener = new AdConsentListener(activity);
                    final NoOpConsentFailureListener failureListener = new NoOpConsentFailureListener();
                    final c_2 consetForm = c_2.q(activity);
                    ((Queue) ((c0_2) ((f7_2) consetForm.g).c()).g.get()).add(System.currentTimeMillis());
                    ((q_2) ((f7_2) consetForm.e).c()).a(listener, failureListener, false);
                }
                else if (info.b() == 3) {
                    // When b() returns 3, the consent form is shown, but only while connected. A
                    // RuntimeException from showing it is swallowed.
                    try {
                        if(ActionMenuHelper.isConnected(activity)) {
                        UserMessagingPlatform.showPrivacyOptionsForm(activity, new NoOpCallback());   }
                    }
                    catch (RuntimeException ex) {
                        // The form may not be shown right now; nothing else to do.
                    }
                }
                else {
                    // Every other case tells the user the form is not available.
                    StringUtils.showMessage(activity, R.string.form_not_available);
                }

                break;
            }
            default: {
                final m controller = (m) first;
                final b3_2 acceptConsentInfo = (b3_2) second;
                final MainActivity activityMain = (MainActivity) controller.n;
                final ConsentCallback consentCallback = new ConsentCallback(controller, acceptConsentInfo);

                // If a() already holds on the stored consent info, the callback runs at once.
                // Otherwise a timestamp is queued, h0_2.a() is called, and the form is loaded with
                // p_2 and c6_2, both built on the same callback, passing true.
                c_2 handler = c_2.q(activityMain);

                if(((b3_2) ((f7_2) handler.h).c()).a()) {
                    consentCallback.run();
               }
               else {
                    ((Queue) ((c0_2) ((f7_2) handler.g).c()).i.get()).add(System.currentTimeMillis());
                    q_2 formLoader = (q_2) ((f7_2) handler.e).c();
                    h0_2.a();
                    formLoader.a(new p_2(activityMain, consentCallback), new c6_2(2, consentCallback), true);
                }

                break;
            }
        }
        return;
    }

    /**
     * Runs with an open SQLiteDatabase as o, where first is the EventStore and second the
     * requested EventContext. Returns a list of PersistedEvent capped at config.loadBatchSize,
     * with each event's metadata rows merged in.
     */
    @Override
    public Object apply(Object o) {

        SqlEventStore handler = (SqlEventStore) first;

        EventContext request = (EventContext) second;
        SQLiteDatabase db = (SQLiteDatabase) o;

        StoreConfig toArray = handler.config;


        List<PersistedEvent> retrieveNumberPicker;

        // The requested priority is loaded first, so it gets the largest share of the batch.
        retrieveNumberPicker = handler.loadEvents(db, request, toArray.loadBatchSize);

        EventPriority[] priorities = EventPriority.values();

        // Fill the remaining batch with events of the other priorities.
        for (EventPriority keySet : priorities) {
            // Other priorities fill what is left in enum order. With a batch size of 200 and 150
            // already loaded, the next priority may add up to 50, and once the total reaches 200
            // the loop stops.
            if (keySet == request.priority) {
                continue;
            }
            final int remainingQuota = toArray.loadBatchSize - retrieveNumberPicker.size();
            if (remainingQuota <= 0) {
                break;
            }
            ContextBuilder batch = EventContext.builder();

            // Backend and extras are copied from the request, so only the priority differs.
            batch.setBackendName(request.backendName);
            if (keySet == null) {
                throw new NullPointerException("Null priority");
            }
            batch.priority = keySet;
            batch.extras = request.extras;
            retrieveNumberPicker.addAll(handler.loadEvents(db, batch.build(), remainingQuota));
        }

        HashMap<Long, Set<Metadata>> passwordBiometricWidget = new HashMap<>();

        // Builds an IN selection from the loaded ids; for example, ids 7, 9 and 12 give event_id
        // IN (7,9,12).
        StringBuilder str = new StringBuilder("event_id IN (");

        for (int i = 0; i < retrieveNumberPicker.size(); i++) {
            PersistedEvent event = retrieveNumberPicker.get(i);
            str.append(event.id);
            if (i < retrieveNumberPicker.size() - 1) {
                str.append(',');
            }
        }

        str.append(')');

        String[] column = new String[]{"event_id", "name", "value"};
        String passwordEditText = str.toString();
        // Metadata rows are read once for the whole batch rather than once per event.
        Cursor appThemeMenuTitle = db.query("event_metadata", column, passwordEditText, null, null, null, null);

        try {
            while (appThemeMenuTitle.moveToNext()) {
                long id = appThemeMenuTitle.getLong(0);
                // Groups name/value pairs by event id, creating the set on the first row seen for
                // an id.
                Set<Metadata> retrieveSearchView = (Set<Metadata>) passwordBiometricWidget.get(id);

                if (retrieveSearchView == null) {
                    retrieveSearchView = new HashSet<Metadata>();
                    passwordBiometricWidget.put(id, retrieveSearchView);
                }

                retrieveSearchView.add(new Metadata(appThemeMenuTitle.getString(1),
                       appThemeMenuTitle.getString(2)));
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            appThemeMenuTitle.close();
        }

        // A ListIterator lets each event be replaced in place, keeping the list's order and size.
        ListIterator<PersistedEvent> retrieveAppThemeVertical = retrieveNumberPicker.listIterator();

        // Rebuild each event that has metadata with that metadata attached.
        while (retrieveAppThemeVertical.hasNext()) {
            PersistedEvent retrieveAppThemeUse = retrieveAppThemeVertical.next();
            long retrieveAppThemeHorizontal = retrieveAppThemeUse.id;

            if (!passwordBiometricWidget.containsKey(retrieveAppThemeHorizontal)) {
                continue;
            }

            // Events without metadata rows stay as loaded. The others are rebuilt through
            // toBuilder with every pair added, keeping the same id and context.
            final EventRecordBuilder retrieveBackupRestore = retrieveAppThemeUse.event.toBuilder();

            Set<Metadata> set = (Set<Metadata>) passwordBiometricWidget.get(retrieveAppThemeHorizontal);
            for (Metadata value : set) {
                retrieveBackupRestore.addMetadata(value.name, value.value);
            }
            EventContext retrieveRecyclerView = retrieveAppThemeUse.context;
            EventRecord retrieveLMR = retrieveBackupRestore.build();
            retrieveAppThemeVertical.set(new PersistedEvent(retrieveAppThemeHorizontal, retrieveRecyclerView, retrieveLMR));
        }
         return retrieveNumberPicker;
    }

    /**
     * taskId 6 deletes events, and any other value records dropped counts. Both return null.
     */
    @Override
    public Object execute() {
        switch (this.taskId) {
            case 6: {
                Uploader triggers = (Uploader) this.first;
                Iterable events = (Iterable) this.second;

                SqlEventStore store = (SqlEventStore) ((EventStoreApi) triggers.c);

                // The delete runs only for a non-empty id set, so no statement is built for an
                // empty list.
                if (events.iterator().hasNext()) {
                    String str1 = "DELETE FROM events WHERE _id in ";
                    String str2 = str1 + SqlEventStore.toIdList(events);
                    store.getDatabase().compileStatement(str2).execute();
                }
                return null;
            }
            default: {
                Uploader owner = (Uploader) this.first;

                HashMap<String, Integer> hashMapTemp = (HashMap<String, Integer>) this.second;

                for (Map.Entry<String, Integer> entry : hashMapTemp.entrySet()) {
                    // Each entry maps a key to a count. The count is widened to long and recorded
                    // as dropped with INVALID_PAYLOD for that key.
                    MetricsRecorder recorder = (MetricsRecorder) owner.i;
                    long val = entry.getValue();
                    String key = entry.getKey();
                    ((SqlEventStore) recorder).recordDropped(val, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    /**
     * The boolean carries the outcome of the previous step, and each case does its work only when
     * it is true.
     */
    @Override
    public void onResult(boolean appThemeString) {
        switch (this.taskId) {

            case 1:
                final BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) first;
                File onResetAppTheme = (File) second;
                // On true, the progress bar is made visible and BackgroundTaskRunner variant 2 for
                // the file runs through StringUtils.runAsync with ResultHandler 12. On false, a
                // visible bar is hidden.
                if (appThemeString) {
                    if (((ProgressBar) backupRestoreActivity.binding.progressBar).getVisibility() == View.INVISIBLE) ((ProgressBar) backupRestoreActivity.binding.progressBar).setVisibility(View.VISIBLE);

                    final BackgroundTaskRunner getResultCode = new BackgroundTaskRunner(backupRestoreActivity, 2, onResetAppTheme);

                    StringUtils.runInBackground(getResultCode, new ResultHandler(12, backupRestoreActivity));
                }
                else if (((ProgressBar) backupRestoreActivity.binding.progressBar).getVisibility() == View.VISIBLE) {
                    ((ProgressBar) backupRestoreActivity.binding.progressBar).setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                final DeviceDetailsActivity activity = (DeviceDetailsActivity) first;
                String ipValue = (String)second;
                int requestCode = DeviceDetailsActivity.REQUEST_CODE;

                if (appThemeString) {
                 // Shows details for the IP string only on true.
                 activity.showDetails(ipValue);
                }
                break;
            case 3:
                final DeviceAdapter toAccentLong = (DeviceAdapter) first;
                DeviceInfo deviceInfo = (DeviceInfo) second;

                if (appThemeString) {
                    // The item leaves the adapter first, and then the stored list for filterName
                    // is searched for the first entry with the same deviceId.
                    toAccentLong.removeItem(deviceInfo);

                    PreferenceStore getServiceResult = toAccentLong.prefs;
                    ArrayList<DeviceInfo> logsString = getServiceResult.getDeviceList(toAccentLong.filterName);

                    if (logsString != null && !logsString.isEmpty()) {
                        int isEnabled = 0;
                        int countLogs = -1;

                        // Stops at the first match, because countLogs is no longer -1.
                        while (isEnabled < logsString.size() && countLogs == -1) {
                            if (logsString.get(isEnabled).ip.equals(deviceInfo.ip)) {
                                countLogs = isEnabled;
                            }
                            isEnabled++;
                        }

                        // With no match nothing is saved. With a match, the shortened list is
                        // saved under the device's groupKey.
                        if (countLogs != -1) {
                            logsString.remove(countLogs);
                            getServiceResult.saveDeviceList(deviceInfo.ssid, logsString);
                        }
                    }
                }
                break;
            default:
                final NetworkAdapter networkAdapter = (NetworkAdapter) first;
                final NetworkGroup networkGroup = (NetworkGroup) second;

                if(appThemeString) {
                    // On true, DeviceTask variants 0 and 1 for the group are handed to
                    // StringUtils.runAsync and the home screen widgets are refreshed.
                    StringUtils.runInBackground(new DeviceTask(networkAdapter, networkGroup, 0), new DeviceTask(networkAdapter, networkGroup, 1));
                    WidgetProvider.updateWidgets(networkAdapter.getSafeContext());
                }

                break;
        }
    }
}
