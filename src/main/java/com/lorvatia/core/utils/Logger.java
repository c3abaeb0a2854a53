package com.lorvatia.core.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: logcat, and in {@link LogMode#KLogConsoleFile} mode also a daily file
 * &lt;logRoot&gt;/yyyyMMdd/log.txt (the folders the log upload reads).
 * d() and i() are written only when {@link #debugMode} is on; e() always.
 */
public class Logger {

    public enum LogMode {
        /** logcat only */
        KLogConsole,
        /** logcat and the daily log file */
        KLogConsoleFile
    }

    public static boolean debugMode = false;
    private static LogMode sLogMode = LogMode.KLogConsole;
    private static File sLogRoot;

    public static void setLogMode(LogMode mode) {
        sLogMode = mode == null ? LogMode.KLogConsole : mode;
    }

    public static LogMode getLogMode() {
        return sLogMode;
    }

    public static synchronized void setLogRoot(File root) {
        sLogRoot = root;
    }

    /**
     * Folder holding one sub-folder of logs per day (yyyyMMdd).
     */
    public static synchronized File getLogRoot() {
        if (sLogRoot == null) {
            sLogRoot = new File(Environment.getExternalStorageDirectory(), "pos/log");
        }
        return sLogRoot;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!debugMode) {
            return;
        }
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!debugMode) {
            return;
        }
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (sLogMode != LogMode.KLogConsoleFile) {
            return;
        }
        Date now = new Date();
        File dir = new File(getLogRoot(), new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg + "\n";
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "log.txt"), true), StandardCharsets.UTF_8)) {
            w.write(line);
        } catch (Exception e) {
            Log.w("Logger", "cannot write log file: " + e.getMessage());
        }
    }
}
