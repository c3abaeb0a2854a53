/*
 * Builds an ESC/POS test slip that announces a printer connection: centered double-size text, a
 * divider, three feeds and a cut. It returns the builder for the caller to send.
 */
package app.printer.test;

import app.escpos.command.EscPosBuilder;

public class PrintJobFactory {

    public EscPosBuilder buildTestReceipt() {
        EscPosBuilder b = new EscPosBuilder();
        b.setCharset("UTF-8");
        b.initialize();
        b.setPrintWidth((short) 560);
        b.setJustify(EscPosBuilder.Justify.CENTER);
        b.setSize(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        b.text("恭喜\n");
        b.text("打印机已连接！\n");
        b.text("Printer is connected！\n");

        b.text("----\n");

        b.feed();
        b.feed();
        b.feed();

        b.cut();

        return b;
    }
}
