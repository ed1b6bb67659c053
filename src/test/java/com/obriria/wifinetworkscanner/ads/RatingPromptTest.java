package com.obriria.wifinetworkscanner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.dialog.UserVoteDialog;

/** The rating prompt after consent, on the opens the code counts. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        AdTestSupport.setUp();
        // This start is the third, on a day after the first: the opens the prompt counts.
        AdTestSupport.prefs().edit().putInt("app_open_times", 2).putInt("app_used_days", 1)
                .putInt("day_of_month", LocalDate.now().getDayOfMonth()).commit();
    }

    /** Starts MainActivity and returns the rating prompt it shows after consent. */
    private UserVoteDialog startAndAwaitPrompt() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();
        UserVoteDialog dialog = (UserVoteDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_user_vote");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void rateNowSavesTheAnswerAndOpensTheStorePage() {
        UserVoteDialog dialog = startAndAwaitPrompt();
        dialog.getDialog().findViewById(R.id.mbRateNow).performClick();
        TestSupport.await("prompt closed", 5_000, () -> dialog.getDialog() == null);

        assertTrue(AdTestSupport.prefs().getBoolean("dialogs", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.obriria.wifinetworkscanner"), store.getData());
    }

    @Test
    public void rateNowWithoutTheStoreSaysNoAppIsAvailable() {
        // Starting an activity nothing can handle now fails as on a device.
        shadowOf(TestSupport.app()).checkActivities(true);
        UserVoteDialog dialog = startAndAwaitPrompt();
        dialog.getDialog().findViewById(R.id.mbRateNow).performClick();
        TestSupport.await("prompt closed", 5_000, () -> dialog.getDialog() == null);

        assertTrue(AdTestSupport.prefs().getBoolean("dialogs", false));
        assertEquals(activity.getString(R.string.no_app_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notNowChangesNothing() {
        UserVoteDialog dialog = startAndAwaitPrompt();
        dialog.getDialog().findViewById(R.id.mbNotNow).performClick();
        TestSupport.await("prompt closed", 5_000, () -> dialog.getDialog() == null);

        assertFalse(AdTestSupport.prefs().contains("dialogs"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noPromptOnceAnswered() {
        AdTestSupport.prefs().edit().putBoolean("dialogs", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_user_vote"));
    }
}
