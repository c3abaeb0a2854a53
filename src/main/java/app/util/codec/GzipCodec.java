package app.util.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec {
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_LATIN1 = "ISO-8859-1";

   /**
    * @param inputStr the string to be compressed.
    * @return compressed stream in byte[] format.
    * */
    public static byte[] compress(String inputStr, String charSet) {
        // basic parameter checks
        if (inputStr == null || inputStr.length() == 0) {
            // Null or empty input gives null, not an empty gzip stream.
            return null;
        }

        // init streams
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZip;
        try {
            gZip = new GZIPOutputStream(outputStream);

            // write the byte array from string
            gZip.write(inputStr.getBytes(charSet));
            // close finishes the deflater and writes the gzip trailer. Calling toByteArray before
            // it would return an incomplete stream.
            gZip.close();

        } catch (IOException e) {
            // The exception is swallowed, so an unknown charSet returns only the bytes written so
            // far, which is the gzip header.
            e.getMessage();
        }
        // return the compressed bytes
        return outputStream.toByteArray();
    }

    /**
     * @return decompressed string from gzipped byte array.
     */
    public static String decompressUtf8(byte[] inputStream) {
        return decompress(inputStream, CHARSET_UTF8);
    }

    /**
     * @return decompressed string from gzipped byte array.
     */
    public static String decompress(byte[] inputStream, String charSet) {
        // basic parameter checks
        if (inputStream == null || inputStream.length == 0) {
            return null;
        }
        // init the streams
        String outputStr = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream is = new ByteArrayInputStream(inputStream);

        try {
            GZIPInputStream gZip = new GZIPInputStream(is);
            byte[] buffer = new byte[256];
            int bytesRead;
            // read the bytes and write them
            while ((bytesRead = gZip.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // get the decompressed string
            outputStr = outputStream.toString(charSet);

        } catch (IOException e) {
            // Corrupt or non-gzip input ends here, and the method returns null.
            e.getMessage();
        } finally {
            try {
                is.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // return the string
        return outputStr;
    }

    /**
     * @return true if the byte array given is gzipped, otherwise false.
     */
    public static boolean isGzipped(final byte[] value) {
        // This needs at least two bytes. The sign of value[0] is kept, which is fine for 0x1f:
        // (0x1f << 8) + 0x8b = 7936 + 139 = 8075.
        int head = (value[0] << 8);
        head += (value[1] & 0xff);
        // gzip header bytes 0x1f 0x8b
        return head == 8075;
    }
}
