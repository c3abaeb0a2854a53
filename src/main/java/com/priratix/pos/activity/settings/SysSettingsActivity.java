package com.priratix.pos.activity.settings;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pos.R;
import com.priratix.pos.bean.MenuInfo;

import java.util.ArrayList;
import java.util.List;

import app.member.DeviceInfoFragment;
import app.member.DrawerFragment;
import app.member.ElectronicScaleFragment;
import app.member.PrinterFragment;
import app.settings.task.CashierSettingsTask;
import app.settings.task.DeviceSettingsTask;
import app.settings.task.PaymentSettingsTask;
import app.settings.task.PrinterSettingsTask;
import app.settings.task.SettingsListAdapter;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

/**
 * System settings (menu "PosSettings", and the pay screens when no receipt printer is set): the list of settings
 * pages on the left, the chosen page on the right. Pages: sale, base, receipt print, kitchen print, label print,
 * printers, cash drawer, electronic scale and device info.
 */
public class SysSettingsActivity extends BaseTitleActivity {
    public static final String PAGE_SALE = "SaleSettings";
    public static final String PAGE_BASE = "BaseSettings";
    public static final String PAGE_CASHIER_PRINT = "CashierPrintSettings";
    public static final String PAGE_KITCHEN_PRINT = "KitchenPrintSettings";
    public static final String PAGE_LABEL_PRINT = "LabelPrintSettings";
    public static final String PAGE_PRINTER = "Printers";
    public static final String PAGE_DRAWER = "CashDrawer";
    public static final String PAGE_SCALE = "ElectronicScale";
    public static final String PAGE_DEVICE = "DeviceInfo";

    public RecyclerView menuList;
    public BaseRecyclerAdapter<MenuInfo> menuAdapter;
    public Fragment currentFragment;
    public String currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.act_sys_settings;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    public void initView() {
        super.initView();
        menuList = findViewById(R.id.rv_menu);
        menuList.setLayoutManager(new LinearLayoutManager(mActivity));
        menuAdapter = new BaseRecyclerAdapter<MenuInfo>(R.layout.item_settings_menu) {
            @Override
            public void bindItem(ViewHolder holder, MenuInfo item, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv);
                tv.setText(item.name);
                tv.setSelected(item.key.equals(currentPage));
                holder.itemView.setBackgroundResource(item.key.equals(currentPage) ? R.color.bgArea2 : android.R.color.transparent);
            }
        };
        menuAdapter.setList(buildPages());
        menuAdapter.setOnItemClickListener((parent, view, position, id) -> showPage(menuAdapter.getItem(position).key));
        menuList.setAdapter(menuAdapter);
        showPage(PAGE_SALE);
    }

    public List<MenuInfo> buildPages() {
        List<MenuInfo> pages = new ArrayList<>();
        pages.add(new MenuInfo(PAGE_SALE, getString(R.string.sale_settings)));
        pages.add(new MenuInfo(PAGE_BASE, getString(R.string.settings_base)));
        pages.add(new MenuInfo(PAGE_CASHIER_PRINT, getString(R.string.cashier_print_settings)));
        pages.add(new MenuInfo(PAGE_KITCHEN_PRINT, getString(R.string.kitchen_print_settings)));
        pages.add(new MenuInfo(PAGE_LABEL_PRINT, getString(R.string.label_print_settings)));
        pages.add(new MenuInfo(PAGE_PRINTER, getString(R.string.printer_settings)));
        pages.add(new MenuInfo(PAGE_DRAWER, getString(R.string.cash_drawer)));
        pages.add(new MenuInfo(PAGE_SCALE, getString(R.string.electronic_scale)));
        pages.add(new MenuInfo(PAGE_DEVICE, getString(R.string.device_info)));
        return pages;
    }

    /** Makes the fragment of a settings page. */
    public Fragment createPage(String page) {
        switch (page) {
            case PAGE_SALE:
                return SettingsListAdapter.create();
            case PAGE_BASE:
                return DeviceSettingsTask.create();
            case PAGE_CASHIER_PRINT:
                return PaymentSettingsTask.create();
            case PAGE_KITCHEN_PRINT:
                return CashierSettingsTask.create();
            case PAGE_LABEL_PRINT:
                return PrinterSettingsTask.create();
            case PAGE_PRINTER:
                return new PrinterFragment();
            case PAGE_DRAWER:
                return new DrawerFragment();
            case PAGE_SCALE:
                return new ElectronicScaleFragment();
            case PAGE_DEVICE:
                return new DeviceInfoFragment();
            default:
                return null;
        }
    }

    public void showPage(String page) {
        if (page.equals(currentPage)) {
            return;
        }
        Fragment fragment = createPage(page);
        if (fragment == null) {
            return;
        }
        currentPage = page;
        currentFragment = fragment;
        // the settings pages load their rows once they are visible
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        menuAdapter.notifyDataSetChanged();
    }
}
