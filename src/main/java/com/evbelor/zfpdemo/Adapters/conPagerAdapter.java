/*
 * Supplies a fragment pager with its pages and tab titles, which are kept in two parallel lists
 * that addFragment fills and the overridden getters read by position.
 */
package com.evbelor.zfpdemo.Adapters;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class conPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> mFragmentCollection = new ArrayList<>();
    public List<String> mTitleCollection = new ArrayList<>();

    public conPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Title and fragment are appended in the same call, so one position indexes the matching entry
     * in both lists.
     */
    public void addFragment(String title, Fragment fr){
        mTitleCollection.add(title);
        mFragmentCollection.add(fr);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentCollection.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list, so getPageTitle depends on the title
        // list being kept the same length through addFragment.
        return mFragmentCollection.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleCollection.get(position);
    }
}
