/*
 * Turns a list of PrintItem entries into one ESC/POS receipt with EscPosBuilder. It sends the
 * receipt either through PrintService to CashPrinters or through a PrinterSender, depending on
 * PosSettings.isNewUsbPrint(). printReceiptFull walks the items once, picking the output by each
 * item's kind, and flushes the builder every 40 items. It then adds blank feed lines and a cut.
 * For extra copies, the PrintService path keeps clones of every flushed chunk in copyBuffers and
 * resends them, while the sender path relies on the sender's own record and copies setting.
 */
package app.print.receipt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.tinker.SampleApplication;

import app.config.PreferenceManager;

import app.pos.config.PosSettings;

import app.barcode.LogUtils2;

import app.printer.layout.ReceiptRenderer;

import app.escpos.command.EscPosBuilder;

import app.escpos.util.BitmapEncoder;

import app.device.usb.PrintService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The type Receipt printer.
 */
public class ReceiptPrinter {
    public List<PrintItem> items;
    /**
     * Holds the chunks sent on the PrintService path when more than one copy is wanted; it is
     * cleared at the start of each receipt.
     */
    public List<Vector<Byte>> copyBuffers = new ArrayList<>();

    /**
     * Instantiates a new Receipt printer.
     *
     * @param items the items
     */
    public ReceiptPrinter(List<PrintItem> items) {
        this.items = items;
    }

    /**
     * Print receipt.
     *
     * @param sender    the sender
     * @param charset   the charset
     * @param lineWidth the line width
     */
    public void printReceipt(PrinterSender sender, String charset, int lineWidth, int printWidth) {
        // Passes true for toendJob and the PosSettings auto-drawer value for cashBoxActivate.
        printReceiptFull(sender, charset, lineWidth, printWidth, true, PosSettings.getInstance().isAutoDrawer());
    }

