/*
 * Waits for a skin load started from a theme menu entry. On success it saves the entry's key as
 * the app theme, records the chosen position and redraws the menu. Start and failure do nothing,
 * so a failed load leaves the preference and selection unchanged.
 */
package app.ui.theme;

import com.priratix.pos.activity.app.CommonActivity;
import com.priratix.pos.bean.MenuInfo;

import skin.support.SkinCompatManager;

public class ThemeChangeListener implements SkinCompatManager.SkinLoaderListener {
    public final CommonActivity activity;
    public final MenuInfo info;
    public final int position;

    public ThemeChangeListener(CommonActivity activity, MenuInfo info, int position) {
        this.activity = activity;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        // Saves the preference only after the skin has loaded, so the stored theme matches the one
        // shown.
        CommonActivity.getPrefs(this.activity).put("AppTheme", this.info.key).commit();
        CommonActivity.setThemePosition(this.activity, this.position);
        CommonActivity.getMenuAdapter(this.activity).notifyDataSetChanged();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailed(String msg) {
    }
}
