/*
 * Builds binary messages from hex strings and appends a two-byte reflected CRC (0xA001, start
 * 0xFFFF) stored low byte first, and renders bytes as spaced lowercase hex text. hexToBytes feeds
 * appendCrc16, which calls crc16Bytes, which packs its result with shortToBytes.
 */
package e.q.h.checksum;

public class HexCodec {

	/**
	 * 将十六进制字符串转为二进制流，并追加crc16校验和
     */
	public static byte[] hexToBytes(String ...hexAry){
		byte[] finalAry = new byte[0];
		for(int i=0;i<hexAry.length;i++){
			// Each string becomes one byte: "ff" parses to 255 and the cast gives -1. Larger
			// values keep only their low 8 bits, and a non-hex string throws
			// NumberFormatException.
			byte b = (byte)Integer.parseInt(hexAry[i], 16);
			// The array grows by one element per input, copying everything gathered so far. A call
			// with no strings yields only the CRC of empty input, two bytes of 0xFF.
			byte[] ary = new byte[finalAry.length+1];
			byte[] b1 = new byte[1];
			b1[0] = b;
			
			System.arraycopy(finalAry, 0, ary, 0, finalAry.length);
			System.arraycopy(b1, 0, ary, finalAry.length, b1.length);
			finalAry = ary;
		}
		return appendCrc16(finalAry);
	}

	/**
	 * 获取数据的CRC16值，bytes形式
     */
	public static byte[] crc16Bytes(byte[] input) {
        int crc = 0x0000ffff;
        int polynomial = 0x0000a001;

        int length = input.length;
		for(int index=0 ; index < length; index++ ) {
			crc ^= ((int)input[index] & 0x000000ff);
			for (int i=0; i<8; i++) {
				if ((crc & 0x00000001) > 0)
					crc = (crc >> 1) ^ polynomial;
				else
					crc = crc >> 1;
			}
		}
	    return shortToBytes(crc);
    }
	
	public static byte[] appendCrc16(byte[] data){
		byte[] crc_b = crc16Bytes(data);
		
		byte[] result = new byte[data.length+crc_b.length];
		System.arraycopy(data, 0, result, 0, data.length);
		System.arraycopy(crc_b, 0, result, data.length, crc_b.length);		
		return result;
	}
	
	
	/***
	 * 字节流转为十六进制字符串
     */
	public static String bytesToHex(byte[] byteArray){
		StringBuffer sb = new StringBuffer();
        for (byte b : byteArray) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
	}
	
	public static String byteToHex(byte b){
		StringBuffer sb = new StringBuffer();			
		if(b<0){
			// Negative bytes are shifted into 128..255, so -1 prints as "ff ". Every branch ends
			// with a space, so bytesToHex output carries a trailing space.
			sb.append(Integer.toString(b+256, 16)+" ");
		}else if(b==0){
			sb.append("00 ");
		}else if(b>0 && b<=15){
			sb.append("0"+Integer.toString(b, 16)+" ");
		}else if(b>15){
			sb.append(Integer.toString(b, 16) + " ");
		}
		return sb.toString();		
	}
	
	/**
	 * Packs the low 16 bits little-endian, so 0xABCD gives {0xCD, 0xAB}; higher bits are dropped.
	 */
	public static byte[] shortToBytes(int value) {
		byte[] bytes = new byte[2];
		bytes[1] = (byte)((value>>8) & 0x000000ff);
	    bytes[0] = (byte)(value & 0x000000ff);
		return bytes;
	}
}
