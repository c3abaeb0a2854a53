/*
 * Settings screen that shows a two-row theme picker in a RecyclerView and seven tappable rows:
 * language, font size, volume, cache clearing, about page, patch info and log upload. initView
 * loads the app preferences and the current theme key, then builds the theme list. onResume
 * refreshes the value labels, so changes made on other screens show up when the user returns.
 * CommonActivity_ViewBinding fills the annotated fields and sends every row tap to click, which
 * opens a dialog or another screen. Most choices are written straight to the shared app
 * preferences with commit.
 */
package com.priratix.pos.activity.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.crash.CrashFile;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.lorvatia.ui.ByWebViewActivity;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.bean.MenuInfo;
import com.tencent.tinker.lib.tinker.Tinker;

import app.base.tinker.BaseBuildInfo;
import app.base.tinker.BuildConfig;
import app.ui.adapter.LanguageAdapter;
import app.kit.base.manager.AppExitManager;
import app.base.widget.list.decoration.SpaceItemDecoration;
import app.core.ui.widget.dialog.DialogHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.enums.FeedbackSound;
import app.enums.ThemeMode;
import app.config.PreferenceManager;
import app.feedback.SoundPlayer;
import app.ui.theme.ThemeChangeListener;
import app.pay.dialog.ListBottomSheet;
import app.pos.config.PosSettings;
import skin.support.SkinCompatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CommonActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_volume)
    public TextView tv_volume;
    public BaseRecyclerAdapter<MenuInfo> menuAdapter;
    public SharePreferenceUtils prefs;
    /**
     * Adapter position of the highlighted theme row; -1 means no row is selected yet. It is set
     * either while rows are bound or when a row is tapped.
     */
    public int themePosition = -1;
    /**
     * Key of the active theme, compared case-insensitively with each MenuInfo.key.
     */
    public String themeKey;

    /**
     * Static accessors that give code outside this class access to its state, for example the
     * object passed to the theme-change listener.
     */
    public static SharePreferenceUtils getPrefs(CommonActivity activity) {
        return activity.prefs;
    }

    public static void setThemePosition(CommonActivity activity, int position) {
        activity.themePosition = position;
    }

    public static BaseRecyclerAdapter<MenuInfo> getMenuAdapter(CommonActivity activity) {
        return activity.menuAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_common;
    }

    @Override
    public int getTitleId() {
        return R.string.common;
    }

    @Override
    public void initView() {
        // The preferences must be loaded before the theme list is built, because the click handler
        // writes to prefs.
        prefs = PreferenceManager.getInstance().getAppPrefs();
        themeKey = PosSettings.getInstance().getAppTheme();
        initToolbar();

        recyclerView.setAdapter(menuAdapter = new BaseRecyclerAdapter<MenuInfo>(R.layout.item_theme) {
            @Override
            public void convert(ViewHolder holder, MenuInfo bean, int position) {
                holder.setText(R.id.tv_title, bean.name);
                holder.setText(R.id.tv_total_desc, bean.desc);
                ImageView iv_check = holder.getView(R.id.iv_check);
                RelativeLayout root = holder.getView(R.id.root);
                // Binding decides the highlight. The row whose key matches themeKey claims
                // themePosition, and then only the row at that position is drawn selected.
                if (CommonActivity.this.themeKey.equalsIgnoreCase(bean.key))
                    CommonActivity.this.themePosition = position;
                root.setSelected(CommonActivity.this.themePosition == position);
                iv_check.setSelected(CommonActivity.this.themePosition == position);
            }
        });
        // The list has exactly two entries, Default at position 0 and Night at position 1, each
        // holding its key, display name and description.
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(ThemeMode.Default.getName(), getString(R.string.theme_default), getString(R.string.theme_default_desc)));
        menus.add(new MenuInfo(ThemeMode.Night.getName(), getString(R.string.theme_night), getString(R.string.theme_night_desc)));
        menuAdapter.setData(menus);
        // item点击事件监听
        menuAdapter.setOnItemClickListener((parent, v, position, id) -> {
            MenuInfo item = menuAdapter.getItem(position);
            themeKey = item.key;
            // 设置默认主题
            if (themeKey.equalsIgnoreCase(ThemeMode.Default.getName())) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
                // 设置全局的主题
                prefs.put("AppTheme", item.key).commit();
                themePosition = position;
                menuAdapter.notifyDataSetChanged();
                return;
            }

            // 设置夜间主题
            if (item.key.equalsIgnoreCase(ThemeMode.Night.getName())) {
                // The night skin loads through SkinCompatManager with a listener. The listener
                // receives this activity, the item and its position, so the selection is not
                // updated here.
                SkinCompatManager.getInstance().loadSkin(ThemeMode.Night.getName().toLowerCase(), new ThemeChangeListener(this, item, position),1);
                return;
            }

            // Any key other than Default or Night only shows a toast.
            showToast(getString(R.string.working));
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The labels are re-read on every resume, so font size or volume changed elsewhere show up
        // on return.
        updateSettingsLabels();
    }

    private void updateSettingsLabels() {
        ImageView iv_language = (ImageView) findViewById(R.id.iv_language);
        TextView tv_language = (TextView) findViewById(R.id.tv_language);
        TextView tv_fontSize = (TextView) findViewById(R.id.tv_fontSize);
        // This reassigns the bound field from the same view id, so the volume dialog's listener
        // updates the view currently on screen.
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        String locale = Constants.getLocaleStr(mActivity);
        tv_language.setText(prefs.getString("AppLocaleName", "简体中文"));
        // The flag icon is looked up by name as "lang_" plus the lower-cased locale. It is applied
        // only when a mipmap with that name exists (id > 0), so an unknown locale keeps the
        // layout's default icon.
        int resId = ResourceUtils.getMipmapId(mActivity, "lang_" + locale.toLowerCase().trim());
        if (resId > 0)
            iv_language.setImageResource(resId);
        tv_fontSize.setText(NumericFormat.formatDouble(PosSettings.getInstance().getFontScale()));
        tv_volume.setText(NumericFormat.formatDouble(PosSettings.getInstance().getAppVolume()));
        tv_version.setText("v" + AppUtils.getVersionName(mActivity));
    }

    /**
     * Butter Knife routes taps on all seven rows here through debounced listeners, and the view id
     * picks the action.
     */
    @OnClick({R.id.rl_lang, R.id.rl_fontSize, R.id.rl_clearCache, R.id.rl_about, R.id.rl_volume, R.id.rl_log, R.id.rl_patch})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_lang://语言
                showLanguageDialog();
                break;

            case R.id.rl_log://上传日志
                DialogHelper.showConfirmDialog(mActivity, "", getString(R.string.confirm_upload_log) + "？", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Asks for confirmation first, then uploads today's logs plus those of the
                        // previous 7 days.
                        uploadLogs(mActivity, 7);
                    }
                });
                break;
            case R.id.rl_fontSize://字体大小
                UIHelper.jumpActivity(mActivity, FontSizeActivity.class);
                break;
            case R.id.rl_patch:
                showPatchInfo();
                break;
            case R.id.rl_volume://音量设置
                showVolumeDialog();
                break;
            case R.id.rl_clearCache://清空缓存

                DialogHelper.showConfirmDialog(mActivity, "", getString(R.string.clear_cache) + "？", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //清空缓存的税率记录
                        OrderHelper.getInstance().clearTaxRecords();
                        showToast(getString(R.string.cleared));
                    }
                });
                break;

            case R.id.rl_about://关于
                // The web screen receives a title, a page address and a state value of 2.
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.action_about));
                bundle.putString("url", "https://vendor.example/version/pos/about.html");
                bundle.putInt("state", 2);
                UIHelper.jumpActivityWithBundle(mActivity, ByWebViewActivity.class, bundle);

                break;
        }
    }

    private void showLanguageDialog() {
        ListBottomSheet listSheet = new ListBottomSheet();
        listSheet.show(mActivity, getString(R.string.multi_language));
        RecyclerView rv = listSheet.getRecyclerView();
        LanguageAdapter adapter = new LanguageAdapter(mActivity, Constants.Languages);
        // Highlights the language saved under "AppLocale", falling back to "zh_CN".
        adapter.setLocale(prefs.getString("AppLocale", "zh_CN"));
        adapter.setOnItemClickListener((position, bean) -> {
            // Choosing a language saves the locale, closes every open activity and restarts at the
            // login screen, so all screens rebuild with the new language. The sheet is then
            // dismissed.
            Constants.setLocale(mActivity, bean.Locale, bean.Text);
            // 清除所有的Activity
            AppExitManager.getInstance().finishAllActivities();
            /// 跳转到登录页
            UIHelper.jumpActivity(mActivity, LoginActivity.class);
            // 关闭当前的BottomSheet
            listSheet.getDialog().dismiss();
        });
        // The languages are shown in a three-column grid with spacing between cells.
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv.addItemDecoration(new SpaceItemDecoration(1, 3));
        rv.setAdapter(adapter);
    }

    /**
     * Builds a plain-text report on the Tinker hot patch and shows it in a cancelable dialog.
     */
    private void showPatchInfo() {
        StringBuilder sb = new StringBuilder();

        Tinker tinker = Tinker.with(getApplicationContext());
        // Load-result values and ROM usage are read only when a patch is loaded. Otherwise only
        // the build-time constants are shown.
        if(tinker.isTinkerLoaded()) {
            sb.append(String.format("[patch is loaded] \n"));
            sb.append(String.format("[buildConfig TINKER_ID] %s \n", BuildConfig.TINKER_ID));
            sb.append(String.format("[buildConfig MESSSAGE] %s \n", BuildConfig.MESSAGE));
            sb.append(String.format("[TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().
                    getPackageConfigByName("TINKER_ID")));
            sb.append(String.format("[packageConfig patchMessage] %s \n", tinker.getTinkerLoadResultIfPresent().
                    getPackageConfigByName("patchMessage")));
            // Tinker reports its ROM usage in kilobytes, which is why the line is labeled "k".
            sb.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));
        } else {
            sb.append(String.format("[patch is not loaded] \n"));
            sb.append(String.format("[buildConfig TINKER_ID] %s \n", BuildConfig.TINKER_ID));
            sb.append(String.format("[buildConfig MESSSAGE] %s \n", BuildConfig.MESSAGE));
        }
        sb.append(String.format("[BaseBuildInfo Message] %s \n", BaseBuildInfo.MESSAGE));


        // A monospaced, left-aligned 10dp TextView keeps the report's label columns lined up.
        TextView v = new TextView(mActivity);
        v.setText(sb);
        v.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setTextColor(0xFF000000);
        v.setTypeface(Typeface.MONOSPACE);
        int padding = 16;
        v.setPadding(padding, padding, padding, padding);
        final AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
        b.setCancelable(true);
        b.setView(v);
        b.create().show();
    }
    /**
     * Shows a dialog with a 0 to 100 slider that sets the app volume and saves each change right
     * away.
     */
    private void showVolumeDialog() {
        MyDialog dialog = new MyDialog(mActivity, R.layout.dialog_common2);
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.dialog_app_volume, null);
        dialog.setCustomView(inflate);
        dialog.show(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView tv_volume = (TextView) inflate.findViewById(R.id.tv_volume);
        int volume = PosSettings.getInstance().getAppVolume();
        SeekBar seekbar = (SeekBar) inflate.findViewById(R.id.seekBar);
        seekbar.setMax(100);
        // The initial progress is set before the listener is attached, so opening the dialog does
        // not save or play anything.
        seekbar.setProgress(volume);

        // SeekBar.setMin exists only from API 26, so older devices keep the default minimum of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            seekbar.setMin(0);

        tv_volume.setText("" + volume);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every slider move is saved under "AppVolume". The value is written to both the
                // dialog label and the settings row label, and a success sound plays as a preview
                // at the new level.
                PreferenceManager.getInstance().getAppPrefs().put("AppVolume", progress).commit();
                tv_volume.setText("" + progress);
                CommonActivity.this.tv_volume.setText("" + progress);
                new SoundPlayer().play(FeedbackSound.SUCCESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Reads the log folders for today and the given number of earlier days, posts each non-empty
     * file to the server, and deletes each file the server accepts. The work runs inside the Rx
     * map step and is added to mRxManager.
     */
    private void uploadLogs(final Activity activity, final int days) {
        mRxManager.add(Observable
                .just("logs")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // A fresh ErrData is created for each run. Failed uploads replace it, and
                        // the final subscriber checks its code to choose between a success toast
                        // and an error.
                        mErrData = new ErrData();
                        String beginDate = DateUtil.getCurDateStr("yyyy-MM-dd");
                        String logFileNames = DateUtil.getCurDateStr("yyyy-MM-dd");
                        // Each earlier day is put in front of the list. With days = 2 the string
                        // becomes "dayMinus2;dayMinus1;today", so names holds days + 1 dates,
                        // oldest first.
                        for (int i = 1; i <= days; i++) {
                            String date = DateUtil.getSpecifiedDayBefore(beginDate, i, "yyyy-MM-dd");
                            logFileNames = date + ";" + logFileNames;
                        }

                        String[] names = logFileNames.split(";");
                        int shopId = PosSettings.getInstance().getPosId();
                        AppApi api = new AppApi(PosSettings.getInstance().getErpSsoHost());
                        api.setAuthToken(PosSettings.getInstance().getAccessToken());
                        CrashFile crashFile = new CrashFile();
                        for (String name : names) {
                            File[] childFiles = null;
                            // Log folders are named by the date without hyphens under
                            // Logger.getLogRoot(). A missing folder is created, which leaves it
                            // empty.
                            File dir = new File(Logger.getLogRoot(), name.replace("-", ""));

                            if (!dir.exists())
                                dir.mkdirs();
                            if (dir.isDirectory())
                                childFiles = dir.listFiles();
                            for (int i = 0; i < childFiles.length; i++) {
                                final File file = childFiles[i];
                                if (file != null && file.exists()) {
                                    String contents = crashFile.getCrashLog(file);
                                    // Crash log contents get a "crash.log" header so the server
                                    // can tell them apart from other log files.
                                    if (file.getName().contains("crash.log")) {
                                        contents = "crash.log\n\n" + contents;
                                    }

                                    if (!StringUtils.isEmpty(contents)) {
                                        api.log(shopId, contents)
                                                .subscribe(new RxSubscriber<ResData<LogData>>(activity) {
                                                    @Override
                                                    public void _onError(ErrData error) {
                                                        CommonActivity.this.mErrData = error;
                                                    }

                                                    @Override
                                                    public void _onNext(ResData<LogData> t, int i) {
                                                        // A file is deleted only when the response's error
                                                        // code is 0, so files that fail stay on disk for the
                                                        // next upload.
                                                        if (t.error.code == 0)
                                                            file.delete();
                                                    }
                                                });
                                    }
                                }
                            }
                        }

                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, getString(R.string.uploading)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(Object shops, int index) {
                        // Success is reported only if no upload recorded an error with a nonzero
                        // code. Otherwise the stored error goes through the same path as a
                        // pipeline failure.
                        if (CommonActivity.this.mErrData.code == 0)
                            ToastUtil.getInstance().showToast(activity, getString(R.string.success));
                        else
                            _onError(CommonActivity.this.mErrData);
                    }
                })
        );
    }

}
