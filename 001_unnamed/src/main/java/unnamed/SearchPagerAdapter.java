/*
 * Serves a fixed list of search fragments to a pager, copying them into its own list at
 * construction.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import com.huawei.hidisk.common.view.adapter.FragmentPagerAdapterEx;
import com.huawei.hidisk.view.fragment.search.BaseSearchFragment;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentPagerAdapterEx {
    public ArrayList<Fragment> mFragments = new ArrayList<>();

    public SearchPagerAdapter(ArrayList<BaseSearchFragment> fragments, FragmentManager fm) {
        super(fm);
        this.mFragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 1 to size - 1, negatives included, falls back to the first
        // fragment; with an empty list that lookup throws.
        if (position > 0 && position < this.mFragments.size()) {
            return this.mFragments.get(position);
        }
        return this.mFragments.get(0);
    }

    @Override
    public int getCount() {
        return this.mFragments.size();
    }
}
