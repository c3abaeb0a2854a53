// Stand-in for the built-in label printer SDK of the "PDA_S60" handheld (app.printer.sdk.PrinterSdk, vendor SDK
// not served by any registry). Only the members the app calls. The handheld is not available here: a job is
// collected (feed distances, bitmaps as ESC/POS raster commands, feed lines) and kept as the printed jobs.
package app.printer.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.printer.image.RasterImageEncoder;

public class PrinterSdk {

    private static int distance;
    private static int distanceBack;
    private static final ByteArrayOutputStream job = new ByteArrayOutputStream();
    /** Every job sent by {@link #startPrint()}. */
    public static final List<byte[]> printedJobs = new ArrayList<>();

    /** Forward feed (dots) to the next label. */
    public static synchronized void setDistance(int dots) {
        distance = dots;
    }

    /** Back feed (dots) before printing. */
    public static synchronized void setDistanceBack(int dots) {
        distanceBack = dots;
    }

    /** Adds a bitmap; mode 0/1/2 is passed as the raster mode (normal, double width, double height). */
    public static synchronized void printBitmap(int mode, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        byte[] raster = RasterImageEncoder.toPrinterBytes(bitmap, bitmap.getWidth(), mode);
        job.write(raster, 0, raster.length);
    }

    /** Feeds lines after the content (ESC d n). */
    public static synchronized void setFeedLine(int lines) {
        job.write(0x1B);
        job.write(0x64);
        job.write(Math.max(0, Math.min(255, lines)));
    }

    /** Prints the collected job: back feed, content, forward feed to the next label. */
    public static synchronized void startPrint() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (distanceBack > 0) {
            out.write(0x1B);
            out.write(0x65);
            out.write(Math.min(255, distanceBack));
        }
        byte[] content = job.toByteArray();
        out.write(content, 0, content.length);
        if (distance > 0) {
            out.write(0x1B);
            out.write(0x4A);
            out.write(Math.min(255, distance));
        }
        printedJobs.add(out.toByteArray());
        job.reset();
    }
}
