/*
 * Static, stateless helpers that convert between bytes, hex text, numbers and strings, and
 * XOR-fold hex byte pairs into one value. Most encoders return uppercase hex, but xorHexByte
 * returns lowercase, unpadded digits, and xorHex and xorSpaceHex build on it, so their results can
 * be one digit long. copyOfRange and hexSlice take a length, not an end index.
 */
package app.fiscal;

import java.util.Arrays;

public class HexUtils {


    /**
     * The Byte formatter prints negatives as unsigned two-digit values, so (byte) -1 gives "FF".
     */
    public static String byteToHex(Byte i) {
        return String.format("%02x", i).toUpperCase();
    }

    /**
     * The third argument is a length, not an end index: copyOfRange(b, 2, 3) returns b[2], b[3]
     * and b[4]. arraycopy throws if offset plus length runs past the source.
     */
    public static byte[] copyOfRange(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[i2];
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }

    public static String bytesToHex(byte[] bArr) {
        StringBuilder hexString = new StringBuilder();
        // Null or empty input gives "". The nibble is masked after the shift so sign extension
        // cannot leak in; 0xA5 gives "A5".
        if (bArr != null && bArr.length > 0) {
            char[] hexChars = new char[2];
            for (int j = 0; j < bArr.length; j++) {
                hexChars[0] = Character.forDigit((bArr[j] >>> 4) & 0x0F, 16);
                hexChars[1] = Character.forDigit(bArr[j] & 0x0F, 16);
                hexString.append(hexChars);
            }
            return hexString.toString().toUpperCase();
        }
        return "";
    }



    // xor with format : "aa 01 bb ..."
    public static String xorSpaceHex(String a)
    {
        // Spaces are removed, then each pair is XOR-folded starting from "00", and a trailing odd
        // digit is dropped. Tracing "01 03": "00" with "01" gives "1", then "1" with "03" gives
        // "2", returned unpadded.
        a = a.replace(" ", "" );
        String[] temp = new String[a.length()/2];
        String result = "00";
        for(int i=0;i<temp.length;i++)
            temp[i] = a.substring(i * 2,i * 2+2);
        for(int i=0;i<temp.length;i++)
        {
            result = xorHexByte(result,temp[i]);
        }
        return result.toUpperCase();
    }

    /**
     * Same fold without removing spaces or uppercasing: empty input returns "00", otherwise the
     * result is lowercase and may be one digit.
     */
    public static String xorHex(String a) {
        String[] temp = new String[a.length() / 2];
        String result = "00";
        for (int i = 0; i < temp.length; i++)
            temp[i] = a.substring(i * 2, i * 2 + 2);
        for (int i = 0; i < temp.length; i++) {
            result = xorHexByte(result, temp[i]);
        }
        return result;
    }

    public static byte[] hexToBytes(String input) {
        // An odd final character is ignored, and every character must be a hex digit for
        // hexCharValue to yield a nibble; "0aFF" gives {0x0A, (byte) 0xFF}.
        byte[] rv = new byte[input.length() / 2];

        char[] chars = input.toUpperCase().toCharArray();

        for (int i = 0; i < rv.length; i++) {
            rv[i] = (byte) (hexCharValue(chars[i * 2]) << 4 | hexCharValue(chars[i * 2 + 1]));
        }

        return rv;
    }

    public static long hexToLong(String hex) {
        return Long.parseLong(hex, 16);
    }


    public static String stringToHex(String target) {
        char[] array = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // getBytes() uses the platform default charset, so non-ASCII text may encode differently
        // from utf8ToHex.
        byte[] buf = target.getBytes();
        for (int l = 0; l < buf.length; l++) {
            sb.append(array[(buf[l] & 0xF0) >> 4]).append(array[buf[l] & 0x0F]);

        }

        return sb.toString().trim();
    }

    public static String utf8ToHex(String s) {
        char[] array = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] buf = null;
        try {
            // "utf8" is an accepted alias of UTF-8, so "é" encodes to "C3A9".
            buf = s.getBytes("utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        for (int i = 0; i < buf.length; i++) {
            sb.append(array[(buf[i] & 0xF0) >> 4]).append(array[buf[i] & 0x0F]);
        }
        return sb.toString();
    }



    public static String hexSlice(byte[] data, int offset, int length) {
        return bytesToHex(HexUtils.copyOfRange(data, offset, length));
    }

    public static String longToHex(long bhs) {
        String hex = Long.toHexString(bhs).toUpperCase();
        // Pads to whole bytes: 255 gives "FF", while 256 gives "100" and returns "0100". Negative
        // values give 16 two's-complement digits.
        if (hex.length() % 2 != 0) {
            return "0" + hex;
        }
        return hex.toUpperCase();
    }


