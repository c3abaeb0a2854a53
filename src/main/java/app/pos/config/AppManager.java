/*
 * Runs app-level chores: downloading update APKs and hot patches in the background, mapping the
 * theme setting to colour and keyboard resources, launching APK installation, and keeping printer
 * id lists. A download goes through DownloadTask, which streams the url to a file in
 * doInBackground; onPostExecute then either broadcasts "TinkerPatch" and stores "TinkerId", or
 * stores "LastApkCode" and broadcasts "action.DOWN_APK_COMPLETE". downloadUpdate reads
 * "LastApkCode" to skip a version already fetched, so that key links a finished download to later
 * calls. setContext must run before an APK download finishes, because the completion broadcast
 * goes through the static context.
 */
package app.pos.config;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.lorvatia.tinker.SampleApplication;
import com.brivofen.printer.PrinterSDK;
import com.priratix.pos.R;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.device.printer.PrinterDevice;
import app.enums.ThemeMode;
import app.config.PreferenceManager;
import app.print.receipt.PrintItem;
import app.print.receipt.PrinterSender;
import app.print.receipt.ReceiptPrinter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppManager {
    /**
     * Shared by every instance; written by setContext and read through getContext when an APK
     * download completes.
     */
    public static Context context;
    /**
     * Only downloadUpdate assigns this, so a later update can cancel an earlier update task of the
     * same instance; patch tasks are not tracked here.
     */
    public DownloadTask downloadTask;
    public SharePreferenceUtils prefs;

    /**
     * Fields are filled in doInBackground on the worker thread and read in onPostExecute on the
     * main thread after the download ends.
     */
    public class DownloadTask extends AsyncTask<Object, Integer, File> {
        public int versionCode;
        public String updateType;
        public UpdateEntity entity;

        public DownloadTask() {
        }

        @Override
        public void onPostExecute(File result) {
            super.onPostExecute(result);
            // A null result means doInBackground caught an IOException, so nothing is recorded or
            // broadcast.
            if (result != null && result.exists()) {
                // The type is matched case-insensitively; downloadUpdate passes an empty string,
                // which falls through to the APK branch.
                if (!StringUtils.isEmpty(this.updateType) && this.updateType.equalsIgnoreCase("patch")) {
                    Intent intent = new Intent("TinkerPatch");
                    intent.putExtra("path", result.getAbsolutePath());
                    SampleApplication.getApp().sendBroadcast(intent);
                    // Storing the patch id lets later code know which patch was delivered.
                    AppManager.this.prefs.put("TinkerId", this.versionCode).commit();
                } else {
                    if (this.entity != null) {
                        // The entity is saved as JSON next to the version code, so the details of
                        // the last fetched APK can be rebuilt later.
                        AppManager.this.prefs.put("LastApkInfo", Json2Bean.toJsonFromBean(this.entity));
                    }
                    AppManager.this.prefs.put("LastApkCode", this.versionCode).commit();
                    AppManager.getContext().sendBroadcast(new Intent("action.DOWN_APK_COMPLETE"));
                }
            }
        }

        /**
         * Arguments: target path, url, version code, update type, and optionally the UpdateEntity.
         */
        @Override
        public File doInBackground(Object... objects) {
            String msg = "" + objects[2] + "===" + objects[1];
            try {
                // Callers send five arguments, so the fifth is the UpdateEntity; with only four,
                // entity stays as it was.
                if (objects.length == 5) {
                    this.entity = (UpdateEntity) objects[4];
                }
                this.updateType = (String) objects[3];
                // The version arrives as a decimal string such as "42"; both callers build it with
                // "" + an int.
                this.versionCode = Integer.parseInt((String) objects[2]);
                File downloadFile = new File((String) objects[0]);
                // Missing parent folders and the file are created first; an existing file is
                // truncated when the output stream opens it.
                if (!downloadFile.exists()) {
                    if (!downloadFile.getParentFile().exists()) {
                        downloadFile.getParentFile().mkdirs();
                    }
                    downloadFile.createNewFile();
                }
                byte[] data = new byte[2048];
                URL url = new URL((String) objects[1]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect step has a 10 second limit; reading the body has none set here.
                conn.setConnectTimeout(10000);
                conn.connect();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(conn.getInputStream());
                FileOutputStream fileOutputStream = new FileOutputStream(downloadFile.getAbsoluteFile());

                int loadSize;
                long loadTotal = 0, fileSize;

                // The server's Content-Length is the base for progress.
                fileSize = conn.getContentLength();

                while ((loadSize = bufferedInputStream.read(data)) != -1) {
                    loadTotal += loadSize;
                    fileOutputStream.write(data, 0, loadSize);
                    // Progress is a percentage of bytes so far: 1024 of 4096 bytes gives 100 *
                    // 1024 / 4096 = 25.
                    publishProgress(Integer.valueOf((int) (100L * loadTotal / fileSize)));
                }


                fileOutputStream.close();
                bufferedInputStream.close();
                conn.disconnect();
                return downloadFile;
            } catch (IOException e) {
                e.getMessage();
                return null;
            }
        }
    }

    public AppManager(SharePreferenceUtils prefs) {
        this.prefs = prefs;
    }

    public static Context getContext() {
        return context;
    }

    public static AppManager getInstance() {
        // Each call builds a new manager, so a downloadTask started on one instance is not visible
        // to another.
        return new AppManager(PreferenceManager.getInstance().getAppPrefs());
    }

    public String getDownloadFile(String fileName) {
        // The file goes into a "Downloads" folder under external storage; for
        // "pos_patch_signed.apk" the result is that folder's path plus "/pos_patch_signed.apk".
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloads");
        file.mkdirs();
        return file.getAbsolutePath() + "/" + fileName;
    }

    public void setContext(Context context) {
        AppManager.context = context;
    }

    public int getTextColor() {
        int ret = getColorResource("textColor");
        return ret;
    }

    /**
     * Night theme with "textColor" gives white_color, any other theme gives text_color;
     * "statusColor" gives black or colorPrimary; any other type gives black.
     */
    public int getColorResource(String type) {
        String app_theme = PosSettings.getInstance().getAppTheme();
        if (type.equalsIgnoreCase("textColor")) {
            return app_theme.equalsIgnoreCase(ThemeMode.Night.getName()) ? R.color.white_color : R.color.text_color;
        }
        if (type.equalsIgnoreCase("statusColor")) {
            return app_theme.equalsIgnoreCase(ThemeMode.Night.getName()) ? R.color.black : R.color.colorPrimary;
        }
        return R.color.black;
    }

    public void downloadUpdate(UpdateEntity entity, String url) {
        // Defaults to 0 when nothing has been downloaded, so any non-zero version code passes the
        // check.
        int lastApkVersion = this.prefs.getInt("LastApkCode", 0);
        if (lastApkVersion == entity.versionCode) {
            return;
        }
        // The fixed name means each update download overwrites the previous APK file.
        String savePath = getDownloadFile("pos2.0_auto.apk");

        if (this.downloadTask != null) {
            // An earlier update still running on this instance is cancelled before a new one
            // starts.
            this.downloadTask.cancel(true);
        }
        this.downloadTask = new DownloadTask();
        // The empty update type sends the finished file down the APK branch of onPostExecute.
        this.downloadTask.execute(new Object[]{savePath, url, "" + entity.versionCode, "", entity});
    }

    /**
     * Night theme switches text colour, key background and the keyboard's own background; key text
     * size is 20 in both themes.
     */
    public MyKeyBoardView applyKeyBoardTheme(MyKeyBoardView keyView) {
        String app_theme = PosSettings.getInstance().getAppTheme();
        int txt_color_res = R.color.black;
        int key_bg_res = R.drawable.keyboard_bg;
        int bg_res = R.color.lineColor;
        if (app_theme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            txt_color_res = R.color.white_color;
            key_bg_res = R.drawable.keyboard_bg_night;
            bg_res = R.color.lineColor_dark;
        }
        keyView.setKeyTextStyle(20, txt_color_res);
        keyView.setKeyBackground(key_bg_res);
        keyView.setBackgroundResource(bg_res);
        return keyView;
    }

    public void downloadPatch(UpdateEntity entity) {
        String patchFile = getDownloadFile("pos_patch_signed.apk");
        // The patch url and tinkerId take the url and version slots; "patch" routes the result to
        // the TinkerPatch broadcast.
        new DownloadTask().execute(new Object[]{patchFile, entity.patch, "" + entity.tinkerId, "patch", entity});
    }

    public void installApk(Context context, String file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 on, the file is shared as a content URI from the FileProvider whose
        // authority is the package name plus ".fileProvider", with read and write grants.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(file));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public int getStatusColor() {
        int ret = getColorResource("statusColor");
        return ret;
    }

    /**
     * Same night switch as applyKeyBoardTheme, but only for keys; the keyboard background is left
     * unchanged.
     */
    public MyKeyBoardView applyKeyBackground(MyKeyBoardView keyView) {
        String app_theme = PosSettings.getInstance().getAppTheme();
        int txt_color_res = R.color.black;
        int key_bg_res = R.drawable.theme_key_bg;
        if (app_theme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            txt_color_res = R.color.white_color;
            key_bg_res = R.drawable.theme_key_bg_night;
        }
        keyView.setKeyTextStyle(20, txt_color_res);
        keyView.setKeyBackground(key_bg_res);
        return keyView;
    }

    /**
     * Sends an empty receipt to the first configured cash printer.
     */
    private void printSelectedDevice() {
        // Any exception, such as a non-numeric id or an index outside the device array, is
        // swallowed and nothing prints.
        try {
            // Cash printers are stored as device-array indexes in string form; only the first
            // picks the device to connect, but the whole list goes to PrinterSender.
            List<String> targetStr = PosSettings.getInstance().getCashPrinters();
            PrinterDevice device = null;
            if (targetStr.size() > 0) {
                device = PrinterDevice.getDevices()[Integer.parseInt(targetStr.get(0))];
            }
            if (device != null) {
                device.connect();
                SharePreferenceUtils sp = PreferenceManager.getInstance().getAppPrefs();
                String encoding = PosSettings.getInstance().getPrintCharset();
                // Unset settings default to 80 characters per line and no indent.
                int maxChars = sp.getInt("app_print_pager", 80);
                int baseIndent = sp.getInt("app_print_area", 0);
                ArrayList<PrintItem> list = new ArrayList<>();
                // The item list is empty, so the receipt carries no items.
                ReceiptPrinter receipt = new ReceiptPrinter(list);
                PrinterSender printerSender = new PrinterSender(TinkerApplication.getInstance(), targetStr);
                printerSender.setShowSentToast(false);
                receipt.printReceiptFull(printerSender, encoding, maxChars, baseIndent, false, false);
            }
        } catch (Exception e) {
        }
    }

    public void initPrinter(Context context) {
        try {
            PrinterDevice.init(context);
            // Each device the SDK reports has its index marked available in PrinterDevice;
            // exceptions are swallowed.
            new PrinterSDK(context).getDeviceList(context, new PrinterSDK.DeviceCallback() {
                @Override
                public void onDevice(PrinterDevice d, int index) {
                    PrinterDevice.markAvailable(index);
                }
            });
        } catch (Exception e) {
        }
    }

    public List<String> getDevicesByType(String type, List<UsbDevice> usbDevices) {
        // Returns the id list stored under the given type key.
        List<String> deviceIDS = PosSettings.getInstance().getStringList(type);
        return deviceIDS;
    }

    /**
     * Keeps bluetooth, wifi and serial printers; USB printers only when attached (each USB device once).
     */
    public List<String> filterAvailableDevices(List<String> devices, List<UsbDevice> usbDevices) {
        List<String> tmpList = new ArrayList<>();
        Set<String> dList = new HashSet<>();
        for (int i = 0; i < devices.size(); i++) {
            // Each entry is a string index into PrinterDevice.getDevices; entries with no device
            // there are dropped.
            int index = Integer.parseInt(devices.get(i));
            PrinterDevice device = PrinterDevice.getDevices()[index];
            if (device != null) {
                String type = device.getConnectType().toString();
                if (type.equalsIgnoreCase(PrinterDevice.ConnectType.BLUETOOTH.toString())) {
                    tmpList.add("" + index);
                } else if (type.equalsIgnoreCase(PrinterDevice.ConnectType.WIFI.toString())) {
                    tmpList.add("" + index);
                } else if (type.equalsIgnoreCase(PrinterDevice.ConnectType.SERIAL_PORT.toString())) {
                    tmpList.add("" + index);
                } else if (type.equalsIgnoreCase(PrinterDevice.ConnectType.USB.toString()) && device.getUsbDevice() != null) {
                    String deviceName = device.getUsbDevice().getDeviceName();
                    for (int n = 0; n < usbDevices.size(); n++) {
                        if (!dList.contains(deviceName)) {
                            if (deviceName.equalsIgnoreCase(usbDevices.get(n).getDeviceName())) {
                                tmpList.add("" + index);
                                dList.add(deviceName);
                            }
                        }
                    }
                }
            }
        }
        return tmpList;
    }

    /**
     * Adds the id to, or removes it from, the JSON id list stored under the given key.
     */
    public void toggleIdInList(String key, int deviceId, boolean remove) {
        SharePreferenceUtils sp = PreferenceManager.getInstance().getAppPrefs();
        // The list is stored as a JSON array of strings; an empty or missing value starts from an
        // empty list.
        String device_ids = sp.getString(key, "");
        List<String> tmpList = new ArrayList<>();
        if (!StringUtils.isEmpty(device_ids)) {
            tmpList = Json2Bean.getList(device_ids, String.class);
        }
        int index = 0;
        boolean flag = false;
        for (int i = 0; i < tmpList.size(); i++) {
            // Ids are compared as strings, and only the first match is used.
            if (tmpList.get(i).equalsIgnoreCase("" + deviceId)) {
                flag = true;
                index = i;
                break;
            }
        }
        // With ["3","5"], removing 5 saves ["3"]; adding 5 leaves the list unchanged because it is
        // already present, and adding 7 saves ["3","5","7"].
        if (remove) {
            if (flag) {
                tmpList.remove(index);
                sp.put(key, Json2Bean.toJsonFromBean(tmpList));
            }
        } else if (!flag) {
            tmpList.add("" + deviceId);
            sp.put(key, Json2Bean.toJsonFromBean(tmpList));
        }
        // Commit runs even when the list did not change.
        sp.commit();
    }
}
