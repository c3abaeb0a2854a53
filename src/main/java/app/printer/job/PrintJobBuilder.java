package app.printer.job;

import android.graphics.Bitmap;

import com.lorvatia.core.utils.StringUtils;

import e.j.a.EscPosBuilder;
import e.j.b.ByteEncoder;
import e.p.f.TscBuilder;
import app.printer.image.RasterImageEncoder;
import app.enums.CommandType;
import app.enums.SpacingStyle;
import app.config.AppConstants;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrinterSender;

public class PrintJobBuilder {

    public EscPosBuilder buildEscPage(PrintConfig config, Bitmap bitmap) {

        EscPosBuilder cpclBuilder = new EscPosBuilder();
        String charset = "UTF-8";

        if (!StringUtils.isEmpty(config.charset)) {
            charset = config.charset;
        }

        cpclBuilder.setCharset(charset);
        cpclBuilder.reset();

        cpclBuilder.setCharsPerLine(config.paperWidth == 80 ? 46 : 32);
        cpclBuilder.setPrintWidth((short) config.printWidth);
        cpclBuilder.setAlignment(EscPosBuilder.Justify.CENTER);

        if (bitmap != null) {
            byte[] result = RasterImageEncoder.toPrinterBytes(bitmap, config.printWidth, 0);
            cpclBuilder.beginImage();
            cpclBuilder.appendCommands(ByteEncoder.encode(result));
        }
        cpclBuilder.resetStyle();
        cpclBuilder.writeText(" "
                + "\n");

        cpclBuilder.writeText(" \n");

        if (config.autoCut) {
            cpclBuilder.feedLines((byte) 3);
        }

        return cpclBuilder;
    }


    public TscBuilder buildTscPage(PrintConfig config, Bitmap bitmap, int printQuantity) {

        TscBuilder tsclBuilder = new TscBuilder();
        tsclBuilder.setOrigin(config.labelWidth, config.labelHeight);
        if (config.gapType == SpacingStyle.BLACK.ordinal()) {
            tsclBuilder.setBlackMark(config.labelGap, 0);
        } else {
            tsclBuilder.setMarginTop(config.labelGap);
        }
        if (config.printDirection == 1) {//page side
            tsclBuilder.setDirection(TscBuilder.Direction.BACKWARD, TscBuilder.Mode.NORMAL);
        } else {
            tsclBuilder.setDirection(TscBuilder.Direction.FORWARD, TscBuilder.Mode.NORMAL);
        }
        tsclBuilder.setOffset(config.offsetX, config.offsetY);
        tsclBuilder.setSwitch(TscBuilder.Switch.ON);
        tsclBuilder.setDensity(TscBuilder.Density.DNESITY0);
        tsclBuilder.clearBuffer();
        tsclBuilder.putBitmap(0, 0, TscBuilder.WriteMode.OVERWRITE, config.bitmapWidth, bitmap);
        tsclBuilder.printLabels(1, printQuantity);

        return tsclBuilder;
    }

    public boolean printWithRetries(PrinterSender ps, PrintConfig config, Bitmap bitmap, int i_printedQuantity) {

        if (config.commandType == CommandType.ESC) {

            EscPosBuilder cpclBuilder = buildEscPage(config, bitmap);
            if (AppConstants.stopPrinting) {
                return true;
            }
            ps.sendCommands(cpclBuilder.getCommands(), true);

            for (int i = 1; i < i_printedQuantity; i++) {
                if (AppConstants.stopPrinting) return true;

                if (i % 10 == 0) {
                    pauseOneSecond();
                }


                String s_tag = "esc-time-" + (i + 1);
                ps.resend();
            }

        } else if (config.commandType == CommandType.TSC) {

            // send the labels in batches of 10
            int itimes = (int) Math.floor(i_printedQuantity / 10);
            int ileft = i_printedQuantity % 10;

            if (ileft > 0) {
                TscBuilder commandBuilder = buildTscPage(config, bitmap, ileft);

                if (AppConstants.stopPrinting) return true;

                ps.sendCommands(commandBuilder.getCommands(), false);
            }

            if (itimes > 0) {
                TscBuilder commandBuilder = buildTscPage(config, bitmap, 10);

                for (int i = 0; i < itimes; i++) {
                    if (AppConstants.stopPrinting) return true;

                    pauseOneSecond();

                    String s_tag = "tsc-time-" + (i + 1);

                    ps.sendCommands(commandBuilder.getCommands(), false);
                }
            }
        }

        return false;
    }

    private void pauseOneSecond() {
        //sleep 1 second
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void printEscPage(PrinterSender ps, PrintConfig config, EscPosBuilder commandBuilder) {

        EscPosBuilder cpclBuilder = new EscPosBuilder();
        String charset = "UTF-8";

        if (!StringUtils.isEmpty(config.charset)) {
            charset = config.charset;
        }

        cpclBuilder.setCharset(charset);
        cpclBuilder.reset();

        cpclBuilder.setCharsPerLine(config.paperWidth == 80 ? 46 : 32);
        cpclBuilder.setPrintWidth((short) config.printWidth);
        cpclBuilder.setAlignment(EscPosBuilder.Justify.CENTER);

        cpclBuilder.appendCommands(commandBuilder.getCommands());

        cpclBuilder.resetStyle();

        for (int i = 0; i < config.extraFeedLines; i++) {
            cpclBuilder.writeText("\n ");
        }

        cpclBuilder.writeText("\n ");
        if (config.autoCut) {
            cpclBuilder.cutPaper();
        }
        ps.sendBuilder(cpclBuilder);

        ps.flush();

        cpclBuilder.release();
    }

    public void printTscPage(PrinterSender ps, PrintConfig config, TscBuilder commandBuilder) {
        TscBuilder tsclBuilder = new TscBuilder();
        tsclBuilder.setOrigin(config.labelWidth, config.labelHeight);
        if (config.gapType == SpacingStyle.BLACK.ordinal()) {
            tsclBuilder.setBlackMark(config.labelGap, 0);
        } else {
            tsclBuilder.setMarginTop(config.labelGap);
        }
        if (config.printDirection == 1) {//page side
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

        ps.send(tsclBuilder.getCommands());
    }
}
