/*
 * Runs the ordering screen: a sale fragment with the current items, a goods fragment, and an
 * optional customer presentation on a second display. initView saves the append flag, registers
 * the add-sale receiver, wires the sale fragment's callbacks, adds the goods fragment and opens
 * the presentation in the mode from PosSettings. Each change to the sale items passes through
 * forwardSaleItems, which trims the list before it updates the presentation. onDestroy unregisters
 * the receiver, shows the banner on the presentation and then dismisses it.
 */
package com.priratix.meal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.SaleItem;
import com.priratix.meal.fragment.GoodsFragment;
import com.priratix.meal.fragment.SaleFragment;
import com.priratix.pos.R;
import com.priratix.pos.bean.SaleStat;

import app.core.ui.widget.dialog.DialogHelper;
import app.config.PreferenceManager;
import app.core.pos.display.DisplayType;
import app.pos.config.PosSettings;
import app.pos.frontlist.BannerPresentation;
import app.pos.frontlist.BasePresentation;
import app.pos.frontlist.FrontGridPresentation;
import app.pos.frontlist.FrontListScreen;

import java.util.ArrayList;
import java.util.List;

public class MealActivity extends BaseTitleActivity {
    /**
     * Used by the add-sale receiver and the confirm callback; set to null in onDestroy.
     */
    public SaleFragment saleFragment;
    public GoodsFragment goodsFragment;

    public int displayType;
    /**
     * Receives item updates from forwardSaleItems; stays null with one display or with a mode that
     * matches no type.
     */
    public BasePresentation presentation;
    public final int displayMode = 1;

    @Override
    public void applySkin() {
        setStatusBar(R.color.ml_theme_color);
    }

    /**
     * Same display choice as in HomeActivity: the last display, and only when at least two exist.
     */
    public void setupPresentation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
            final Display[] presentationDisplays =
                    dm.getDisplays();
            if (presentationDisplays.length > 1) {
                Display presentationDisplay =
                        presentationDisplays[presentationDisplays.length-1];
                // Create the Presentation for the chosen display type.
                if(displayType == DisplayType.Grid.getValue())
                    presentation = new FrontGridPresentation(this, presentationDisplay);
                else if(displayType == DisplayType.List.getValue())
                    presentation = new FrontListScreen(this, presentationDisplay);
                else if(displayType == DisplayType.Banner.getValue())
                    presentation = new BannerPresentation(this, presentationDisplay);
                // A front screen mode from settings that matches none of the three types ends
                // setup here.
                if (presentation == null) return;
                // Open the Presentation on the secondary display.
                Window window = presentation.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                // From API 23 on, the presentation is shown only after drawing over other apps is
                // granted.
                if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
                    presentation.show();
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        boolean forAdd = false;
        Intent intent = getIntent();
        if (intent!=null){
            forAdd = intent.getBooleanExtra("append", false);
        }
        // The append extra, false by default, is written under DR_addGoods on every launch, so a
        // value from an earlier launch is overwritten.
        PreferenceManager.getInstance().getSalePrefs().put("DR_addGoods", forAdd).commit();

        IntentFilter saleFilter = new IntentFilter("action.DR_ADD_SALE");
        // The receiver is registered before saleFragment is assigned, which is why onReceive
        // checks that field for null.
        registerReceiver(saleReceiver, saleFilter);

        saleFragment = new SaleFragment();
        saleFragment.setListener(new SaleFragment.FragmentListener() {
            @Override
            public void onBack() {
                terminate(null);
            }

            @Override
            public void onClosed() {
                // Closing asks for confirmation first with an empty title; only confirming shows
                // the success toast and reloads the sale list.
                DialogHelper.showConfirm(mActivity,
                        "",
                        getString(R.string.confirm_cancel)+ "？"
                        , new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showToast(getString(R.string.success));
                        saleFragment.onRefresh();
                    }
                });
            }

            @Override
            public void onItemsChanged(List<SaleItem> items, SaleStat saleStat) {
                // Every change to the items is mirrored to the customer display.
                forwardSaleItems(items, saleStat);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sale, saleFragment).commit();


        goodsFragment = new GoodsFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame, goodsFragment)
                .commit();
        // The fragment is marked visible right away because the commit above runs later.
        goodsFragment.setUserVisibleHint(true);

        // Unlike HomeActivity, the mode comes from settings, so it may match none of the
        // presentation types.
        displayType = PosSettings.getInstance().getFrontScreenMode();
        setupPresentation();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public BroadcastReceiver saleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the add-sale action reloads the sale list.
            if (intent.getAction().equalsIgnoreCase("action.DR_ADD_SALE")) {
                if(saleFragment != null)
                    saleFragment.onRefresh();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Nulling the field makes a repeat call skip unregistering.
        if (saleReceiver != null){
            unregisterReceiver(saleReceiver);
            saleReceiver = null;
        }
        if (presentation != null) {
            // showBanner runs while the presentation is still open, and dismiss comes after it.
            presentation.showBanner();
            presentation.dismiss();
            presentation = null;
        }
        saleFragment = null;
        goodsFragment = null;
        super.onDestroy();
    }

    /**
     * Limits the item list for the customer display, then pushes it to the presentation if one
     * exists.
     */
    private void forwardSaleItems(List<SaleItem> items, SaleStat saleStat) {

        PosSettings.getInstance().getDrTable();
        List<SaleItem> newItems = new ArrayList<>();

        //限制收款机实时商品列表数量
        if (items.size() > 12){
            for (int i = 0; i < items.size(); i++) {
                newItems.add(items.get(i));
                if (i > 12){
                    break;
                }
            }
            items = newItems;
        }

        // Without a presentation the items go nowhere; the sale screen itself is unaffected.
        if (presentation != null)
            presentation.updateItems(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_meal;
    }
}
