/*
 * Packs up to three untyped arguments with an integer kind and, when run, casts them back to
 * perform one of several unrelated jobs. The jobs are: loading a banner ad, loading an emoji font,
 * ending a view transition, posting a search-complete notification, passing a result to a
 * consumer, showing a dialog, saving device details, or scheduling a transport event. What first,
 * second and third hold depends entirely on taskKind, so callers must pass them in the order the
 * matching case casts them. A mismatch fails only at run time with ClassCastException.
 */
package ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import backend.TransportBackend;

import app.host.HostActivity;

import broadcast.SearchBroadcastReceiver;

import com.google.android.gms.internal.ads.tf0;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.widget.WidgetProvider;

import model.DeviceInfo;

import dispatcher.DispatchTask;
import dispatcher.EventDispatcher;

import emoji.BackgroundDefaultLoader;
import emoji.MetadataRepoLoader;
import emoji.FontRequestMetadataLoader;
import emoji.EmojiListener;
import emoji.MetadataRepoLoaderCallback;
import emoji.FontRequestEmojiCompatConfig;

import app.util.ColorUtils;

import cct.HttpBackend;

import androidx.fragment.app.DialogFragment;
import fragments.TransitionHandler;
import fragments.TransitionHost;

import app.menu.ActionMenuHelper;

import dispatcher.ScheduleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;
import java.util.logging.Logger;

import mobileads.AdExtrasBuilder;
import mobileads.AdRequest;
import mobileads.AdSize;
import mobileads.AdView;
import mobileads.BaseAdView;

import notifications.NotificationBuilder;
import notifications.NotificationStyle;

import scanner.storage.NetworkRepository;

import app.netinfo.DeviceNameResolver;

import store.SqlEventStore;

import scheduling.SynchronizationGuard;

import settings.PreferenceStore;

import text.TextHelper;

import events.EventContext;
import events.EventRecord;

import app.util.StringUtils;

