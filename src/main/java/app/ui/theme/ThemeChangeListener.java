package app.ui.theme;

import com.priratix.pos.activity.app.CommonActivity;
import com.priratix.pos.bean.MenuInfo;

import widget.dialog.ConfirmDialog;

public class ThemeChangeListener implements ConfirmDialog.Callback {
    public final CommonActivity activity;
    public final MenuInfo info;
    public final int position;

    public ThemeChangeListener(CommonActivity activity, MenuInfo info, int position) {
        this.activity = activity;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        CommonActivity.getPrefs(this.activity).put("AppTheme", this.info.key).commit();
        CommonActivity.setThemePosition(this.activity, this.position);
        CommonActivity.getMenuAdapter(this.activity).notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel(String msg) {
    }
}
