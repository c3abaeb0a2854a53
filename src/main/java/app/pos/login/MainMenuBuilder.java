/*
 * Builds the main POS menu as a list of MenuInfo entries, some of them filtered by per-item
 * preference flags. buildMenus asks PosSettings whether the user is not a manager. In that case
 * seven entries go through addMenuItem's preference check, while settings and common are always
 * added. Each entry's flag is read from prefs under the entry's name.
 */
package app.pos.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;
import com.priratix.pos.bean.MenuInfo;

import app.pos.config.PosSettings;

import java.util.ArrayList;
import java.util.List;

public class MainMenuBuilder {

    public Activity activity;
    /**
     * Holds the per-menu visibility flags and must be set, through the two-argument constructor,
     * before any call that checks authority.
     */
    public SharePreferenceUtils prefs;

    public MainMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public void addMenu(List<MenuInfo> menus, String name, int resId, String title) {
        addMenuItem(menus, name, resId, title, true);
    }

    public void addMenuItem(List<MenuInfo> menus, String name, int resId, String title, boolean hasAuth) {
        if (hasAuth) {
            // The default is true, so an item with no stored flag is added and only an explicit
            // false hides it.
            if (prefs.getBoolean(name, true)) {
                menus.add(new MenuInfo(resId, name, title));
            }
        } else {
            menus.add(new MenuInfo(resId, name, title));
        }
    }

    public MainMenuBuilder(Activity activity, SharePreferenceUtils prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    public void showWorkingToast(String name) {
        Bundle bundle = new Bundle();
        // PosAddProduct shows no toast; every other name shows the generic working message.
        switch (name) {
            case "PosAddProduct": {
                break;
            }

            default: {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.working));
                break;
            }
        }
    }

    public List<MenuInfo> buildMenus(Context context) {
        boolean hasAuth = PosSettings.getInstance().isNotManager();
        List<MenuInfo> list = new ArrayList<>();
        addMenuItem(list, "PosAddProduct", R.mipmap.menu_add, context.getString(R.string.add_product), hasAuth);
        addMenuItem(list, "PosProduct", R.mipmap.menu_label, context.getString(R.string.product_label), hasAuth);
        addMenuItem(list, "PosStock", R.mipmap.menu_stock, context.getString(R.string.stock), hasAuth);
        addMenuItem(list, "PosSale", R.mipmap.menu_sale, context.getString(R.string.sale), hasAuth);
        addMenuItem(list, "PosOrder", R.mipmap.menu_order, context.getString(R.string.order), hasAuth);
        addMenuItem(list, "PosDailyKnot", R.mipmap.menu_knot, context.getString(R.string.daily), hasAuth);
        addMenuItem(list, "PosMember", R.mipmap.menu_customer, context.getString(R.string.vip), hasAuth);
        // Settings and Common pass false, so they are added for every user and always close the
        // list in this order.
        addMenuItem(list, "PosSettings", R.mipmap.menu_settings, context.getString(R.string.settings), false);
        addMenuItem(list, "PosCommon", R.mipmap.menu_common, context.getString(R.string.common), false);
        return list;
    }
}
