/*
 * Turns a rendered bitmap, or an already built command stream, into EscPosBuilder receipt commands
 * or TscBuilder label commands, configured from a PrintConfig and sent through a PrinterSender.
 * The build methods only assemble commands. printWithRetries chooses one of them by
 * config.commandMode and sends the copies in paced batches, checking the shared
 * AppConstants.stopPrinting flag before each send. printEscPage and printTscPage wrap commands
 * built elsewhere in the same page setup and send them directly.
 */
package app.printer.job;

import android.graphics.Bitmap;

import com.lorvatia.core.utils.StringUtils;

import app.escpos.command.EscPosBuilder;
import app.escpos.util.ByteEncoder;
import app.printer.tsc.TscBuilder;
import app.printer.image.RasterImageEncoder;
import app.enums.CommandType;
import app.enums.SpacingStyle;
import app.config.AppConstants;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrinterSender;

public class PrintJobBuilder {

    /**
     * The charset comes from config.label and falls back to UTF-8 when that is empty. paperWidth
     * 80 selects 46 characters per line, and any other width selects 32.
     */
    public EscPosBuilder buildEscPage(PrintConfig config, Bitmap bitmap) {

        EscPosBuilder cpclBuilder = new EscPosBuilder();
        String charset = "UTF-8";

        if (!StringUtils.isEmpty(config.label)) {
            charset = config.label;
        }

        cpclBuilder.setCharset(charset);
        cpclBuilder.reset();

        cpclBuilder.setCharsPerLine(config.paperWidth == 80 ? 46 : 32);
        cpclBuilder.setPrintWidth((short) config.printWidth);
        cpclBuilder.setAlignment(EscPosBuilder.Justify.CENTER);

        // A null bitmap still yields a page, holding only the trailing blank lines and the
        // optional cut.
        if (bitmap != null) {
            byte[] result = RasterImageEncoder.toPrinterBytes(bitmap, config.printWidth, 0);
            cpclBuilder.beginImage();
            cpclBuilder.appendCommands(ByteEncoder.encode(result));
        }
        cpclBuilder.resetStyle();
        cpclBuilder.writeText(" "
                + "\n");

        cpclBuilder.writeText(" \n");

        if (config.cutPaper) {
            cpclBuilder.feedLines((byte) 3);
            cpclBuilder.cutPaper();
        }

        return cpclBuilder;
    }


    /**
     * printQuantity becomes the copy count of the single print command, which lets
     * printWithRetries send up to ten labels in one job.
     */
    public TscBuilder buildTscPage(PrintConfig config, Bitmap bitmap, int printQuantity) {

        TscBuilder tsclBuilder = new TscBuilder();
        tsclBuilder.setOrigin(config.originX, config.originY);
        // colorMode is compared with the ordinal of SpacingStyle.BLACK, so it must hold enum
        // positions. That case calls setBlackMark with marginTop, and any other value calls
        // setMarginTop; separately, alignment 1 selects BACKWARD.
        if (config.colorMode == SpacingStyle.BLACK.ordinal()) {
            tsclBuilder.setBlackMark(config.marginTop, 0);
        } else {
            tsclBuilder.setMarginTop(config.marginTop);
        }
        if (config.alignment == 1) {//page side
            tsclBuilder.setDirection(TscBuilder.Direction.BACKWARD, TscBuilder.Mode.NORMAL);
        } else {
            tsclBuilder.setDirection(TscBuilder.Direction.FORWARD, TscBuilder.Mode.NORMAL);
        }
        tsclBuilder.setOffset(config.offsetX, config.offsetY);
        tsclBuilder.setSwitch(TscBuilder.Switch.ON);
        tsclBuilder.setDensity(TscBuilder.Density.DNESITY0);
        tsclBuilder.clearBuffer();
        tsclBuilder.putBitmap(0, 0, TscBuilder.BitmapMode.OVERWRITE, config.printX, bitmap);
        tsclBuilder.printLabels(1, printQuantity);

        return tsclBuilder;
    }

