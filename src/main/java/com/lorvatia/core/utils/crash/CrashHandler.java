/*
 * Catches uncaught exceptions on the main thread and on all other threads and turns each into a
 * report of app and device details plus the stack trace. It appends that report to the day's
 * crash.log, then either opens DefaultErrorActivity with it or uploads it. The main thread is
 * covered by a runnable that reruns Looper.loop inside a try, and the other threads by registering
 * as the default handler. One shared StringBuilder is rebuilt for each crash and filled in a fixed
 * order, and the preference key CRASH marks a report the server has not yet accepted.
 */
package com.lorvatia.core.utils.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.LogUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UTCUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final static String SP_CRASH = "CRASH";
    public final static String SP_BUG = "BUG";

    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    /**
     * Report for the crash being handled; collectDeviceInfo replaces it on each crash, so it must
     * run before anything appends.
     */
    public StringBuilder bugInfomation;
    //程序的Context对象
    public Context mContext;
    /**
     * Outcome of the last upload attempt: the request's error, or the server's error when its code
     * is not 0.
     */
    public ErrData mErrData;

    //CrashHandler单例
    public static CrashHandler mInstance;

    public Thread.UncaughtExceptionHandler mDefaultHandler;    //系统默认的UncaughtException处理类


    /**
     * Stack traces longer than this many characters are cut in saveCrashInfo2File, so the kept
     * part plus its marker is exactly this long.
     */
    public static final int MAX_STACK_TRACE_SIZE = 131071; //128 KB - 1
    public static final String CRASH_REPORTER_EXTENSION = ".cr";

    public String TAG = CrashHandler.class.getSimpleName();

    public CrashHandler(Context context) {
        init(context);
    }

    //获得CrashHandler 实例
    public static synchronized CrashHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CrashHandler(context);
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context;

        // The posted runnable runs on the main thread and starts a nested Looper.loop, so every
        // later main-thread message is dispatched inside this try. When one throws, the exception
        // is handled and the loop restarts instead of the process ending.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @SuppressWarnings("InfiniteLoopStatement")
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {//主线程异常捕获
                        String msg = "主线程异常：" + e.getMessage();
                        e.printStackTrace();
                        handleException(e);//处理异常
                    }
                }
            }
        });

        // The earlier default handler is kept in mDefaultHandler before this instance becomes the
        // handler for every thread without its own.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String msg = "子线程异常：" + e.getMessage();
        // Threads other than the main one arrive here and follow the same report path as the main
        // thread.
        handleException(e);
    }

    private void handleException(Throwable e) {
        // Order matters: collectDeviceInfo creates a fresh buffer and the next steps append to it.
        // CRASH is set to 1 before saving so that sendCrashReportsToServer sees this crash as
        // pending.
        collectDeviceInfo(mContext);
        addCustomInfo();
        SPUtils.put(mContext, SP_CRASH, 1);
        saveCrashInfo2File(e);
    }

    private void addCustomInfo() {
        // Example: PosId 12 and Host "h1" give "UTC:<time>" then "posId_12_h1", followed by a dash
        // separator line; the preference defaults are 0 and an empty host.
        int PosId = (int) SPUtils.get(mContext, "PosId", 0);
        String Host = (String) SPUtils.get(mContext, "Host", "");
        UTCUtil UTC = new UTCUtil();
        String time = UTC.getUTCTime();

        String customInfo = "UTC:" + time + "\nposId_" + PosId + "_" + Host;
        bugInfomation.append(customInfo + "\n");
        bugInfomation.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append("\n");
    }

    /**
     * 获取应用目录下的崩溃报告文件名
     */
    private String[] getCrashReportFiles(Context context) {
        // Names of files directly in the app's files directory that end in .cr; File.list returns
        // null if the directory cannot be listed.
        return context.getFilesDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_REPORTER_EXTENSION);
            }
        });
    }

    /**
     * 收集设备信息
     */
    public void collectDeviceInfo(Context context) {
        bugInfomation = new StringBuilder();
        // The buffer is created before the lookup, so if the package is not found it stays empty
        // and only the custom info and stack trace follow.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is written as the text null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                bugInfomation.append("应用名：").append(AppUtils.getAppName(mContext)).append("\n");
                bugInfomation.append("应用版本：").append(versionName).append("\n");
                bugInfomation.append("应用版本号：").append(versionCode).append("\n");

                bugInfomation.append("型号：").append(Build.MODEL).append("\n");
                bugInfomation.append("设备名：").append(Build.DEVICE).append("\n");
                bugInfomation.append("安卓版本：").append(Build.VERSION.RELEASE).append("\n");
                bugInfomation.append("生产厂商：").append(Build.MANUFACTURER).append("\n");

                bugInfomation.append("Android SDK版本：").append(Build.VERSION.SDK_INT).append("\n");
                bugInfomation.append("硬件名：").append(Build.HARDWARE).append("\n");

                bugInfomation.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").append("\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("an error occured when collect package info" + e);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void saveCrashInfo2File(Throwable throwable) {

        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        throwable.printStackTrace(writer);
        writer.close();

        String thString = stackTrace.toString();
        //异常堆栈要大于128 kb  可自行修改值
        if (thString.length() > MAX_STACK_TRACE_SIZE) {
            String disclaimer = " [stack trace too large]";
            thString = thString.substring(0, MAX_STACK_TRACE_SIZE - disclaimer.length()) + disclaimer;
        }
        bugInfomation.append("BUG：\n").append(thString);
        // The report goes to disk before the error screen or upload, so it is kept even if those
        // steps fail.
        saveExceptionToSdcard(bugInfomation.toString());

        // EnableCrash defaults to true, in which case the report is shown in DefaultErrorActivity
        // under extra BUG; only when it is false is an upload attempted.
        if ((boolean) SPUtils.get(mContext, "EnableCrash", true)) {
            Intent intent = new Intent(mContext, DefaultErrorActivity.class);
            intent.putExtra(SP_BUG, bugInfomation.toString());
            // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TASK removes the
            // task's existing activities so the error screen stands alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } else sendCrashReportsToServer(mContext, bugInfomation.toString());
    }

    private void postReport(File file) {
    }

    /**
     * 保存异常数据到本地
     *
     * @param excp 异常信息
     */
    private void saveExceptionToSdcard(String excp) {

        try {
            // The report is also logged under tag crash with the logger in console-and-file mode,
            // then appended by hand to <log root>/<yyyyMMdd>/crash.log, the file CrashFile reads
            // back.
            Logger.setLogMode(Logger.LogMode.KLogConsoleFile);
            Logger.e("crash", excp);
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String filedir = simpleDateFormat.format(date);
            File f = new File(Logger.getLogRoot(), filedir);
            if (!f.exists())
                f.mkdirs();
            File file = new File(f, "crash.log");
            if (!file.exists())
                file.createNewFile();
            // Opened in append mode, so several crashes on one day pile up in one file; bytes use
            // the platform default charset, and any failure here is dropped.
            FileOutputStream fos = new FileOutputStream(f.getAbsoluteFile() + "/crash.log",true);
            byte[] bytes = excp.getBytes();
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            String msg = "an error occured while writing file..." + e.getMessage();
        }

    }



    /**
     * 发送崩溃报告
     */
    private void sendCrashReportsToServer(final Context mActivity, final String errorContent) {
        // The literal key CRASH is the same as SP_CRASH, and handleException has just set it to 1,
        // so an upload happens only when the network is up.
        final int crashNumber = (int) SPUtils.get(mActivity, "CRASH", 0);
        final boolean isNetAvailable = NetUtil.isNetworkAvailable(mActivity);
        if (crashNumber == 1 && isNetAvailable) {
            RxManager service = new RxManager();
            service.add(Observable.just("crash")
                    .map(new Func1<String, ErrData>() {
                        @Override
                        public ErrData call(String s) {
                            // Builds the log API from the host stored under erp_env_sso in the
                            // erp_env preferences, falling back to a fixed host, and authenticates
                            // with the saved AccessToken.
                            mErrData = new ErrData();
                            int PosId = (int) SPUtils.get(mContext, "PosId", 0);
                            SharePreferenceUtils mSPUtils = new SharePreferenceUtils(mContext, "erp_env");
                            String mSSOURL = mSPUtils.getString("erp_env_sso", "sso.vendor.example");
                            String AccessToken = (String) SPUtils.get(mContext, "AccessToken", "");
                            AppApi appApi = new AppApi(mSSOURL);
                            appApi.setAuthToken(AccessToken);
                            // The report is sent with prefix Auto: under the device's PosId. A
                            // reply with error code 0 clears the CRASH flag, while any other reply
                            // or a failed request is stored in mErrData.
                            appApi.log(PosId, "Auto:" + errorContent).
                                    subscribe(new RxSubscriber<ResData<LogData>>(mActivity) {
                                        @Override
                                        public void _onError(ErrData e) {
                                            mErrData = e;
                                        }

                                        @Override
                                        public void _onNext(ResData<LogData> t, int id) {
                                            ErrData error = t.error;
                                            if (error.code == 0) {
                                                SPUtils.remove(mActivity, SP_CRASH);
                                            } else {
                                                mErrData = error;
                                            }
                                        }
                                    });
                            // Returns whatever mErrData holds when the inner subscribe call
                            // returns; the outer subscriber ignores the value.
                            return mErrData;
                        }
                    })
                    .compose(RxSchedulers.<ErrData>normalSchedulers())
                    .subscribe(new RxSubscriber<ErrData>(mActivity) {
                        @Override
                        public void _onError(ErrData e) {

                        }

                        @Override
                        public void _onNext(ErrData t, int id) {

                        }
                    }));
        }

    }
}
