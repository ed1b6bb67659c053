package broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.receiver.ReceiverCompat;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SearchBroadcastReceiverTest {

    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
        notifications = shadowOf((NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void lastNetwork(String prefix) {
        PreferenceStore.getPrefs(TestSupport.app()).edit()
                .putString("last_ip", prefix)
                .putString("last_sid_name", "TestNet")
                .apply();
    }

    /** Sends the Wi-Fi state broadcast and waits until the receiver's search has run to its end. */
    private static void joinWifi(long timeoutMillis) {
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        SearchBroadcastReceiver receiver = (SearchBroadcastReceiver) shadowOf(TestSupport.app()).getReceiversForIntent(intent).get(0);
        TestSupport.app().sendBroadcast(intent);
        TestSupport.await("search end", timeoutMillis, () -> receiver.executor != null
                && ((ThreadPoolExecutor) receiver.executor).getCompletedTaskCount() == 1 && !SearchBroadcastReceiver.searching);
    }

    @Test
    public void joiningTheLastNetworkNotifiesItsNewDevices() {
        lastNetwork("127.0.0.");
        NetworkRepository repository = new NetworkRepository(TestSupport.app());
        for (String ip : new String[]{"127.0.0.2", "127.0.0.3"}) {
            DeviceInfo saved = new DeviceInfo();
            saved.ssid = "TestNet";
            saved.ip = ip;
            repository.insertDevice(saved);
        }
        // A device saved twice is no new device either.
        ContentValues twice = new ContentValues();
        twice.put("ssid", "TestNet");
        twice.put("ip", "127.0.0.3");
        NetworkRepository.getDatabase(TestSupport.app()).getWritableDatabase().insert("network_scanner", null, twice);

        joinWifi(180_000);

        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(0);
        // 254 addresses less this phone (.1), the gateway (.254) and the two saved devices.
        assertEquals("250 new devices found", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        List<CharSequence> lines = Arrays.asList(notification.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES));
        assertEquals(250, lines.size());
        assertTrue(lines.contains("127.0.0.4"));
        assertFalse(lines.contains("127.0.0.2"));
        assertFalse(lines.contains("127.0.0.3"));
        assertFalse(lines.contains("127.0.0.1"));
        assertEquals(R.drawable.ic_notify_search, notification.getSmallIcon().getResId());
        assertEquals("notify_complete_search", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    /** On Android 13 and later a receiver is registered as not exported without a permission of the app's own. */
    @Test
    public void aReceiverRegistersNotExported() {
        boolean[] received = {false};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = true;
            }
        };
        ReceiverCompat.registerReceiver(TestSupport.app(), receiver, new IntentFilter("test.PING"), null, null,
                Context.RECEIVER_NOT_EXPORTED);
        TestSupport.app().sendBroadcast(new Intent("test.PING"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received[0]);
    }

    @Test
    public void anotherNetworkIsNotScanned() {
        lastNetwork("10.0.0.");

        joinWifi(20_000);

        assertEquals(0, notifications.size());
    }
}
