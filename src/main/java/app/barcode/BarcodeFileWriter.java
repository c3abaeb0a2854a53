/*
 * Writes a Code 128 barcode as a PNG through barcode4j. writeBarcodePng opens a file stream at the
 * given path and passes it to renderBarcode with fixed settings. renderBarcode configures the bean
 * and generates the barcode into a bitmap canvas provider over that stream.
 */
package app.barcode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

public class BarcodeFileWriter {

    public static File writeBarcodePng(String code, String path) {
        File file = new File(path);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        try {

            // Fixed settings: bar height 10 and module width 0.3 in barcode4j's millimetre units,
            // quiet zone on, and human-readable text shown. Any failure is rethrown unchecked.
            renderBarcode(code, Double.valueOf(10), 0.3, true, false, fileOutputStream);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return file;
    }

    public static void renderBarcode(String label, Double barHeight, Double moduleWidth, boolean quietZone, boolean hideText, OutputStream outputStream) {
        Code128Bean br = new Code128Bean();
        br.doQuietZone(quietZone);
        br.setBarHeight(barHeight);
        // A null module width keeps the bean's default.
        if (moduleWidth != null) {
            br.setModuleWidth(moduleWidth.doubleValue());
        }
        if (hideText) {
            br.setMsgPosition(HumanReadablePlacement.HRP_NONE);
        }

        BitmapCanvasProvider canvas = new BitmapCanvasProvider(outputStream,
                "image/png", 150, 7, false, 0);
        br.generateBarcode(canvas, label);
        try {
            // finish encodes the image to the stream; an IOException here is swallowed.
            canvas.finish();
        } catch (IOException e) {

        }
    }

}
