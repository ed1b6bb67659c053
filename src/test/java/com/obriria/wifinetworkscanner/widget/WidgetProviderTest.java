package com.obriria.wifinetworkscanner.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.backup.MultiTask;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
        widgets = shadowOf(AppWidgetManager.getInstance(TestSupport.app()));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNetworkAndRefreshesWhenAScanEnds() {
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_network);
        View widget = widgets.getViewFor(id);
        TestSupport.await("widget filled", 10_000, () -> text(widget, R.id.widgetCount).equals("0 devices"));
        assertEquals("TestNet", text(widget, R.id.widgetSsid));

        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await("scan end", 180_000, () -> MainActivity.scanState.scanFinished.getValueOrDefault().equals(Boolean.TRUE));
        int saved = (Integer) new MultiTask(TestSupport.app(), WidgetProvider.KIND_DEVICE_COUNT, "TestNet").call();
        assertTrue("saved " + saved, saved >= 200);
        View updated = widgets.getViewFor(id);
        TestSupport.await("widget refresh", 10_000, () -> text(updated, R.id.widgetCount).equals(saved + " devices"));
        assertEquals("TestNet", text(updated, R.id.widgetSsid));
    }
}
