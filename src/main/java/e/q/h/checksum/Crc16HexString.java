/*
 * Computes a reflected 16-bit CRC (polynomial 0xA001 applied on right shifts, start 0xFFFF) over
 * int values and returns it as four lowercase hex digits with its two bytes swapped.
 */
package e.q.h.checksum;

public class Crc16HexString {
    public static final int BITS_PER_BYTE = 8;
    public static final int POLY_REVERSED = 0xA001;
    public static final int INITIAL_VALUE = 0xFFFF;

    public static String crcHex(final int[] intArray) {
        int crc = INITIAL_VALUE;

        for (int i : intArray) {
            // Each element is XORed in as given, without masking to a byte, so elements are
            // expected in 0..255.
            crc ^= i;

            for (int j = 0; j < BITS_PER_BYTE; j++) {
                int carry = crc & 0x01;
                crc = crc >> 0x01;

                if (carry == 1) {
                    crc ^= POLY_REVERSED;
                }
            }
        }

        // Example: a final crc of 0x1234 is swapped to 0x3412 and formatted as "3412".
        return toHex(swapBytes(crc));
    }

    public static String toHex(int value) {
        return String.format("%04x", value);
    }

    public static int swapBytes(int value) {
        return      ((value & 0xFF) << 8) |
                    ((value & 0xFF00) >> 8);
    }
}
