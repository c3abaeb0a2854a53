/*
 * feeds a list of menu entries to a ListView-style widget, each drawn as a TextView built in code
 * that shows only the entry's name; views are recycled through a holder kept in the view tag.
 */
package app.pay.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.core.utils.DensityUtils;
import com.priratix.pos.bean.MenuInfo;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    public Context context;
    public List<MenuInfo> menus;

    public MenuAdapter(Context context, List<MenuInfo> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuInfo getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        // ids are just positions, so they do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            TextView tv = new TextView(context);
            view = tv;

            // 10dp converted to pixels for the current density, applied on all four sides.
            int padding = DensityUtils.dip2px(context, 10.0F);
            view.setPadding(padding, padding, padding, padding);

            holder = new ViewHolder();
            holder.label = (TextView) view;

            // later calls with this recycled view read the holder back from the tag instead of
            // building a new view.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MenuInfo info = getItem(i);
        holder.label.setText(info.name);

        return view;
    }

    public class ViewHolder {
        public TextView label;
    }
}
