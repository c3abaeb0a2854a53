package com.evbelor.zfpdemo.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evbelor.zfpdemo.Tabs.InfoTab;
import com.evbelor.zfpdemo.Tabs.ReceiptTab;

/**
 * Pages of the ZFP demo: the receipt tab first; the status, info and reports headers show the info tab
 * (device serial number, GS info, diagnostics, library versions), the only other tab of the demo.
 */
public class mainPagerAdapter extends FragmentStatePagerAdapter {
    public final int mNumOfTabs;

    public mainPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ReceiptTab();
        }
        return new InfoTab();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
