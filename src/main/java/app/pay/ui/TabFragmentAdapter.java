/*
 * pager adapter over a fixed fragment list that holds a single TestFragment, so the pager shows
 * one page.
 */
package app.pay.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.demo.TestFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    public List<BaseFragment> fragments = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);

        // the list was just created, so clear leaves it empty before the one page is added.
        fragments.clear();
        fragments.add(new TestFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
