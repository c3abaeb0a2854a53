/*
 * Computes the same reflected CRC as Crc16HexString, once over int values and once over bytes.
 * Both return an int whose low two bytes are swapped, so the low CRC byte ends up in bits 8..15.
 */
package e.q.h.checksum;

public class Crc16Modbus {
    public static final int BITS_PER_BYTE = 8;
    public static final int POLY_REVERSED = 0xA001;
    public static final int INITIAL_VALUE = 65535;

    public static int crc16(final int[] intArray) {
        int crc = INITIAL_VALUE;

        for (int i : intArray) {
            crc ^= i;

            for (int j = 0; j < BITS_PER_BYTE; j++) {
                int carry = crc & 0x01;
                crc = crc >> 0x01;

                if (carry == 1) {
                    crc ^= POLY_REVERSED;
                }
            }
        }

        return swapBytes(crc);
    }


    public static int crc16(final byte[] intArray) {
        int crc = INITIAL_VALUE;

        for (byte i : intArray) {
            // The & 0xFF turns a negative byte such as -1 into 255 before mixing; without it, sign
            // extension would set every bit above the low byte.
            crc ^= i & 0xFF;

            for (int j = 0; j < BITS_PER_BYTE; j++) {
                int carry = crc & 0x01;
                crc = crc >> 0x01;

                if (carry == 1) {
                    crc ^= POLY_REVERSED;
                }
            }
        }

        return swapBytes(crc);
    }

    /**
     * Only the low 16 bits are kept; for example, 0xABCD becomes 0xCDAB.
     */
    public static int swapBytes(int value) {
        return      ((value & 0xFF) << 8) |
                    ((value & 0xFF00) >> 8);
    }
}
