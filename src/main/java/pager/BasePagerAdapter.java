/*
 * Base of the main screen's page adapter: a ViewPager2 FragmentStateAdapter whose page count is
 * the subclass's getCount().
 */
package pager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class BasePagerAdapter extends FragmentStateAdapter {

    public BasePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public abstract int getCount();

    @Override
    public int getItemCount() {
        return getCount();
    }
}
