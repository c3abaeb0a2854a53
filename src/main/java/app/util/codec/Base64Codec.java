/*
 * Implements standard Base64 with "+", "/" and "=" padding over byte arrays, plus String wrappers
 * that use UTF-8. The static block fills ENCODE_TABLE (sextet 0..63 to ASCII) and DECODE_TABLE
 * (ASCII to sextet, -1 elsewhere). encodeBytes packs each 3 input bytes into 4 characters and pads
 * the rest. decodeBytes reverses this, sizing its output from the padding count.
 */
package app.util.codec;

import java.io.UnsupportedEncodingException;

public class Base64Codec {
    public static final int BYTE_MASK = 255;
    public static final int ALPHABET_SIZE = 64;
    public static final int BITS_PER_GROUP = 24;
    public static final int BITS_PER_BYTE = 8;
    public static final int HALF_GROUP_BITS = 16;
    public static final int SEXTET_BITS = 6;
    public static final int QUARTET_BITS = 4;
    public static final int SIGN_BIT_MASK = -128;
    /**
     * Indexed directly by a byte value, so only ASCII codes 0..127 can be looked up.
     */
    public static byte[] DECODE_TABLE = new byte[255];
    public static byte[] ENCODE_TABLE = new byte[64];
    public static final byte PAD_CHAR = 61;

    static {
        int i;
        // Marks every entry invalid first, so only the alphabet set below maps to a sextet.
        for(i = 0; i < 255; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // 'A'..'Z' (65..90) map to 0..25; the next two loops map 'a'..'z' to 26..51 and '0'..'9'
        // to 52..61.
        for(i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte)(i - 65);
        }

        for(i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte)(i - 97 + 26);
        }

