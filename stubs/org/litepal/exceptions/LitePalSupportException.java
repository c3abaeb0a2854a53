// Stand-in for LitePal's org.litepal.exceptions.LitePalSupportException (LitePal is not served by any registry).
// Thrown by the stand-in when a database operation fails; the message is that of the SQLite error.
package org.litepal.exceptions;

public class LitePalSupportException extends RuntimeException {

    public LitePalSupportException(String message) {
        super(message);
    }

    public LitePalSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
