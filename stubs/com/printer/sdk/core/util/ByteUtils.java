// Stand-in for the printer SDK's com.printer.sdk.core.util.ByteUtils (vendor SDK, not served by any registry).
// Only the members the app calls: bytes taken out of a packed int result.
package com.printer.sdk.core.util;

public class ByteUtils {

    /** The most significant byte of value. */
    public static byte getMsbByte(int value) {
        return (byte) ((value >> 24) & 0xFF);
    }

    /** The status byte: the least significant byte of value. */
    public static byte getStatusByte(int value) {
        return (byte) (value & 0xFF);
    }
}
