/*
 * The app's start screen: a toolbar over a ViewPager2 with two pages, the devices of the current
 * Wi-Fi network (MainScreen) and the saved networks (DeviceScreen).
 */
package com.obriria.wifinetworkscanner.main;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.obriria.wifinetworkscanner.R;

import app.host.HostActivity;
import fragments.DataSourceDialog;

public class MainActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(this));
    }

    /** First page: the devices of the current network. */
    public static class MainScreen extends DataSourceDialog {
    }

    /** Second page: the saved networks. */
    public static class DeviceScreen extends DataSourceDialog {
    }
}