    /**
     * Returns true only when the stop flag ends the job early. It returns false after every copy
     * has been sent, or when commandMode is neither ESC nor TSC.
     */
    public boolean printWithRetries(PrinterSender ps, PrintConfig config, Bitmap bitmap, int i_printedQuantity) {

        if (config.commandMode == CommandType.ESC) {

            EscPosBuilder cpclBuilder = buildEscPage(config, bitmap);
            if (AppConstants.stopPrinting) {
                return true;
            }
            ps.sendDataAndRecord(cpclBuilder.getCommands(), true);

            // The first copy went out above, so the loop covers copies 2 through n and pauses at
            // i=10, 20 and so on. For example, 25 copies give one full send, 24 sendFirstBuffer
            // calls and two pauses.
            for (int i = 1; i < i_printedQuantity; i++) {
                if (AppConstants.stopPrinting) return true;

                if (i % 10 == 0) {
                    pauseOneSecond();
                }


                String s_tag = "esc-time-" + (i + 1);
                ps.sendFirstBuffer();
            }

        } else if (config.commandMode == CommandType.TSC) {

            // send the labels in batches of 10
            int itimes = (int) Math.floor(i_printedQuantity / 10);
            // For example, 25 labels give itimes 2 and ileft 5: one job of 5 is sent first, then
            // two jobs of 10, each after a one-second pause. The ten-label job is built once and
            // resent for each batch.
            int ileft = i_printedQuantity % 10;

            if (ileft > 0) {
                TscBuilder commandBuilder = buildTscPage(config, bitmap, ileft);

                if (AppConstants.stopPrinting) return true;

                ps.sendDataAndRecord(commandBuilder.getCommands(), false);
            }

            if (itimes > 0) {
                TscBuilder commandBuilder = buildTscPage(config, bitmap, 10);

                for (int i = 0; i < itimes; i++) {
                    if (AppConstants.stopPrinting) return true;

                    pauseOneSecond();

                    String s_tag = "tsc-time-" + (i + 1);

                    ps.sendDataAndRecord(commandBuilder.getCommands(), false);
                }
            }
        }

        return false;
    }

    /**
     * Blocks the calling thread for one second; an interrupt cuts the pause short and only prints
     * the stack trace.
     */
    private void pauseOneSecond() {
        //sleep 1 second
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares the header setup of buildEscPage but appends another builder's commands instead of an
     * image, then calls sendCommands, printCopies and release in that order.
     */
    public void printEscPage(PrinterSender ps, PrintConfig config, EscPosBuilder commandBuilder) {

        EscPosBuilder cpclBuilder = new EscPosBuilder();
        String charset = "UTF-8";

        if (!StringUtils.isEmpty(config.label)) {
            charset = config.label;
        }

        cpclBuilder.setCharset(charset);
        cpclBuilder.reset();

        cpclBuilder.setCharsPerLine(config.paperWidth == 80 ? 46 : 32);
        cpclBuilder.setPrintWidth((short) config.printWidth);
        cpclBuilder.setAlignment(EscPosBuilder.Justify.CENTER);

        cpclBuilder.appendCommands(commandBuilder.getCommands());

        cpclBuilder.resetStyle();

        // config.widthDots sets how many extra blank lines follow the content. Unlike
        // buildEscPage, no feedLines call comes before the cut.
        for (int i = 0; i < config.widthDots; i++) {
            cpclBuilder.writeText("\n ");
        }

        cpclBuilder.writeText("\n ");
        if (config.cutPaper) {
            cpclBuilder.cutPaper();
        }
        ps.sendCommands(cpclBuilder);

        ps.printCopies();

        cpclBuilder.release();
    }

    /**
     * Applies the same label setup as buildTscPage, then appends the prebuilt commands, prints
     * config.copies copies, and sends the result once without pacing or stop checks.
     */
    public void printTscPage(PrinterSender ps, PrintConfig config, TscBuilder commandBuilder) {
        TscBuilder tsclBuilder = new TscBuilder();
        tsclBuilder.setOrigin(config.originX, config.originY);
        if (config.colorMode == SpacingStyle.BLACK.ordinal()) {
            tsclBuilder.setBlackMark(config.marginTop, 0);
        } else {
            tsclBuilder.setMarginTop(config.marginTop);
        }
        if (config.alignment == 1) {//page side
            tsclBuilder.setDirection(TscBuilder.Direction.BACKWARD, TscBuilder.Mode.NORMAL);
        } else {
            tsclBuilder.setDirection(TscBuilder.Direction.FORWARD, TscBuilder.Mode.NORMAL);
        }
        tsclBuilder.setOffset(config.offsetX, config.offsetY);
        tsclBuilder.setSwitch(TscBuilder.Switch.ON);
        tsclBuilder.setDensity(TscBuilder.Density.DNESITY0);
        tsclBuilder.clearBuffer();
        tsclBuilder.appendCommands(commandBuilder.getCommands());
        tsclBuilder.printLabels(1, config.copies);

        ps.sendData(tsclBuilder.getCommands());
    }
}
