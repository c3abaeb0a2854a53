/*
 * Locates and reads the crash log that CrashHandler appends to, kept as crash.log in a folder
 * named by the date (yyyyMMdd) under Logger's log root. getCrashLogByDay builds today's folder
 * name, getCrashFile creates that folder if needed, and getCrashLog reads the whole file as UTF-8,
 * giving an empty string on any error, including a missing file.
 */
package com.lorvatia.core.utils.crash;

import com.lorvatia.core.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashFile {

    public File getCrashFile(String dir) {
        File f = new File(Logger.getLogRoot(), dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return new File(f, "crash.log");
    }

    public String getCrashLog(File file) {
        String strResult = "";
        try {
            Long filelength = file.length();
            byte[] filecontent = new byte[filelength.intValue()];
            FileInputStream in;
            in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
            strResult = new String(filecontent, "UTF-8");
        } catch (Exception e) {

        }
        return strResult;
    }

    public String getCrashLogByDay() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String filedir = simpleDateFormat.format(date);
        File file = getCrashFile(filedir);
        return getCrashLog(file);
    }
}
