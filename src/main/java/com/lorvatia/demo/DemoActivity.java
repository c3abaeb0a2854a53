/*
 * Demo screen that ties buttons to three runtime features: a skin toggle between a night skin and
 * the default theme, Tinker hot-patch actions (apply a patch file from external storage, show load
 * status in a dialog, clean the patch, read a manifest meta-data flag), and RePlugin plugin
 * actions. initView binds every listener and ends by calling setupPluginButtons, which sets
 * pluginFileName before any plugin click can use it. Installing a plugin copies the APK out of
 * assets into the app's private files directory, installs it from there and keeps the result in
 * pluginInfo. Opening the plugin launches an activity by plugin name and class name.
 */
package com.lorvatia.demo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.core.build.AppState;
import app.core.build.BaseBuildInfo;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.PackageUtil;
import com.priratix.pos.R;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import skin.support.SkinCompatManager;
import skin.support.annotation.Skinable;
import skin.support.widget.SkinCompatSupportable;

@Skinable
@Deprecated
public class DemoActivity extends BaseActivity implements SkinCompatSupportable {


    /**
     * Tracks which skin is active; it starts false, so the first tap on the change button loads
     * the night skin and each later tap flips it back and forth.
     */
    public boolean nightMode;


    /**
     * Sets the plugin file name and binds the four plugin buttons. It must run before any of those
     * clicks, since installExternalPlugin builds both the asset path and the saved file path from
     * pluginFileName.
     */
    private void setupPluginButtons() {
        // Replaces the field's initial value, so installs read external/demo-plugin.apk from
        // assets.
        pluginFileName = "demo-plugin.apk";
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("加载插件");
                installExternalPlugin();
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("打开插件");
                // Any exception while creating or starting the plugin intent is shown as a toast
                // with its message rather than thrown out of the click handler.
                try {
                    /**
                     * 启动插件Activity中的内容
                     */
                    Intent intent = RePlugin.createIntent("demo_plugin", "com.lorvatia.mealplugin.MainActivity");
                    RePlugin.startActivity(mActivity, intent);

                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        });
        // The third and fourth buttons only show a toast; neither reads pluginInfo.
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("插件版本");
            }
        });
        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("测试");
            }
        });
    }

    /**
     * Left empty, so a skin change applies no extra styling here beyond what the skin library does
     * itself.
     */
    @Override
    public void applySkin() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.test_demo;
    }


    @Override
    public void initView() {
        // Shows the version name with a leading v, e.g. a version name of 1.2.0 is shown as
        // v1.2.0.
        PackageUtil packageUtil = new PackageUtil();
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText("v" + packageUtil.getVersionName(mActivity));

        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the new value decides the action: loadSkin when
                // now in night mode, restoreDefaultTheme when going back.
                nightMode = !nightMode;
                if (nightMode) {
                    SkinCompatManager.getInstance().loadSkin("demo_night.skin", 0);
                } else {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
            }
        });
        // The fonts and kotlin buttons get empty listeners, so tapping them does nothing.
        findViewById(R.id.fonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.kotlin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The patch path is fixed at the root of external storage and computed once during setup;
        // the file has to be placed there before the load button is tapped.
        final String patchPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/demo_patch_signed_7zip.apk";
        findViewById(R.id.btn_load_patch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the patch file to Tinker with the application context rather than this
                // activity; no result is reported here, so the show-status button is the way to
                // check it.
                TinkerInstaller.onReceiveUpgradePatch(DemoActivity.this.getApplicationContext(), patchPath);
            }
        });


        findViewById(R.id.btn_show_patch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPatchStatus();
            }
        });

        findViewById(R.id.btn_clean_patch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the installed patch through Tinker, using the application context as the
                // other patch actions do.
                Tinker.with(getApplicationContext()).cleanPatch();
            }
        });

        findViewById(R.id.btn_test_patch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the isRelease manifest meta-data flag, defaulting to false, and shows it
                // in a toast.
                boolean isRelease = getMetaBoolean(mActivity, "isRelease", false);
                Toast.makeText(mActivity, "热修复11！！！-" + isRelease, Toast.LENGTH_SHORT).show();
            }
        });

        setupPluginButtons();
    }

    /**
     * Looks up this app's own ApplicationInfo with GET_META_DATA and reads key as a boolean;
     * defaultValue comes back when the key is absent or when the lookup throws
     * NameNotFoundException, which is only logged.
     */
    public boolean getMetaBoolean(Context context, String key, boolean defaultValue) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getBoolean(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Same lookup as getMetaBoolean but reads a string; Bundle.getString with a default gives
     * defaultValue when the key is missing.
     */
    public String getMetaString(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Builds a multi-line report of patch state and shows it in a cancelable dialog. Both branches
     * print the build-config ids and message; only when a patch is loaded are TINKER_ID and
     * patchMessage read from the loaded patch's package config, together with the ROM space,
     * otherwise TINKER_ID is read from the manifest.
     */
    private void showPatchStatus() {
        StringBuilder stringBuilder = new StringBuilder();

        Tinker tinker = Tinker.with(getApplicationContext());
        if (tinker.isTinkerLoaded()) {
            stringBuilder.append(String.format("[patch is loaded] \n"));
            stringBuilder.append(String.format("[buildConfig TINKER_ID] %s \n", AppState.tinkerId));
            stringBuilder.append(String.format("[buildConfig BASE_TINKER_ID] %s \n", BaseBuildInfo.baseTinkerId));
            stringBuilder.append(String.format("[buildConfig MESSSAGE] %s \n", AppState.message));
            stringBuilder.append(String.format("[TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
            stringBuilder.append(String.format("[packageConfig patchMessage] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchMessage")));
            stringBuilder.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));
        } else {
            stringBuilder.append(String.format("[patch is not loaded] \n"));
            stringBuilder.append(String.format("[buildConfig TINKER_ID] %s \n", AppState.tinkerId));
            stringBuilder.append(String.format("[buildConfig BASE_TINKER_ID] %s \n", BaseBuildInfo.baseTinkerId));
            stringBuilder.append(String.format("[buildConfig MESSSAGE] %s \n", AppState.message));
            stringBuilder.append(String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(getApplicationContext())));
        }
        // Appended after the branch, so it appears whether or not a patch is loaded.
        stringBuilder.append(String.format("[BaseBuildInfo Message] %s \n", BaseBuildInfo.message));

        // The report is shown in a monospace black TextView with 10dp text, used as the dialog's
        // whole content.
        final TextView v = new TextView(mActivity);
        v.setText(stringBuilder);
        v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setTextColor(0xFF000000);
        v.setTypeface(Typeface.MONOSPACE);
        // setPadding takes raw pixels, so this padding is 16px, not 16dp.
        v.setPadding(16, 16, 16, 16);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        builder.setView(v);
        builder.create().show();
    }

    /**
     * Result of the last installExternalPlugin call; null after a failed install.
     */
    public PluginInfo pluginInfo;
    /**
     * Used both as the asset name under external/ and as the file name in the files directory.
     */
    public String pluginFileName = "plugin1.apk";

    /**
     * Deletes any earlier copy first so the exists check after copying reflects only this copy;
     * that check decides whether RePlugin.install runs at all. Example: with demo-plugin.apk,
     * assets external/demo-plugin.apk is copied to the files directory as demo-plugin.apk and
     * installed from that full path.
     */
    private void installExternalPlugin() {
        String assetsPath = "external" + File.separator + pluginFileName;
        // This path matches where copyAssetToFiles writes, because openFileOutput places the named
        // file in getFilesDir().
        String saveFilePath = getFilesDir().getAbsolutePath() + File.separator + pluginFileName;
        File fileP1i = new File(saveFilePath);
        if (fileP1i.exists()) {
            FileUtils.deleteQuietly(fileP1i);
        }
        copyAssetToFiles(assetsPath, pluginFileName);
        PluginInfo info = null;
        if (fileP1i.exists()) {
            info = RePlugin.install(saveFilePath);
        }
        // Stored even when null, so a failed install clears the previous result.
        pluginInfo = info;
        if (info != null) {
            showToast("加载成功-插件v" + info.getVersion());
        } else {
            Toast.makeText(mActivity, "install external plugin failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 拷贝assets里的插件到主程序的私有目录
     */
    private void copyAssetToFiles(String assertFileName, String pluginFileName) {
        // Streams the asset into a private file in 1 KB chunks; errors are only logged, so the
        // caller checks whether the file exists to learn whether the copy worked.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getAssets().open(assertFileName);
            // MODE_PRIVATE replaces any existing file of the same name rather than appending to
            // it.
            fos = openFileOutput(pluginFileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; only the first length bytes are written, since the
            // last read may fill the buffer only partly.
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
