/*
 * Hex helpers: an XOR checksum over a hex string, and conversion of text to uppercase hex in a
 * chosen charset.
 */
package app.fiscal;

import app.format.SoIdValidator;

import java.io.UnsupportedEncodingException;

public class HexUtil2 {

    /**
     * Splits the input into two-digit pairs and XORs each one onto a start value of FF. For
     * example, 0102 gives FF^01^02 = FC. The result has no leading zero, so a sum of 0F returns F,
     * and an odd trailing digit is ignored.
     */
    public static String xorChecksum(String hexStr){
        String result = "FF";
        String[] arr = new String[hexStr.length()/2];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = hexStr.substring(i*2, i*2 + 2);
        }
        int aInt = Integer.parseInt(result,16);
        for (int i = 0; i < arr.length; i++) {
            int bInt = Integer.parseInt(arr[i],16);
            aInt = aInt ^ bInt;
        }
        result = Integer.toHexString(aInt).toUpperCase();
        return result;
    }

    public static String toHex(String charset, String arg) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        StringBuilder sb = new StringBuilder("");
        byte[] bs = new byte[0];
        try {
            // The charset is used only when SoIdValidator accepts it; otherwise the platform
            // default encoding is used. An encoding exception leaves the byte array empty and
            // returns an empty string.
            if(SoIdValidator.isSupported(charset)) {
                bs = arg.getBytes(charset);
            }else {
                bs = arg.getBytes();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int bit;
        for (byte b : bs) {
            // Masking before the shift keeps negative bytes in range: the byte 0xC3 gives C and
            // then 3.
            bit = (b & 0xf0) >> 4;
            sb.append(hexDigit[bit]);
            bit = b & 0xf;
            sb.append(hexDigit[bit]);
        }

        return sb.toString().trim();
    }
}
