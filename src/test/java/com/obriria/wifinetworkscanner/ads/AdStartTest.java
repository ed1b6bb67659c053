package com.obriria.wifinetworkscanner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.internal.consent_sdk.ConsentComponents;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.util.StringUtils;
import consent.ConsentInformation;
import limits.AdLimits;
import mobileads.AdView;

/** The ads' start-up chain (daily counters and limits, banner container, consent, ads). */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {

    @Before
    public void setUp() {
        AdTestSupport.setUp();
    }

    private static ConsentInformation consentInfo() {
        return (ConsentInformation) ConsentComponents.get(TestSupport.app()).consentInformation.get();
    }

    @Test
    public void newDayOnAnEvenOpenShowsTheBannerAfterConsent() {
        int today = LocalDate.now().getDayOfMonth();
        // Yesterday's counters: the banner limit was reached.
        AdTestSupport.prefs().edit().putInt("app_open_times", 1).putInt("day_of_month", today == 1 ? 2 : 1)
                .putInt("times_banner_ad", 1).putInt("times_interstitial_ad", 2).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();

        assertEquals(2, AdTestSupport.prefs().getInt("app_open_times", 0));
        assertEquals(today, AdTestSupport.prefs().getInt("day_of_month", 0));
        assertEquals(1, AdTestSupport.prefs().getInt("app_used_days", 0));
        assertEquals(0, AdTestSupport.prefs().getInt("times_interstitial_ad", -1));
        // A new install's limits.
        assertEquals(1, AdLimits.bannerLimit);
        assertEquals(2, AdLimits.interstitialLimit);
        assertEquals(2, AdLimits.loadLimit);
        // Consent was asked (the stand-in answers "not required") and allows ads.
        assertTrue(consentInfo().isUpdated());
        assertTrue(AdTestSupport.prefs().getBoolean("can_request_ads", false));
        // The container is sized to the banner, which loaded and was counted.
        FrameLayout container = activity.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        assertTrue(params.width > 0);
        assertTrue(params.height >= StringUtils.dpToPx(50));
        assertEquals(StringUtils.dpToPx(4), params.topMargin);
        assertEquals(StringUtils.dpToPx(8), params.bottomMargin);
        assertEquals(1, AdTestSupport.prefs().getInt("times_banner_ad", 0));
    }

    @Test
    public void oddOpenHidesTheBannerButStartsTheOtherAds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();

        assertEquals(1, AdTestSupport.prefs().getInt("app_open_times", 0));
        assertEquals(View.GONE, ((FrameLayout) activity.findViewById(R.id.adContainer)).getVisibility());
        assertEquals(0, AdTestSupport.prefs().getInt("times_banner_ad", 0));
    }

    @Test
    public void oldInstallGetsNoBanner() {
        AdTestSupport.installedDaysAgo(30);
        AdTestSupport.prefs().edit().putInt("app_open_times", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();

        assertEquals(0, AdLimits.bannerLimit);
        assertEquals(1, AdLimits.interstitialLimit);
        assertEquals(1, AdLimits.loadLimit);
        assertEquals(View.GONE, ((FrameLayout) activity.findViewById(R.id.adContainer)).getVisibility());
        assertFalse(AdTestSupport.prefs().contains("times_banner_ad"));
    }
}
