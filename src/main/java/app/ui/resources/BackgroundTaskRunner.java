/*
 * Runs one of several unrelated background jobs, chosen by kind, with target and argument cast to
 * whatever types that kind needs. Each caller must therefore pair a kind with matching objects, or
 * the cast fails. The kinds cover applying a typeface, a full subnet scan that posts its results
 * to a receiver's handler, restoring devices from a JSON backup file, running a task and then
 * shutting down its executor, running a serial executor's task, showing a popup menu, and starting an
 * asynchronous history lookup. Any kind outside 0 to 6 finishes a scheduler job.
 */
package app.ui.resources;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;

import broadcast.SearchBroadcastReceiver;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.obriria.wifinetworkscanner.backup.BackupRestoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import network.MacResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.TaskRunnable;
import app.backup.MultiTask;
import app.devicelist.HistoryDeviceAdapter;
import app.devicelist.ListLoadedConsumer;
import app.netinfo.DeviceNameResolver;
import app.netinfo.NetworkInfoProvider;
import app.netinfo.ProbeResultBuilder;
import androidx.appcompat.widget.PopupMenu;
import app.host.HostActivity;
import app.menu.ActionMenuHelper;
import app.netinfo.NetworkInfo;
import app.util.ColorUtils;
import app.util.StringUtils;
import core.TransactionExecutor;
import model.DeviceInfo;
import resolver.ReachabilityProbe;
import scan.IpScanTask;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;
import sync.CompletionListener;
import text.TextHelper;

