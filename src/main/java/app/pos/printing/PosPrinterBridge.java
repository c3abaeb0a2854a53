/*
 * Forwards each frame to one static USB printer connection, which must be assigned before send.
 */
package app.pos.printing;

import app.printer.usb.UsbPrinterConnection;

public class PosPrinterBridge {
    public static UsbPrinterConnection printer;

    public static void send(String frame) {
        printer.writeHex(frame);
    }
}
