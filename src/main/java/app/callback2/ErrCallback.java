/*
 * Single-method supplier whose call returns an ErrData instance to the code that invokes it.
 */
package app.callback2;

import com.lorvatia.core.api.ErrData;

/**
 * err
 */
public interface ErrCallback {
    ErrData call();
}
