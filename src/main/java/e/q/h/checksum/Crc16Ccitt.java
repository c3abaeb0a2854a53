/*
 * Computes a 16-bit CRC bit by bit, most significant bit first, with polynomial 0x1021 and a start
 * value of zero. The short overloads return the same bits cast to short.
 */
package e.q.h.checksum;

public class Crc16Ccitt {
	public static int crc16(byte[] data){
        return crc16(data, 0, data.length);
    }
	public static short crc16Short(byte[] data, int offset, int length){
		return (short)crc16(data, offset, length);
	}
	
	public static int crc16(byte[] data, int offset, int length) {
        int crc = 0x0000;
        int polynomial = 0x1021;
        for (int index = offset; index < offset + length; index++) {
            byte b = data[index];
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i) & 1) == 1);
                // crc is never masked inside the loop, so bits above 15 pile up. They never flow
                // back into the low bits, so the mask after the loop still yields the correct
                // 16-bit result.
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit)
                    crc ^= polynomial;
             }
        }
        crc &= 0xffff;
        return crc;
    }
	
	public static short crc16Short(byte[] data){
		return crc16Short(data,0,data.length);
	}
}
