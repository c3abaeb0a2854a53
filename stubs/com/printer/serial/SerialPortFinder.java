// Stand-in for android-serialport-api's com.printer.serial.SerialPortFinder (bundled with the Gprinter SDK,
// not served by any registry). Only the members the app calls: the serial drivers listed in /proc/tty/drivers
// and their device files under /dev.
package com.printer.serial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {

    private static final String DRIVERS = "/proc/tty/drivers";

    /** Device files of every serial driver, e.g. "/dev/ttyS0". */
    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        for (String[] d : findDevices()) {
            paths.add(d[0]);
        }
        return paths.toArray(new String[0]);
    }

    /** Display names, e.g. "ttyS0 (serial)". */
    public String[] getAllDevices() {
        List<String> names = new ArrayList<>();
        for (String[] d : findDevices()) {
            names.add(new File(d[0]).getName() + " (" + d[1] + ")");
        }
        return names.toArray(new String[0]);
    }

    /** The device files the app can open (readable and writable). */
    public String[] getUseDevicesPath() {
        List<String> paths = new ArrayList<>();
        for (String path : getAllDevicesPath()) {
            File f = new File(path);
            if (f.canRead() && f.canWrite()) {
                paths.add(path);
            }
        }
        return paths.toArray(new String[0]);
    }

    /** {path, driver name} of each device file whose name starts with a serial driver's device root. */
    private List<String[]> findDevices() {
        List<String[]> result = new ArrayList<>();
        File dev = new File("/dev");
        File[] files = dev.listFiles();
        if (files == null) {
            return result;
        }
        for (String[] driver : readDrivers()) {
            for (File f : files) {
                if (f.getAbsolutePath().startsWith(driver[1])) {
                    result.add(new String[]{f.getAbsolutePath(), driver[0]});
                }
            }
        }
        return result;
    }

    /** {driver name, device root} of the drivers of type "serial". */
    private List<String[]> readDrivers() {
        List<String[]> drivers = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(DRIVERS))) {
            String line;
            while ((line = r.readLine()) != null) {
                String name = line.length() >= 21 ? line.substring(0, 21).trim() : line.trim();
                String[] w = line.split(" +");
                if (w.length >= 5 && "serial".equals(w[w.length - 1])) {
                    drivers.add(new String[]{name, w[w.length - 4]});
                }
            }
        } catch (IOException e) {
            // no /proc: no serial drivers
        }
        return drivers;
    }
}
