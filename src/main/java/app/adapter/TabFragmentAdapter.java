/*
 * Supplies a view pager with fragments and tab titles kept in two parallel lists, where index i of
 * one matches index i of the other; pages are appended one at a time or the whole set is replaced.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The page count comes from this list alone, so titles must hold at least as many entries or
     * getPageTitle throws for the extra positions.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setFragments(List<Fragment> fragments1, List<String> titles1) {
        fragments.clear();
        fragments.addAll(fragments1);
        titles.clear();
        titles.addAll(titles1);
    }
}
