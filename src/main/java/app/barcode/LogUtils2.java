/*
 * Offers a static logging hook whose body is empty, so messages are discarded.
 */
package app.barcode;

public class LogUtils2 {

    public static void logMessage(String msg) {
    }

}
