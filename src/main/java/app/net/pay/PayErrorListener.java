package app.net.pay;

import com.lorvatia.core.api.ErrData;

/**
 * Result of sending a table's order to the server; code 0 is success.
 */
public interface PayErrorListener {
    void onResult(ErrData error);
}
