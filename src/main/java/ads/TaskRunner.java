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

import com.google.android.gms.internal.consent_sdk.ConsentComponents;
import com.google.android.gms.internal.consent_sdk.ConsentFormLoader;
import com.google.android.gms.internal.consent_sdk.DismissOnLoadFailure;
import com.google.android.gms.internal.consent_sdk.LazyProvider;
import com.google.android.gms.internal.consent_sdk.MainThreadCheck;
import com.google.android.gms.internal.consent_sdk.RequestTimes;
import com.google.android.gms.internal.consent_sdk.ShowLoadedForm;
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
import consent.ConsentInformation;
import handlers.NoOpConsentFailureListener;
import priorities.EventPriority;
import reasons.DropReason;
import store.DbFunction;
import store.SqlEventStore;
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

    public TaskRunner(Object first, int taskId, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // taskId 0 expects a HostActivity and a ConsentInformation. Any other value expects an
        // AdController and a ConsentInformation.
        switch (this.taskId) {
            case 0: {
                final HostActivity activity = (HostActivity) first;

                final ConsentInformation info = (ConsentInformation) second;
                final LazyProvider consentHolder = ConsentComponents.get(activity).consentInformation;
                final ConsentInformation infoConsent = (ConsentInformation) consentHolder.get();
                boolean canRequestAds = false;

                // consent_status is read only when isUpdated() is true. Only the stored value
                // REQUIRED permits the request below; any other value, or a false isUpdated(),
                // leaves canRequestAds false.
                if (infoConsent.isUpdated()) {
                    final int consentStatus = infoConsent.store.preferences.getInt("consent_status", 0);
                    canRequestAds = consentStatus == ConsentInformation.REQUIRED;
                }
                // With ads allowed and info.formSlot.form holding a value, the current time is
                // queued and ConsentFormLoader.load is called with an AdConsentListener and a
                // NoOpConsentFailureListener, passing false.
                if (canRequestAds && info.formSlot.form.get() != null) {
                    final AdConsentListener listener = new AdConsentListener(activity);
                    final NoOpConsentFailureListener failureListener = new NoOpConsentFailureListener();
                    final ConsentComponents consentComponents = ConsentComponents.get(activity);
                    ((Queue) ((RequestTimes) consentComponents.requestTimes.get()).formLoads.get()).add(System.currentTimeMillis());
                    ((ConsentFormLoader) consentComponents.formLoader.get()).load(listener, failureListener, false);
                }
                else if (info.getConsentStatus() == ConsentInformation.OBTAINED) {
                    // When consent was obtained, the privacy options form is shown, but only while
                    // connected. A RuntimeException from showing it is swallowed.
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
                final AdController controller = (AdController) first;
                final ConsentInformation acceptConsentInfo = (ConsentInformation) second;
                final MainActivity activityMain = controller.activity;
                final ConsentCallback consentCallback = new ConsentCallback(controller, acceptConsentInfo);

                // If canRequestAds() already holds on the stored consent info, the callback runs
                // at once. Otherwise a timestamp is queued, MainThreadCheck.check() is called, and
                // the form is loaded with ShowLoadedForm and DismissOnLoadFailure, both built on
                // the same callback, passing true.
                ConsentComponents components = ConsentComponents.get(activityMain);

                if(((ConsentInformation) components.consentInformation.get()).canRequestAds()) {
                    consentCallback.run();
               }
               else {
                    ((Queue) ((RequestTimes) components.requestTimes.get()).loadAndShowRequests.get()).add(System.currentTimeMillis());
                    ConsentFormLoader formLoader = (ConsentFormLoader) components.formLoader.get();
                    MainThreadCheck.check();
                    formLoader.load(new ShowLoadedForm(activityMain, consentCallback), new DismissOnLoadFailure(2, consentCallback), true);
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

        SqlEventStore eventStore = (SqlEventStore) first;

        EventContext request = (EventContext) second;
        SQLiteDatabase db = (SQLiteDatabase) o;

        StoreConfig config = eventStore.config;


        List<PersistedEvent> events;

        // The requested priority is loaded first, so it gets the largest share of the batch.
        events = eventStore.loadEvents(db, request, config.loadBatchSize);

        EventPriority[] priorities = EventPriority.values();

        // Fill the remaining batch with events of the other priorities.
        for (EventPriority priority : priorities) {
            // Other priorities fill what is left in enum order. With a batch size of 200 and 150
            // already loaded, the next priority may add up to 50, and once the total reaches 200
            // the loop stops.
            if (priority == request.priority) {
                continue;
            }
            final int remainingQuota = config.loadBatchSize - events.size();
            if (remainingQuota <= 0) {
                break;
            }
            ContextBuilder contextBuilder = EventContext.builder();

            // Backend and extras are copied from the request, so only the priority differs.
            contextBuilder.setBackendName(request.backendName);
            if (priority == null) {
                throw new NullPointerException("Null priority");
            }
            contextBuilder.priority = priority;
            contextBuilder.extras = request.extras;
            events.addAll(eventStore.loadEvents(db, contextBuilder.build(), remainingQuota));
        }

        HashMap<Long, Set<Metadata>> metadataByEventId = new HashMap<>();

        // Builds an IN selection from the loaded ids; for example, ids 7, 9 and 12 give event_id
        // IN (7,9,12).
        StringBuilder selection = new StringBuilder("event_id IN (");

        for (int i = 0; i < events.size(); i++) {
            PersistedEvent event = events.get(i);
            selection.append(event.id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }

        selection.append(')');

        String[] columns = new String[]{"event_id", "name", "value"};
        String selectionText = selection.toString();
        // Metadata rows are read once for the whole batch rather than once per event.
        Cursor cursor = db.query("event_metadata", columns, selectionText, null, null, null, null);

        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // Groups name/value pairs by event id, creating the set on the first row seen for
                // an id.
                Set<Metadata> metadataSet = metadataByEventId.get(id);

                if (metadataSet == null) {
                    metadataSet = new HashSet<Metadata>();
                    metadataByEventId.put(id, metadataSet);
                }

                metadataSet.add(new Metadata(cursor.getString(1),
                       cursor.getString(2)));
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            cursor.close();
        }

        // A ListIterator lets each event be replaced in place, keeping the list's order and size.
        ListIterator<PersistedEvent> iterator = events.listIterator();

        // Rebuild each event that has metadata with that metadata attached.
        while (iterator.hasNext()) {
            PersistedEvent persisted = iterator.next();
            long eventId = persisted.id;

            if (!metadataByEventId.containsKey(eventId)) {
                continue;
            }

            // Events without metadata rows stay as loaded. The others are rebuilt through
            // toBuilder with every pair added, keeping the same id and context.
            final EventRecordBuilder builder = persisted.event.toBuilder();

            Set<Metadata> set = metadataByEventId.get(eventId);
            for (Metadata value : set) {
                builder.addMetadata(value.name, value.value);
            }
            EventContext context = persisted.context;
            EventRecord rebuilt = builder.build();
            iterator.set(new PersistedEvent(eventId, context, rebuilt));
        }
         return events;
    }

    /**
     * taskId 6 deletes events, and any other value records dropped counts. Both return null.
     */
    @Override
    public Object execute() {
        switch (this.taskId) {
            case 6: {
                Uploader uploader = (Uploader) this.first;
                Iterable events = (Iterable) this.second;

                SqlEventStore store = (SqlEventStore) uploader.eventStore;

                // The delete runs only for a non-empty id set, so no statement is built for an
                // empty list.
                if (events.iterator().hasNext()) {
                    String deleteSql = "DELETE FROM events WHERE _id in ";
                    String statement = deleteSql + SqlEventStore.toIdList(events);
                    store.getDatabase().compileStatement(statement).execute();
                }
                return null;
            }
            default: {
                Uploader uploader = (Uploader) this.first;

                HashMap<String, Integer> droppedCounts = (HashMap<String, Integer>) this.second;

                for (Map.Entry<String, Integer> entry : droppedCounts.entrySet()) {
                    // Each entry maps a key to a count. The count is widened to long and recorded
                    // as dropped with INVALID_PAYLOD for that key.
                    MetricsRecorder recorder = uploader.clientHealthMetricsStore;
                    long count = entry.getValue();
                    String key = entry.getKey();
                    ((SqlEventStore) recorder).recordDropped(count, DropReason.INVALID_PAYLOD, key);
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
    public void onResult(boolean accepted) {
        switch (this.taskId) {

            case 1:
                final BackupRestoreActivity backupRestoreActivity = (BackupRestoreActivity) first;
                File backupFile = (File) second;
                // On true, the progress bar is made visible and BackgroundTaskRunner variant 2 for
                // the file runs through StringUtils.runInBackground with ResultHandler 12. On false,
                // a visible bar is hidden.
                if (accepted) {
                    if (backupRestoreActivity.binding.progressBar.getVisibility() == View.INVISIBLE) backupRestoreActivity.binding.progressBar.setVisibility(View.VISIBLE);

                    final BackgroundTaskRunner restoreTask = new BackgroundTaskRunner(backupRestoreActivity, 2, backupFile);

                    StringUtils.runInBackground(restoreTask, new ResultHandler(12, backupRestoreActivity));
                }
                else if (backupRestoreActivity.binding.progressBar.getVisibility() == View.VISIBLE) {
                    backupRestoreActivity.binding.progressBar.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                final DeviceDetailsActivity activity = (DeviceDetailsActivity) first;
                String ipValue = (String)second;

                if (accepted) {
                 // Opens the device's web page only on true.
                 activity.openInBrowser(ipValue);
                }
                break;
            case 3:
                final DeviceAdapter adapter = (DeviceAdapter) first;
                DeviceInfo deviceInfo = (DeviceInfo) second;

                if (accepted) {
                    // The item leaves the adapter first, and then the stored list for filterName
                    // is searched for the first entry with the same deviceId.
                    adapter.removeItem(deviceInfo);

                    PreferenceStore store = adapter.prefs;
                    ArrayList<DeviceInfo> savedDevices = store.getDeviceList(adapter.filterName);

                    if (savedDevices != null && !savedDevices.isEmpty()) {
                        int index = 0;
                        int matchIndex = -1;

                        // Stops at the first match, because matchIndex is no longer -1.
                        while (index < savedDevices.size() && matchIndex == -1) {
                            if (savedDevices.get(index).ip.equals(deviceInfo.ip)) {
                                matchIndex = index;
                            }
                            index++;
                        }

                        // With no match nothing is saved. With a match, the shortened list is
                        // saved under the device's groupKey.
                        if (matchIndex != -1) {
                            savedDevices.remove(matchIndex);
                            store.saveDeviceList(deviceInfo.ssid, savedDevices);
                        }
                    }
                }
                break;
            default:
                final NetworkAdapter networkAdapter = (NetworkAdapter) first;
                final NetworkGroup networkGroup = (NetworkGroup) second;

                if(accepted) {
                    // On true, DeviceTask variants 0 and 1 for the group are handed to
                    // StringUtils.runInBackground and the home screen widgets are refreshed.
                    StringUtils.runInBackground(new DeviceTask(networkAdapter, networkGroup, 0), new DeviceTask(networkAdapter, networkGroup, 1));
                    WidgetProvider.updateWidgets(networkAdapter.getSafeContext());
                }

                break;
        }
    }
}
