/*
 * Supplies the main screen's two pages, a MainScreen and a DeviceScreen created once per adapter
 * instance, and reports their number to ViewPager2.
 */
package com.obriria.wifinetworkscanner.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Adapter that holds the pages of the main screen.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    // List of fragments.
    public final Fragment[] items = new Fragment[]
            {new MainActivity.MainScreen(), new MainActivity.DeviceScreen()};

    public MainPagerAdapter(MainActivity mActivity) {
        super(mActivity);
    }

    @Override
    public final int getItemCount() {
        return items.length;
    }

    @Override
    public Fragment createFragment(int position) {
        return items[position];
    }
}
