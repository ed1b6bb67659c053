/*
 * Supplies the main screen's two pages, a MainScreen and a DeviceScreen created once per adapter
 * instance, and reports their number to BasePagerAdapter.
 */
package com.obriria.wifinetworkscanner.main;

import androidx.fragment.app.Fragment;

import fragments.DataSourceDialog;

import pager.BasePagerAdapter;

/**
 * Adapter that holds the pages of the main screen.
 */
public final class MainPagerAdapter extends BasePagerAdapter {
    // List of fragments.
    public final DataSourceDialog[] items = new DataSourceDialog[]
            {new MainActivity.MainScreen(), new MainActivity.DeviceScreen()};

    public MainPagerAdapter(MainActivity mActivity) {
        super(mActivity);
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public Fragment createFragment(int position) {
        return items[position];
    }
}