        for(i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte)(i - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        for(i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (byte)(i + 65);
        }

        for(i = 26; i <= 51; ++i) {
            ENCODE_TABLE[i] = (byte)(i - 26 + 97);
        }

        for(i = 52; i <= 61; ++i) {
            ENCODE_TABLE[i] = (byte)(i - 52 + 48);
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    public static boolean isValidChar(byte b) {
        // The b >= 0 test keeps negative bytes from indexing the table. '=' is accepted at any
        // position.
        return b == PAD_CHAR || (b >= 0 && DECODE_TABLE[b] != -1);
    }

    public static byte[] encodeBytes(byte[] bytes) {
        byte[] encodeBytes = null;
        int bits = bytes.length * 8;
        // tail is 0, 8 or 16 bits. For example, 5 bytes give 40 bits, so quotient is 1 and tail is
        // 16, which means 8 output bytes.
        int tail = bits % 24;
        int quotient = bits / 24;
        if (tail != 0) {
            encodeBytes = new byte[4 * (quotient + 1)];
        } else {
            encodeBytes = new byte[4 * quotient];
        }

        int j;
        byte bt1;
        byte bt2;
        byte bt3;
        byte bt4;
        int x;
        for(j = 0; j < quotient; ++j) {
            bt1 = bytes[j * 3];
            bt2 = bytes[j * 3 + 1];
            bt3 = bytes[j * 3 + 2];
            bt4 = (byte)(bt2 & 15);
            byte b1 = (byte)(bt1 & 3);
            x = j * 4;
            // clear the bits filled in by the sign-extending shift of negative bytes
            byte temp = (byte)(bt1 >> 2);
            // Shifting a negative byte fills with ones, and the XOR clears them: -1 >> 2 stays
            // 0xFF, and ^192 gives 63.
            byte val1 = (byte)((bt1 & -128) == 0 ? temp : temp ^ 192);
            temp = (byte)(bt2 >> 4);
            byte val2 = (byte)((bt2 & -128) == 0 ? temp : temp ^ 240);
            temp = (byte)(bt3 >> 6);
            byte val3 = (byte)((bt3 & -128) == 0 ? temp : temp ^ 252);
            // "Man" (77, 97, 110) encodes to sextets 19, 22, 5, 46, which are "TWFu".
            encodeBytes[x] = ENCODE_TABLE[val1];
            ++x;
            encodeBytes[x] = ENCODE_TABLE[val2 | b1 << 4];
            ++x;
            encodeBytes[x] = ENCODE_TABLE[(byte)(val3 | bt4 << 2)];
            ++x;
            encodeBytes[x] = ENCODE_TABLE[bt3 & 63];
        }

        // After the loop j equals quotient; x is the next output slot and j becomes the first
        // leftover input index.
        x = j * 4;
        j = j * 3;
        // One leftover byte: "M" (77) gives sextets 19 and 16, so the output is "TQ==".
        if (tail == 8) {
            bt1 = bytes[j];
            byte val = (byte)(bt1 & 3);
            byte temp = (byte)(bt1 >> 2);
            byte saved = (byte)((bt1 & -128) == 0 ? temp : temp ^ 192);
            encodeBytes[x] = ENCODE_TABLE[saved];
            ++x;
            encodeBytes[x] = ENCODE_TABLE[(byte)(val << 4)];
            ++x;
            encodeBytes[x] = PAD_CHAR;
            ++x;
            encodeBytes[x] = PAD_CHAR;
        } else if (tail == 16) {
            bt1 = bytes[j];
            ++j;
            bt2 = bytes[j];
            bt3 = (byte)(bt2 & 15);
            bt4 = (byte)(bt1 & 3);
            byte temp = (byte)(bt1 >> 2);
            byte val1 = (byte)((bt1 & -128) == 0 ? temp : temp ^ 192);
            temp = (byte)(bt2 >> 4);
            byte val2 = (byte)((bt2 & -128) == 0 ? temp : temp ^ 240);
            encodeBytes[x] = ENCODE_TABLE[val1];
            ++x;
            encodeBytes[x] = ENCODE_TABLE[(byte)(val2 | bt4 << 4)];
            ++x;
            encodeBytes[x] = ENCODE_TABLE[(byte)(bt3 << 2)];
            ++x;
            encodeBytes[x] = PAD_CHAR;
        }

        return encodeBytes;
    }

    public static String encodeString(String value) {
        if (value == null) {
            return "";
        } else {
            try {
                return new String(encodeBytes(value.getBytes("UTF-8")), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    public static boolean isValid(byte[] data) {
        int len = data.length;
        // Only characters are checked; length and where padding appears are not.
        if (len == 0) {
            return true;
        } else {
            for(int i = 0; i < len; ++i) {
                if (!isValidChar(data[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    public static boolean isValidString(String value) {
        // getBytes() here uses the platform default charset, unlike the UTF-8 wrappers.
        return isValid(value.getBytes());
    }

    public static String decodeString(String value) {
        if (value == null) {
            return "";
        } else {
            try {
                return new String(decodeBytes(value.getBytes("UTF-8")), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    public static String encodeToString(byte[] encodeBytes) {
        if (encodeBytes == null) {
            return "";
        } else {
            try {
                return new String(encodeBytes(encodeBytes), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    public static byte[] encodeStringToBytes(String value) {
        if (value == null) {
            return null;
        } else {
            try {
                return encodeBytes(value.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    /**
     * Expects a length that is a multiple of 4 with characters from the alphabet; a non-ASCII byte
     * would give a negative table index.
     */
    public static byte[] decodeBytes(byte[] base64Data) {
        int dataLen = base64Data.length;
        if (dataLen == 0) {
            return new byte[0];
        } else {
            int len = base64Data.length / 4;

            // skip trailing padding
            for(dataLen = base64Data.length; base64Data[dataLen - 1] == PAD_CHAR; ) {
                if (--dataLen == 0) {
                    return new byte[0];
                }
            }

            // Each group of 4 characters yields 3 bytes, which is characters minus one per group:
            // "TQ==" gives 2 - 1 = 1 byte.
            byte[] decoded = new byte[dataLen - len];
            int i = 0;

            int outIndex;
            for(outIndex = 0; i < len; ++i) {
                int j = i * 4;
                byte bt1 = base64Data[j + 2];
                byte bt2 = base64Data[j + 3];
                byte b1 = DECODE_TABLE[base64Data[j]];
                byte b2 = DECODE_TABLE[base64Data[j + 1]];
                if (bt1 == PAD_CHAR || bt2 == PAD_CHAR) {
                    if (bt1 == PAD_CHAR) {
                        // For "TQ==", b1 = 19 and b2 = 16, so 19 << 2 | 16 >> 4 = 77, which is
                        // 'M'.
                        decoded[outIndex] = (byte)(b1 << 2 | b2 >> 4);
                    } else if (bt2 == PAD_CHAR) {
                        byte b3 = DECODE_TABLE[bt1];
                        decoded[outIndex] = (byte)(b1 << 2 | b2 >> 4);
                        // >> binds tighter than &, so this reads (b3 >> 2) & 15.
                        decoded[outIndex + 1] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                    }
                } else {
                    byte b3 = DECODE_TABLE[bt1];
                    byte b4 = DECODE_TABLE[bt2];
                    decoded[outIndex] = (byte)(b1 << 2 | b2 >> 4);
                    decoded[outIndex + 1] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                    decoded[outIndex + 2] = (byte)(b3 << 6 | b4);
                }

                // Advances 3 even for a padded final group, which is harmless because that group
                // is always last.
                outIndex += 3;
            }

            return decoded;
        }
    }

    public static byte[] decodeToBytes(String value) {
        if (value == null) {
            return null;
        } else {
            try {
                return decodeBytes(value.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

}
