package e.q.h.checksum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import app.fiscal.HexUtils;

/** POSNET frames: STX, the command with TAB separators, '#', CRC16-CCITT (0x1021, init 0) as 4 hex chars, ETX. */
public class PosnetFrameTest {

    public static int crc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    @Test
    public void lineFrameCarriesCcittCrc() {
        ReceiptFrame frame = new ReceiptFrame("ISO8859-2");
        byte[] bytes = HexUtils.hexToBytes(frame.buildFrame("trline[TAB]naKawa[TAB]vt0[TAB]pr350[TAB]il2[TAB]"));

        assertEquals(0x02, bytes[0]);
        assertEquals(0x03, bytes[bytes.length - 1]);
        assertEquals('#', bytes[bytes.length - 6]);
        byte[] payload = java.util.Arrays.copyOfRange(bytes, 1, bytes.length - 6);
        assertEquals("trline\tnaKawa\tvt0\tpr350\til2\t", new String(payload, StandardCharsets.ISO_8859_1));
        String sent = new String(bytes, bytes.length - 5, 4, StandardCharsets.US_ASCII);
        assertEquals(String.format("%04x", crc(payload)), sent.toLowerCase());
    }
}
