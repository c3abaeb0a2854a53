/*
 * Single-method listener that reports a boolean success result to its implementer.
 */
package app.callback2;

/**
 * 回调接口
 */
public interface ResultCallback {
    void onResult(boolean success);
}
