/*
 * Assembles printer command frames as hex strings and keeps no state. buildCommand hex-encodes the
 * argument text and prefixes a length byte, a message counter byte and the command code. It then
 * computes a checksum over that body and wraps it as STX, body, two checksum characters, LF. The
 * receipt helpers fix the code, argument layout and counter and delegate to buildCommand;
 * buildFrame repeats the same steps with counter 100 and code 37.
 */
package e.q.h.fiscal;

import IxtaTra.Romania.OptionVATClass;
import app.fiscal.HexUtils;

public class CommandBuilder {
    public final static String STX = "02";
    public final static String LF = "0A";
    public final static int HEADER_LEN = 3;
    public final static int HEADER_BASE = 32;
    public final static String DEVICE_ID = "3";
    public final static int LINE_WIDTH = 80;
    public final static String CMD_CLOSE = "39";//关闭小票
    public final static String CMD_PAYMENT = "3A";
    public final static String CMD_SEP = "3B";
    public final static String CMD_PRINT_LINE = "35";
    public final static String CMD_REPORT = "38";
    public final static String CMD_READ_STATUS = "36";
    public final static String CMD_TEXT = "7C";
    public final static String CMD_ITEM = "2A";
    public final static String CMD_SUBTOTAL = "2B";
    public final static String PAYMENT_OK = "30";
    public final static String PAYMENT_CASH = "31";
    public final static String OPTION_DEFAULT = "01";

    /**
     * Takes the checksum from HexUtils.xorSpaceHex and adds a leading zero when it is one
     * character, so callers can split it into two digits.
     */
    public String padHex(final String input) {
        String crc = HexUtils.xorSpaceHex(input);
        if (crc.length() == 1) {
            crc = "0" + crc;
        }

        return crc;
    }

    public String buildFrame(final String cmdArgs) {
        String _argHex = HexUtils.stringToHex(cmdArgs);
        int _nflen = (_argHex.length() / 2) + HEADER_LEN + HEADER_BASE;
        String _lenHex = HexUtils.byteToHex((byte)_nflen);

        int _cmdType = 100;
        String _typeHex = HexUtils.byteToHex((byte)_cmdType);

        String cmd = "37";
        String serial = _lenHex + _typeHex + cmd + _argHex;

        //length type,cmd=55

        String crc = padHex(serial);

        String ch = "3" + crc.substring(0, 1);
        String cl = "3" + crc.substring(1);

        String frame = STX + serial + ch + cl + LF;
        return frame;
    }

    public String buildCommand(final String cmd, final String cmdArgs, int msgCounter) {
        String testHex = "DATA**" + cmdArgs + "**EDN-LEN:" + cmdArgs.length() + "-MSG:" + msgCounter;

        String _argHex = HexUtils.stringToHex(cmdArgs);
        // The length counts argument bytes plus HEADER_LEN plus HEADER_BASE, so the argument "X"
        // gives 1 + 3 + 32 = 36. The cast keeps only the low 8 bits, so arguments of 221 bytes or
        // more wrap.
        int _nflen = (_argHex.length() / 2) + HEADER_LEN + HEADER_BASE;
        String _lenHex = HexUtils.byteToHex((byte)_nflen);

        // The counter is cast the same way, so values from 256 up wrap around.
        String _typeHex = HexUtils.byteToHex((byte)msgCounter);
        String serial = _lenHex + _typeHex + cmd + _argHex;

        String crc = padHex(serial);

        // Each checksum digit is sent as "3" plus that digit: a checksum of "A7" yields "3A" then
        // "37".
        String ch = "3" + crc.substring(0, 1);
        String cl = "3" + crc.substring(1);

        String frame = STX + serial + ch + cl + LF;
        return frame;
    }

    public String dailyReport() {
        String command = buildCommand(CMD_ITEM, "", 119);
        return command;
    }

    public String subtotal() {
        String command = buildCommand(CMD_SUBTOTAL, "", 32);
        return command;
    }

    public String xReport() {
        String command = buildCommand(CMD_TEXT, "X", 118);
        return command;
    }

    public String zReport() {
        String command = buildCommand(CMD_TEXT, "Z", 118);
        return command;
    }

    public String buildCommandNoData(final String cmd, int msgCount) {
        String command = buildCommand(cmd, "", msgCount);
        return command;
    }

    /**
     * Returns the second byte of a status reply, sign-extended, so 0xFF reads as -1. A reply
     * shorter than two bytes throws.
     */
    public int statusByte(byte[] status) {
        return status[1];
    }

    public String readStatus() {
        String command = buildCommand(CMD_READ_STATUS, "", 106);
        return command;
    }

    public String toHex(byte[] bytes) {
        return HexUtils.bytesToSpacedHex(bytes);
    }

    /**
     * Only an exact 9 maps to class B; 19, zero, negative and every other rate fall back to class
     * A.
     */
    public String vatClass(double vat) {
        String vatClass = OptionVATClass.VAT_Class_A.toString();
        if (vat > 0) {
            if (vat == 19) {
                vatClass = OptionVATClass.VAT_Class_A.toString();
            } else if (vat == 9) {
                vatClass = OptionVATClass.VAT_Class_B.toString();
            }
        }

        return vatClass;
    }

    public String buildSaleItem(final String quantity, final String param, final String info) {
        // Example: quantity "1", param "12" and info "P" give "1;12  ;0;0;P". %-4s pads but never
        // truncates.
        String item = quantity + ";" + String.format("%-4s", param) + ";0;0;" + info;
        String command = buildCommand(PAYMENT_OK, item, 100);

        return command;
    }

    public String buildItemDetails(final String quantity, final String param, final String info,
                                   final String itemName, final String para1, final String para2, final String para3,
                                   final String para4) {
        // Padding widths are 15, 30, 20, 20, 20, 20 and 30. para2 is placed last, after para3,
        // para4 and two blank fields, so output order differs from argument order.
        String item = quantity + ";" + String.format("%-4s", param) + ";0;0;" + info + ";"
                + String.format("%-15s", itemName) + ";" + String.format("%-30s", para1) + ";"
                + String.format("%-20s", para3) + ";" + String.format("%-20s", para4) + ";"
                + String.format("%-20s", "") + ";" + String.format("%-20s", "") + ";"
                + String.format("%-30s", para2);

        String command = buildCommand(PAYMENT_OK, item, 100);
        return command;
    }

    public String buildMessage(final String msg, int msgCounter) {
        // Sends free text with code 31 and the caller's counter; ReceiptPrinter uses it for item
        // lines.
        String command = buildCommand(PAYMENT_CASH, msg, msgCounter);

        return command;
    }

    public String buildMessageNumbered(int optionPayment, final String msg, int msgCounter) {
        String item = optionPayment + ";0;" + msg + ";1";
        String command = buildCommand(CMD_PRINT_LINE, item, msgCounter);
        return command;
    }

    //109
    public String buildClose() {
        String command = buildCommand(CMD_CLOSE, "", 109);
        return command;
    }

    public String buildPayment(final String itemCode, final String param, double type,
                               final String amountRate) {
        // type is a double, so it prints with a decimal part; for example, 2 becomes "2.0" before
        // "@".
        String item = itemCode + ";" + String.format("%-4s", param) + ";0;" + type + "@" + amountRate;
        String command = buildCommand(CMD_SEP, item, 100);
        return command;
    }

}
