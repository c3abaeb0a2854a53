package com.priratix.meal.activity;

import com.lorvatia.core.utils.DateUtil;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pos.R;

import app.fragments.DailySummaryFragment;
import app.pos.config.PosSettings;

/**
 * Day summary of a restaurant store (menu "PosDailyKnot"): today's paid orders of the signed-in waiter by
 * tender, as the restaurant server sums them (RestaurantApi getDaySummary), shown by DailySummaryFragment.
 */
public class MealDailyActivity extends BaseTitleActivity {

    public DailySummaryFragment summaryFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_daily;
    }

    @Override
    public int getTitleId() {
        return R.string.ml_day_summary;
    }

    @Override
    public void applySkin() {
        setStatusBar(R.color.ml_theme_color);
    }

    @Override
    public void initView() {
        super.initView();
        int salerId = (int) PosSettings.getInstance().getUserId();
        String date = DateUtil.getCurDateStr("yyyy-MM-dd");
        summaryFragment = DailySummaryFragment.newInstance(salerId, date);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, summaryFragment).commit();
        summaryFragment.setUserVisibleHint(true);
    }
}
