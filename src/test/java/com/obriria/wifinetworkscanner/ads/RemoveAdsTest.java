package com.obriria.wifinetworkscanner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.consent_sdk.ConsentComponents;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.playbilling.StoreBillingClient;
import consent.ConsentInformation;

/** The purchase check at start and the remove-ads purchase, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private static final String PREMIUM = "com.obriria.wifinetworkscanner.premium";

    @Before
    public void setUp() {
        AdTestSupport.setUp();
    }

    /** Makes the stand-in store own a purchase of the premium product: a test's payment. */
    private static Purchase pay(int state, boolean acknowledged) throws JSONException {
        Purchase purchase = new Purchase("{\"productId\":\"" + PREMIUM + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"token-1\"}");
        StoreBillingClient.ownedPurchases.add(purchase);
        return purchase;
    }

    /** Runs the main looper for a while, long enough for the start-up chain's next steps. */
    private static void settle(long millis) {
        long until = System.currentTimeMillis() + millis;
        TestSupport.await("time", millis + 5_000, () -> System.currentTimeMillis() >= until);
    }

    @Test
    public void removeAdsBuysThePremiumProduct() throws JSONException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unpaid: the purchase check ran and the ads started.
        AdTestSupport.awaitAds();
        assertTrue(AdTestSupport.prefs().getBoolean("billing_finished", false));
        assertFalse(AdTestSupport.prefs().getBoolean("purchase", true));

        Purchase purchase = pay(1, false);
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        TestSupport.await("purchase", 5_000, () -> AdTestSupport.prefs().getBoolean("purchase", false));
        // The app acknowledged the purchase and let the store go.
        assertTrue(purchase.c.optBoolean("acknowledged"));
        TestSupport.await("connection end", 5_000, () -> activity.billingManager.billingClient2 == null);
    }

    @Test
    public void removeAdsWithoutPaymentBuysNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        assertTrue(activity.billingManager.billingClient2 != null);
        TestSupport.await("flow end", 5_000, () -> activity.billingManager.billingClient2 == null);
        assertFalse(AdTestSupport.prefs().getBoolean("purchase", true));
    }

    @Test
    public void pendingPurchaseIsNotOwnedAndSaysSo() throws JSONException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();
        pay(4, false);
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        String expected = activity.getString(R.string.remove_ads_pending);
        TestSupport.await("toast", 5_000, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AdTestSupport.prefs().getBoolean("purchase", true));
    }

    @Test
    public void paidAppRunsNoAds() throws JSONException {
        pay(1, true);
        AdTestSupport.prefs().edit().putInt("app_open_times", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("purchase check", 10_000, () -> AdTestSupport.prefs().getBoolean("billing_finished", false));
        assertTrue(AdTestSupport.prefs().getBoolean("purchase", false));
        settle(1_000);

        // No counters, no consent, no banner.
        assertEquals(1, AdTestSupport.prefs().getInt("app_open_times", 0));
        assertFalse(AdTestSupport.prefs().contains("can_request_ads"));
        assertFalse(((ConsentInformation) ConsentComponents.get(activity).consentInformation.get()).isUpdated());
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        assertTrue(Boolean.TRUE.equals(MainActivity.viewModel.adsAllowed.getValueOrDefault()));
    }
}