    /**
     * 完整打印方法
     *
     * @param sender          打印机发送器
     * @param charset         字符集
     * @param lineWidth       行宽（未使用）
     * @param printWidth      打印宽度，为0时使用560
     * @param toendJob        传给 feedAndCut 的标志
     * @param cashBoxActivate 取反后传给 feedAndCut 的标志
     */
    public void printReceiptFull(PrinterSender sender, String charset, int lineWidth, int printWidth,
                                 boolean toendJob, boolean cashBoxActivate) {
        // 读取打印份数
        int copy = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
        // The copy count from app_print_copy (default 1) is used only on the PrintService path;
        // sender.printCopies uses the sender's own copies field instead.
        EscPosBuilder bb = new EscPosBuilder();
        // An empty charset falls back to UTF-8.
        bb.setCharset(StringUtils.isEmpty(charset) ? "UTF-8" : charset);
        bb.reset();

        //设置行宽
        int charswidth = PosSettings.getInstance().getPrintLineMax();
        // Characters per line come from PosSettings, not from lineWidth; this value also drives
        // the halving for double-width rows and the barcode text centering.
        bb.setCharsPerLine(charswidth);
        // Any non-zero printWidth is narrowed to short.
        bb.setPrintWidth(printWidth == 0 ? 560 : (short) printWidth);
        bb.setJustify(EscPosBuilder.Justify.CENTER);
        copyBuffers.clear();
        LogUtils2.logMessage("commandPrint-- data: "+items.size());
        for (int i = 0; i < items.size(); i++) {
            PrintItem item = items.get(i);
            // Kind 3 overwrites item.data with the current time on every print, changing the
            // caller's item object, then prints text and time as a left/right pair with the item's
            // alignment.
            if (item.kind == 3) {
                item.data = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                // Only an exact Gravity.RIGHT or Gravity.CENTER matches; any other gravity value,
                // including combined flags, falls back to left.
                if (item.gravity == Gravity.RIGHT) {
                    bb.setJustify(EscPosBuilder.Justify.RIGHT);
                } else if (item.gravity == Gravity.CENTER) {
                    bb.setJustify(EscPosBuilder.Justify.CENTER);
                } else {
                    bb.setJustify(EscPosBuilder.Justify.LEFT);
                }
                if (item.fontSize == FontSize.FONT_BIG.getValue()) {
                    bb.setFontScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
                    bb.printLeftRight(item.text, item.data);
                    bb.resetFontScale();
                } else {
                    bb.printLeftRight(item.text, item.data);
                }

            } else if (item.kind == 0) {
                // Kind 0 is one aligned text line followed by an extra feed; the big font doubles
                // only the height.
                if (item.gravity == Gravity.RIGHT) {
                    bb.setJustify(EscPosBuilder.Justify.RIGHT);
                } else if (item.gravity == Gravity.CENTER) {
                    bb.setJustify(EscPosBuilder.Justify.CENTER);
                } else {
                    bb.setJustify(EscPosBuilder.Justify.LEFT);
                }
                if (item.fontSize == FontSize.FONT_BIG.getValue()) {
                    bb.setFontScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
                    bb.printLine(item.text);
                    bb.resetFontScale();
                } else {
                    bb.printLine(item.text);
                }
                bb.feedLine();
            } else if (item.kind == 1) {
                // Kind 1 prints text and data as a left/right pair, always left-justified.
                bb.setJustify(EscPosBuilder.Justify.LEFT);
                if (item.fontSize == FontSize.FONT_BIG.getValue()) {
                    bb.setFontScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
                    bb.printLeftRight(item.text, item.data);
                    bb.resetFontScale();
                } else if (item.fontSize == FontSize.FONT_BIG1.getValue()) {//双倍字体
                    bb.setFontScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
                    bb.setCharsPerLine(charswidth / 2);
                    bb.printLeftRight(item.text, item.data);
                    bb.resetFontScale();
                    bb.setCharsPerLine(charswidth);
                } else {
                    bb.printLeftRight(item.text, item.data);
                }
            } else if (item.kind == 2) {//分割线
                // Kind 2 prints the builder's divider line and a feed, and ignores text and data.
                bb.setJustify(EscPosBuilder.Justify.LEFT);
                bb.printLine(bb.dividerLine());
                bb.feedLine();

            } else if (item.kind == 4) {
                // Kind 4 prints the text as a barcode without its human-readable line, then prints
                // the same text below it, centered with padding; an empty text prints nothing.
                String text = item.text;// Barcode
                if (!StringUtils.isEmpty(text)) {
                    bb.setHriPosition(EscPosBuilder.HriPosition.NO_PRINT);
                    bb.setBarcodeHeight((byte) 50);
                    bb.setBarcodeWidth((byte) 2);
                    bb.addBarcode(text);
                    bb.setJustify(EscPosBuilder.Justify.CENTER);           //居中
                    text = centerText(text, charswidth);
                    bb.printLine(text);
                }
            } else if (item.kind == 5) {
                bb.setJustify(EscPosBuilder.Justify.CENTER);
                // Kind 5 drops the first three characters of data to get a file path, so data
                // shorter than three characters throws; a file that cannot be decoded is skipped
                // without notice.
                String fileName = item.data.substring(3);
                Bitmap bit = BitmapFactory.decodeFile(fileName);
                if (bit != null) {
                    // The image is drawn on a 550 by 400 white canvas, with a blank centered entry
                    // of size 10 before and after it, and the exported bitmap is appended as image
                    // data. An encoding failure is only logged and the image is left out.
                    ReceiptRenderer receiptRenderer = new ReceiptRenderer(550, 400, Color.WHITE);
                    receiptRenderer.drawCenteredWithSize("", 10);
                    receiptRenderer.drawImage(bit);
                    receiptRenderer.drawCenteredWithSize("", 10);
                    Bitmap bitmap = receiptRenderer.exportBitmap(0);
                    if (bitmap != null) {
                        try {
                            byte[] imageData = BitmapEncoder.encode(bitmap);
                            bb.startImage();
                            bb.writeBytes(imageData);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else if (item.kind ==6) {
                bb.setJustify(EscPosBuilder.Justify.CENTER);
                // Kind 6 uses data as the file path unchanged. It crops and scales the image to
                // 200 by 200, draws it on a 570 by 250 canvas and adds two blank lines after it;
                // an empty path or a file that cannot be decoded prints nothing.
                String fileName = item.data;
                if (!StringUtils.isEmpty(fileName)) {
                    Bitmap bit = BitmapFactory.decodeFile(fileName);
                    if (bit != null) {
                        bit = scaleBitmap(bit,200,200);
                        ReceiptRenderer receiptRenderer = new ReceiptRenderer(570, 250, Color.WHITE);
                        receiptRenderer.drawImage(bit);
                        Bitmap bitmap = receiptRenderer.exportBitmap(0);
                        if (bitmap != null) {
                            try {
                                byte[] imageData = BitmapEncoder.encode(bitmap);
                                bb.startImage();
                                bb.writeBytes(imageData);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        bb.printLine(" \n");
                        bb.printLine(" \n");
                    }
                }
            }

            // 每40项分批发送
            if (i > 0 && i % 40 == 0) {
                // Batches flush after indices 40, 80 and so on, so 100 items go out as items 0 to
                // 40, then 41 to 80, then 81 to 99 together with the footer and cut. On the sender
                // path, sendCommands does the sending, recording and clearing.
                if (PosSettings.getInstance().isNewUsbPrint()) {
                    Vector<Byte> context =bb.getBuffer();
                    PrintService.getInstance().send(SampleApplication.getApp(),"CashPrinters",context);
                    if (copy>1){
                        copyBuffers.add((Vector<Byte>) context.clone());
                    }
                    bb.clear();
                } else {
                    sender.sendCommands(bb);
                }
            }
            LogUtils2.logMessage("commandPrint-- item: "+i+","+ BitmapReceiptPrinter.describeItem(item));
        }
        // After the items come a blank double-height line, app_print_feed blank lines (default 2),
        // and then feedAndCut.
        bb.setFontScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
        String footer = " ";
        bb.printLine(footer);
        bb.resetFontScale();

        int i2 = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_feed", 2);
        for (int ii=0;ii<i2; ii++) {
            bb.printLine(" \n");
        }
        bb.resetFontScale();
        bb.feedAndCut((byte) 2,  toendJob, !cashBoxActivate);
        if (PosSettings.getInstance().isNewUsbPrint()){
            LogUtils2.logMessage("commandPrint-- newUsbPrint");
            Vector<Byte> context =bb.getBuffer();
            // The final chunk is recorded before sending, so copyBuffers holds the whole receipt
            // in order. Each extra copy waits 1.5 seconds on the calling thread and then resends
            // every chunk; an interrupt during the wait becomes a RuntimeException.
            if (copy>1){
                copyBuffers.add((Vector<Byte>) context.clone());
            }
            PrintService.getInstance().send(SampleApplication.getApp(),"CashPrinters",context);
            bb.clear();
            for (int i=1;i<copy;i++){
                try {
                    Thread.sleep(1500);
                    for (int j =0;j<copyBuffers.size();j++){
                        PrintService.getInstance().send(SampleApplication.getApp(),"CashPrinters",copyBuffers.get(j));
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

            }
        }else {
            LogUtils2.logMessage("commandPrint-- toPrint");
            // Sends the remaining commands, then lets printCopies replay whatever the sender
            // recorded, which happens only if its copies was set above one beforehand.
            sender.sendCommands(bb);
            sender.printCopies();
        }

    }

    /**
     * Center text string.
     *
     * @param text      the text
     * @param lineWidth the line width
     * @return the string
     */
    private String centerText(String text, int lineWidth) {
        // Pads both sides equally: a width of 32 and 10 characters gives 11 spaces on each side,
        // 32 in all. An odd difference, such as 11 characters, gives 31. Text that leaves fewer
        // than two spare columns is returned unchanged.
        int padding = (lineWidth - text.length()) / 2;
        if (padding > 0) {
            String padder = "";
            for (int i = 0; i < padding; i++) {
                padder += " ";
            }
            text = padder + text + padder;
        }
        return text;
    }

    /**
     * 按比例缩放并裁剪图片
     *
     * @param bitmap 原图
     * @param newWidth 新图的宽
     * @param newHeight 新图的高
     * @return new Bitmap
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        // 获得图片的宽高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        float scale;
        float dx = 0, dy = 0;
        // The axis that needs the larger scale fills the target exactly, and the other axis gets a
        // centering offset in source pixels. For example, a 100 by 100 image scaled to 200 by 200
        // takes the first branch with scale 2 and dy 0, giving a 200 by 200 result.
        if (width / height <= newWidth / newHeight) {
            scale = newWidth / width;
            dy = (height * scale - newHeight) / 2 / scale;
        } else {
            scale = newHeight / height;
            dx = (width * scale - newWidth) / 2 / scale;
        }
        scale = scale / 1;
        matrix.postScale(scale, scale);
        //裁剪bitmap
        float wt = width - dx;
        float ht = height - dy;
        // A crop size that is not positive returns null; if createBitmap throws, the exception is
        // logged and the unscaled input is returned.
        if (wt > 0 && ht > 0) {
            if (bitmap != null) {
                try {
                    bitmap = Bitmap.createBitmap(bitmap, (int) Math.abs(dx), (int) Math.abs(dy), (int) Math.abs(wt), (int) Math.abs(ht),
                            matrix, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