/**
 * Runnable that runs one of several tasks, chosen by its kind.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Kinds 0 to 6 select their own case. Kind 7, or any other value, reaches the default branch.
     */
    public final int taskKind;

    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * No checking is done here. A wrong kind or argument order surfaces only when run is called.
     */
    public TaskRunnable(Object first, Object second, Object third, int taskKind) {
        this.taskKind = taskKind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The listener argument is not stored. The kind is fixed at 7, so this task always takes the
     * default branch.
     */
    public TaskRunnable(EventDispatcher first, EventContext second, ScheduleCallback listener, EventRecord third) {
        this.taskKind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (taskKind) {
            // first is the AdView, second the MainActivity, third the FrameLayout that holds the
            // banner.
            case 0: {
                BaseAdView adView = (AdView) this.first;
                MainActivity activity = (MainActivity) this.second;
                FrameLayout mainAdLayout = (FrameLayout) this.third;

                // A null adView does nothing at all. When banners are not allowed, the container
                // is hidden instead of loaded.
                if (adView != null) {
                    PreferenceStore preferenceStore = new PreferenceStore(activity);

                    // Show Ad only if it is allowed.
                    if (AdUtils.canShowBannerAd(activity)) {
                        // Clearing the container first keeps a previous banner from staying
                        // alongside the new one.
                        mainAdLayout.removeAllViews();

                        // Get ad size and calculate ad size value.
                        AdSize adSize = AdUtils.getAdSize(activity, mainAdLayout);

                        // Height and width.
                        int adHeight = adSize.getHeight(activity);
                        int adWidth = adSize.getWidth(activity);

                        // Set banner dimensions and remove space.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainAdLayout.getLayoutParams();
                        layoutParams.width = adWidth;
                        layoutParams.height = adHeight;
                        layoutParams.topMargin = StringUtils.dpToPx(4);
                        layoutParams.bottomMargin = StringUtils.dpToPx(8);
                        mainAdLayout.setLayoutParams(layoutParams);

                        // Set ad content.
                        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        adView.setAdSize(adSize);
                        adView.setAdListener(new tf0(mainAdLayout));
                        mainAdLayout.addView(adView);

                        // Collapsible banner at the bottom.
                        Bundle extras = new Bundle();
                        extras.putString("collapsible", "bottom");
                        AdExtrasBuilder adRequestBuilder = new AdExtrasBuilder(3).addExtras(extras);
                        AdRequest adRequest = new AdRequest(adRequestBuilder);

                        // This listener replaces the one set above, so it is the one active when
                        // the request loads. It receives the container and the preference store.
                        adView.setAdListener(new BannerAdListener(mainAdLayout, 1, preferenceStore));

                        adView.loadAd(adRequest);
                    } else if (mainAdLayout.getVisibility() == View.VISIBLE)
                        mainAdLayout.setVisibility(View.GONE);
                }
                return;
            }
            // first is a BackgroundDefaultLoader carrying the context, second the init callback,
            // third the executor used for loading.
            case 1: {
                BackgroundDefaultLoader loader = (BackgroundDefaultLoader) this.first;
                MetadataRepoLoaderCallback emojiInitCallback = (MetadataRepoLoaderCallback) this.second;
                ThreadPoolExecutor loadingExecutor = (ThreadPoolExecutor) this.third;

                try {
                    final FontRequestEmojiCompatConfig fontRequestResult = FontRequestEmojiCompatConfig.create(loader.context);
                    // A missing provider is turned into an exception so it is reported through the
                    // same catch path as any other failure.
                    if (fontRequestResult == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    } else {
                        FontRequestMetadataLoader emojiImpl = (FontRequestMetadataLoader) fontRequestResult.loader;
                        // The executor is assigned under the loader's own lock before load is
                        // called.
                        synchronized (emojiImpl.lock) {
                            emojiImpl.executor = loadingExecutor;
                        }

                        ((MetadataRepoLoader) fontRequestResult.loader).load(new EmojiListener(emojiInitCallback, loadingExecutor));
                    }
                } catch (Throwable error) {
                    // Any failure is reported to the callback, and the executor is shut down so
                    // its threads do not stay alive. On success, the executor and callback are
                    // handed to EmojiListener instead.
                    emojiInitCallback.onFailed(error);
                    loadingExecutor.shutdown();
                }

                return;
            }
            // first is the container, second the view that was animating, third the transition
            // host. The view transition ends before the handler is notified.
            case 2: {
                ViewGroup container;
                View animatingView;
                container = (ViewGroup) this.first;
                animatingView = (View) this.second;
                TransitionHost host = (TransitionHost) this.third;
                container.endViewTransition(animatingView);
                ((TransitionHandler) host.transitionInfo.handler).onTransitionEnd(host);
            }
            return;
            // first is the receiver, second the found devices, third a Context. The flag reset and
            // executor shutdown at the end run even when the list is empty.
            case 3: {
                SearchBroadcastReceiver receiver = (SearchBroadcastReceiver) this.first;
                List<DeviceInfo> deviceInfoList = (List<DeviceInfo>) this.second;
                Context context = (Context) this.third;

                // Create notification.
                if (!deviceInfoList.isEmpty()) {

                    // Add text to notification.
                    String text;
                    // The label is chosen by count. For example, 1 gives "1 " plus device_found,
                    // and 3 gives "3 " plus devices_found.
                    if (deviceInfoList.size() > 1)
                        text = deviceInfoList.size() + " " + context.getString(R.string.devices_found);
                    else
                        text = deviceInfoList.size() + " " + context.getString(R.string.device_found);

                    NotificationStyle notificationStyle = new NotificationStyle(1);
                    notificationStyle.lines = new ArrayList<>();

                    DeviceInfo deviceEntry;
                    // Each line reads "ip / host", or just the IP when the host name is empty. An
                    // entry whose IP is null adds no line, and every line is shortened with
                    // limitText.
                    for (int i = 0; i < deviceInfoList.size(); i++) {
                        deviceEntry = deviceInfoList.get(i);
                        String line;
                        // Check if hostname is not null or empty.
                        if (StringUtils.isNotBlank(deviceEntry.host))
                            line = deviceEntry.ip + " / " + deviceEntry.host;
                        else
                            line = deviceEntry.ip;

                        if (line != null)
                            notificationStyle.lines.add(NotificationBuilder.limitText(line));
                    }

                    // Intent to open Main Activity.
                    Intent openAppIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK is needed because the context need not be an Activity. CLEAR_TASK
                    // replaces any existing task with a fresh MainActivity.
                    openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String action = context.getPackageName() + ".SEARCH_COMPLETE";
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // searches. FLAG_IMMUTABLE is required by newer Android versions.
                    PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationBuilder builder = new NotificationBuilder(context, "notify_complete_search");
                    builder.notification.icon = 2131165421;
                    builder.contentTitle = NotificationBuilder.limitText(text);
                    // Set default sound.
                    builder.notification.defaults = Notification.DEFAULT_ALL;
                    // Show lights.
                    builder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    // Notification channel ID.
                    builder.channelId = "notify_complete_search";
                    builder.setHighPriority();
                    builder.groupKey = action;
                    builder.onlyAlertOnce = true;
                    // Set expanded style to add the list.
                    builder.setStyle(notificationStyle);
                    // Open app on click.
                    builder.contentIntent = openAppPendingIntent;

                    // Build notification.
                    Notification notification = builder.build();
                    // AUTO_CANCEL is added after build, so tapping the notification dismisses it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Add the notification to the notification manager.
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        // Creating a channel that already exists does not reset the user's
                        // settings for it. Notification id 0 makes each search replace the
                        // previous notification.
                        NotificationChannel notificationChannel = new NotificationChannel("notify_complete_search", context.getString(R.string.notify_new_devices), NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(notificationChannel);

                        notificationManager.notify(0, notification);
                    }

                    // Notify widget.
                    WidgetProvider.updateWidgets(context);
                }

                SearchBroadcastReceiver.searching = false;
                ColorUtils.shutdownExecutor(receiver.executor);
            }
            return;
            // first is the consumer, second its argument, third the executor. Exceptions from the
            // consumer are swallowed, and the executor is always shut down afterwards, so it
            // serves only this one result.
            case 4: {
                Consumer consumer = (Consumer) this.first;
                Object result = this.second;
                ExecutorService executor = (ExecutorService) this.third;
                try {
                    consumer.accept(result);
                } catch (Exception ex) {
                    // Ignored.
                } finally {
                    ColorUtils.shutdownExecutor(executor);
                }
                return;
            }
            // first is the host activity, second the dialog, third its fragment tag.
            case 5: {
                HostActivity activity = (HostActivity) this.first;
                DialogFragment dialog = (DialogFragment) this.second;
                String tag = (String) this.third;
                try {
                    // The activity is checked first so the dialog is not shown on an inactive
                    // activity. Any RuntimeException raised while showing it is ignored.
                    if (ActionMenuHelper.isActivityAlive(activity))
                        dialog.show(activity.getSupportFragmentManager(), tag);
                } catch (RuntimeException ignored) {
                }
                return;
            }
            // first is the details activity, second the device, third an error description passed
            // to the name resolver. A null device skips every step.
            case 6: {
                DeviceDetailsActivity activity = (DeviceDetailsActivity) this.first;
                DeviceInfo deviceInfo = (DeviceInfo) this.second;
                String errorDescription = (String) this.third;
                if (deviceInfo != null) {
                    PreferenceStore preferenceStore = new PreferenceStore(activity);
                    // All three writes use the MAC address as the key, with getLabel written last.
                    // The device name is written only when it has a value and is not on the
                    // ignored list.
                    if (StringUtils.isNotBlank(deviceInfo.name) && !TextHelper.isPlaceholderMac(deviceInfo.name))
                        preferenceStore.putValue(deviceInfo.mac, deviceInfo.name);

                    if (StringUtils.isNotBlank(deviceInfo.host))
                        preferenceStore.putValue(deviceInfo.mac, deviceInfo.getHostKey());

                    preferenceStore.putValue(deviceInfo.mac, deviceInfo.getIpKey());

                    // The name is resolved before the device is added to the database.
                    DeviceNameResolver deviceNameResolver = new DeviceNameResolver(activity, deviceInfo);
                    deviceNameResolver.cacheName(errorDescription);

                    // Add device to database.
                    NetworkRepository networkRepository = new NetworkRepository(activity);
                    networkRepository.insertDevice(deviceInfo);
                }

                return;
            }
            default: {
                EventDispatcher eventDispatcher;
                eventDispatcher = (EventDispatcher) this.first;

                // first is the dispatcher, second the transport event whose backend name selects
                // the transport, third the payload to send.
                EventContext transportEvent = (EventContext) this.second;
                String backendName = transportEvent.backendName;

                EventRecord event;
                event = (EventRecord) this.third;
                Logger logger = EventDispatcher.LOGGER;

                try {
                    final TransportBackend transport = eventDispatcher.backendRegistry.get(backendName);
                    // An unregistered backend only logs a warning, and nothing is scheduled.
                    if (transport == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";

                        logger.warning(message);
                    } else {
                        // The transport decorates the payload first. A DispatchTask of kind 0 then
                        // carries the dispatcher, the original event and the decorated payload to
                        // the scheduler.
                        final EventRecord transformedEvent = ((HttpBackend) transport).decorate(event);
                        SynchronizationGuard schedulerTarget = eventDispatcher.scheduler;

                        DispatchTask runnable = new DispatchTask(eventDispatcher, transportEvent, transformedEvent, 0);
                        ((SqlEventStore) schedulerTarget).schedule(runnable);
                    }
                } catch (Exception e) {
                    // Any exception from lookup, decoration or scheduling is logged, so this
                    // branch never throws out of run.
                    logger.warning("Error scheduling event " + e.getMessage());
                }
            }
        }
    }
}