public final class BackgroundTaskRunner implements Runnable {
    /**
     * Selects the branch in run: values 0 to 6 have their own cases, and every other value falls
     * through to job completion.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public BackgroundTaskRunner(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (n) {
            case 0: {
                ((ResourcesCompat.FontCallback)target).onFontRetrieved((Typeface)argument);
                return;
            }
            case 1: {
                SearchBroadcastReceiver receiver = (SearchBroadcastReceiver)target;
                Context ctx2 = (Context)argument;
                // Waits up to about 10 seconds for network details; the loop calls
                // collectNetworkInfo again and again without sleeping.
                long deadline = System.currentTimeMillis() + 10000L;
                NetworkInfoProvider provider = new NetworkInfoProvider(ctx2);
                NetworkInfo info = null;
                boolean found = false;
                // poll until both addresses are valid or the deadline has passed
                while (!found && System.currentTimeMillis() < deadline) {
                    info = provider.collectNetworkInfo();
                    // Both the first and third fields must be valid addresses before the loop
                    // stops early; after the deadline, the last result is used even if they are
                    // not.
                    if (info != null && StringUtils.isValidIp(info.ip) && StringUtils.isValidIp(info.gateway)) {
                        found = true;
                    }
                }
                // Only a missing result ends the job here; clearing searching allows another
                // search to start later.
                if (info == null) {
                    SearchBroadcastReceiver.searching = false;
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager)ctx2.getSystemService("connectivity");
                String savedIp = PreferenceStore.getPrefs(ctx2).getString("last_ip", "");
                String currentIp = TextHelper.subnetPrefix(info.ip);
                String currentSsid = StringUtils.formatSsid(PreferenceStore.getPrefs(ctx2).getString("last_sid_name", "unknown ssid"));
                // Scans only when the saved last_ip equals the current network prefix, so a device
                // on a different network never triggers a background scan.
                if (!savedIp.equals(currentIp)) {
                    SearchBroadcastReceiver.searching = false;
                    return;
                }
                // Synchronized because every scan task receives this list and the tasks run on
                // executor threads.
                List<DeviceInfo> found3 = Collections.synchronizedList(new ArrayList<DeviceInfo>());
                ProbeResultBuilder probeBuilder = new ProbeResultBuilder(ctx2, currentSsid, info);
                DeviceInfo infoWifi = probeBuilder.buildWifiResult();
                String lan = infoWifi.ip;
                String gateway = infoWifi.gateway;
                String prefix = TextHelper.subnetPrefix(lan);
                // Created with 254, the same count as the tasks submitted below; the two numbers
                // must change together.
                CompletionListener ts = new CompletionListener(254);
                ThreadPoolExecutor executor = ColorUtils.createExecutor(ts, "IPS BACKGROUND");
                PreferenceStore pstore = new PreferenceStore(ctx2);
                NetworkRepository repo = new NetworkRepository(ctx2);
                ReachabilityProbe source = new ReachabilityProbe(pstore);
                int index = 1;
                // probe every host of the /24 subnet
                while (index <= 254) {
                    String currentHost = prefix + index;
                    executor.execute(new IpScanTask(source, currentHost, lan, probeBuilder, gateway, repo, found3, ts));
                    ++index;
                }
                try {
                    // An interrupt ends the wait early, and the job goes on with whatever devices
                    // have been found so far.
                    ts.await();
                }
                catch (InterruptedException interruptedException) {}
                ColorUtils.shutdownExecutor(executor);
                // On API 31 and below, MAC addresses are looked up for all found hosts; a host
                // with no entry in the returned map keeps its current mac.
                if (Build.VERSION.SDK_INT <= 31) {
                    ArrayList<String> unknownMacHostsCachedList = new ArrayList<String>();
                    for (int i = 0; i < found3.size(); ++i) {
                        unknownMacHostsCachedList.add(found3.get(i).ip);
                    }
                    ConcurrentHashMap<String, String> macAddressCached = new ConcurrentHashMap<String, String>();
                    new MacResolver(source).resolveAll(macAddressCached, unknownMacHostsCachedList, lan);
                    for (int i = 0; i < found3.size(); ++i) {
                        DeviceInfo currentDevice = found3.get(i);
                        if (!macAddressCached.containsKey(currentDevice.ip)) continue;
                        currentDevice.mac = (String)macAddressCached.get(currentDevice.ip);
                    }
                }
                // Results are handed back through the receiver's handler rather than used on this
                // worker thread.
                receiver.handler.post((Runnable)new TaskRunnable(receiver, found3, ctx2, 3));
                return;
            }
            case 2: {
                BackupRestoreActivity activity = (BackupRestoreActivity)target;
                File file = (File)argument;
                NetworkRepository repo = new NetworkRepository((Context)activity);
                // Every key in each object is optional; a missing key leaves that DeviceInfo field
                // at its default.
                String jsonString = TextHelper.readFile(file);
                ArrayList<DeviceInfo> fromFileList = new ArrayList<DeviceInfo>();
                // A malformed array or entry stops parsing, but objects already added stay in the
                // list and are still restored.
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DeviceInfo immutableDeviceInfo = new DeviceInfo();
                            if (jsonObject.has("ssid")) {
                                immutableDeviceInfo.ssid = jsonObject.getString("ssid");
                            }
                            if (jsonObject.has("iconType")) {
                                immutableDeviceInfo.iconType = jsonObject.getInt("iconType");
                            }
                            if (jsonObject.has("deviceType")) {
                                immutableDeviceInfo.deviceType = jsonObject.getInt("deviceType");
                            }
                            if (jsonObject.has("name")) {
                                immutableDeviceInfo.name = jsonObject.getString("name");
                            }
                            if (jsonObject.has("mac")) {
                                immutableDeviceInfo.mac = jsonObject.getString("mac");
                            }
                            if (jsonObject.has("host")) {
                                immutableDeviceInfo.host = jsonObject.getString("host");
                            }
                            if (jsonObject.has("ip")) {
                                immutableDeviceInfo.ip = jsonObject.getString("ip");
                            }
                            if (jsonObject.has("mask")) {
                                immutableDeviceInfo.mask = jsonObject.getString("mask");
                            }
                            if (jsonObject.has("gateway")) {
                                immutableDeviceInfo.gateway = jsonObject.getString("gateway");
                            }
                            if (jsonObject.has("dns1")) {
                                immutableDeviceInfo.dns1 = jsonObject.getString("dns1");
                            }
                            if (jsonObject.has("dns2")) {
                                immutableDeviceInfo.dns2 = jsonObject.getString("dns2");
                            }
                            fromFileList.add(immutableDeviceInfo);
                        }
                    }
                }
                catch (JSONException jSONException) {
                }
                // For each device, the icon id is stored under its MAC (unless empty or a
                // placeholder), under the host key when a host is present, and always under the
                // device key; its name is then cached.
                if (!fromFileList.isEmpty()) {
                    for (int i = 0; i < fromFileList.size(); ++i) {
                        DeviceInfo data = (DeviceInfo)fromFileList.get(i);
                        PreferenceStore pStore = new PreferenceStore((Context)activity);
                        if (StringUtils.isNotBlank(data.mac) && !TextHelper.isPlaceholderMac(data.mac)) {
                            pStore.setIconId(data.iconType, data.mac);
                        }
                        if (StringUtils.isNotBlank(data.host)) {
                            pStore.setIconId(data.iconType, data.getHostKey());
                        }
                        pStore.setIconId(data.iconType, data.getIpKey());
                        new DeviceNameResolver((Context)activity, data).cacheName(data.name);
                    }
                    // The second pass writes each device to the repository, so a device already
                    // stored is updated rather than inserted again.
                    for (int i = 0; i < fromFileList.size(); ++i) {
                        DeviceInfo data = (DeviceInfo)fromFileList.get(i);
                        if (!repo.isNewDevice(data)) {
                            repo.updateDevice(data);
                            continue;
                        }
                        repo.insertDevice(data);
                    }
                }
                return;
            }
            case 3: {
                Runnable runnable = (Runnable)target;
                ExecutorService executor = (ExecutorService)argument;
                // Exceptions from the task are dropped; the finally block shuts the executor down
                // whether or not the task failed.
                try {
                    runnable.run();
                }
                catch (Exception ex) {
                }
                finally {
                    ColorUtils.shutdownExecutor(executor);
                }
                return;
            }
            case 4: {
                TransactionExecutor executor = (TransactionExecutor)target;
                Runnable r = (Runnable)argument;
                // The next task is scheduled even when this one throws, and the exception still
                // propagates to the caller.
                try {
                    r.run();
                }
                finally {
                    executor.scheduleNext();
                }
                return;
            }
            case 5: {
                HostActivity host = (HostActivity)target;
                PopupMenu holder = (PopupMenu)argument;
                try {
                    // Shows the popup only while the host is alive; an exception from showing it is
                    // caught below, so nothing is shown in that case.
                    if (ActionMenuHelper.isActivityAlive(host)) {
                        holder.show();
                    }
                }
                catch (RuntimeException exception) {
                }
                return;
            }
            case 6: {
                HistoryDeviceAdapter fragment = (HistoryDeviceAdapter)target;
                // The argument is lowercased before the lookup; a null argument throws here.
                String prefIp = ((String)argument).toLowerCase();
                // Hands runAsync the work as MultiTask kind 4 and the consumer of its result as
                // ListLoadedConsumer kind 0.
                StringUtils.runInBackground(new MultiTask(fragment, 4, prefIp), new ListLoadedConsumer(fragment, 0));
                return;
            }
        }
        // Reached for every kind not handled above; passing false tells the job scheduler not to
        // reschedule the job.
        JobInfoSchedulerService jobService = (JobInfoSchedulerService)target;
        JobParameters jobParameters = (JobParameters)argument;
        jobService.jobFinished(jobParameters, false);
    }
}
