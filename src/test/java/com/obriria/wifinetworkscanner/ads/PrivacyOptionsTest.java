package com.obriria.wifinetworkscanner.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The privacy options menu item, which asks for the consent form again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyOptionsTest {

    @Before
    public void setUp() {
        AdTestSupport.setUp();
    }

    @Test
    public void privacyOptionsWithoutAFormSayItIsNotAvailable() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdTestSupport.awaitAds();
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        String expected = activity.getString(R.string.form_not_available);
        TestSupport.await("toast", 5_000, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