    public static String bytesToAscii(byte[] data) {

        StringBuilder sb = new StringBuilder();
        int i =0;
        // Stops at the first zero byte or the array end, like a C string; each byte is cast to
        // char, so only 7-bit values map to their ASCII character.
        while(i < data.length && data[i] != 0x00) {
            sb.append((char)data[i]);
            i++;
        }
        return sb.toString();
    }

    public static String longToHexPadded(long bhs,int len) {
        String result = longToHex(bhs);
        StringBuilder data = new StringBuilder(result);
        // Left-pads with zeros up to len and never truncates: (10, 4) gives "0A", then "000A".
        while(data.length() < len)
        {
            data.insert(0,'0');
        }
        return data.toString();
    }


    public static byte[] hexStringToBytes(String hexString) {

        int len = hexString.length();
        byte[] out;
        // An odd-length string gets a leading "0", so "ABC" becomes "0ABC" and yields {0x0A,
        // (byte) 0xBC}.
        if (lowBit(len) == 1) {
            len++;
            out = new byte[len / 2];
            hexString = "0" + hexString;
        } else {
            out = new byte[len / 2];
        }
        int j = 0;
        for (int i = 0; i < len; i += 2) {
            out[j++] = hexToByte(hexString.substring(i, i + 2));
        }
        return out;
    }

    public static int lowBit(int len) {
        return len & 1;
    }

    public static byte hexToByte(String hstr) {
        // Values above 0x7F wrap on the cast, so "FF" gives -1.
        int i = Integer.parseInt(hstr, 16);
        return (byte) i;
    }

    public static byte intToByte(int a) {

        return (byte) a;

    }

    public static int byteToInt(byte data) {

        // Sign-extends, so (byte) 0xFF returns -1, not 255.
        return (int) data;

    }

    public static int hexToInt(String data) {

        return Integer.parseInt(data, 16);

    }

    public static String intToPadded(int param,int len)
    {
        // Decimal, not hex: (7, 3) gives "007"; longer numbers come back whole.
        StringBuilder data = new StringBuilder(String.valueOf(param));
        while(data.length() < len)
        {
            data.insert(0,"0");
        }
        return data.toString();
    }

    public static String bytesToSpacedHex(byte[] header)
    {
        StringBuilder result = new StringBuilder();
        // Every byte, the last included, is followed by a space: {1, (byte) 0xAB} gives "01 AB ".
        for(int i : header)
        {
            result.append(byteToHex((byte)i)).append(" ");
        }
        return result.toString();
    }

    public static String xorHexByte(String a, String b) {
        // Both operands become 8-character binary strings compared bit by bit, so inputs are
        // expected in 00 to FF. The result is lowercase and unpadded: "0F" and "F0" give "ff".
        String c = Integer.toBinaryString(Integer.valueOf(a, 16));
        String d = Integer.toBinaryString(Integer.valueOf(b, 16));

        if (c.length() != 8) {
            for (int i = c.length(); i < 8; i++) {
                c = "0" + c;
            }
        }
        if (d.length() != 8) {
            for (int i = d.length(); i < 8; i++) {
                d = "0" + d;
            }
        }
        String s = "";

        for (int i = 0; i < c.length(); i++) {
            if (d.charAt(i) == c.charAt(i))
                s += "0";
            else s += "1";
        }
        int i = Integer.parseInt(s, 2);
        return Integer.toHexString(i);
    }


    public static int hexCharValue(char c) {

        switch (c) {

            case '0':
                return 0x00;

            case '1':
                return 0x01;

            case '2':
                return 0x02;

            case '3':
                return 0x03;

            case '4':
                return 0x04;

            case '5':
                return 0x05;

            case '6':
                return 0x06;

            case '7':
                return 0x07;

            case '8':
                return 0x08;

            case '9':
                return 0x09;

            case 'A':
            case 'a':
                return 0x0A;

            case 'B':
            case 'b':
                return 0x0B;

            case 'C':
            case 'c':
                return 0x0C;

            case 'D':
            case 'd':
                return 0x0D;

            case 'E':
            case 'e':
                return 0x0E;

            case 'F':
            case 'f':
                return 0x0F;

        }

        return -1; // Arbitrary value, if c isn't valid hex digit

    }


    public static byte[][] splitBytes(final byte[] data, final int chunkSize) {
        // determine dimensions of output array
        final int splitLength = (int) Math.ceil(data.length/Double.parseDouble(chunkSize+""));
        // The chunk count rounds up: 10 bytes with chunkSize 4 give 3 chunks of 4, 4 and 2 bytes;
        // empty data gives none.
        final byte[][] splitData = new byte[splitLength][];
        int chunk;
        int offset;
        for (int i=0; i < splitLength; i++) {
            offset = (i*chunkSize);
            // Clamps the last chunk's end so Arrays.copyOfRange doesn't pad it with zeros.
            chunk = ( (offset+chunkSize)>data.length )?data.length:(offset+chunkSize);
            splitData[i] = Arrays.copyOfRange(data, offset, chunk);
        }

        return splitData;

    }

}
