package app.escpos.util;

import java.util.Vector;

/**
 * Converts between the byte arrays the code builds and the Vector&lt;Byte&gt; command buffers the printer
 * connections take.
 */
public class ByteEncoder {

    public static Vector<Byte> encode(byte[] bytes) {
        Vector<Byte> out = new Vector<>(bytes == null ? 0 : bytes.length);
        if (bytes != null) {
            for (byte b : bytes) {
                out.add(b);
            }
        }
        return out;
    }

    public static Vector<Byte> toVector(byte[] bytes) {
        return encode(bytes);
    }

    public static Vector<Byte> toByteVector(byte[] bytes) {
        return encode(bytes);
    }

    public static byte[] toByteArray(Vector<Byte> data) {
        if (data == null) {
            return new byte[0];
        }
        byte[] out = new byte[data.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.get(i);
        }
        return out;
    }
}
