/*
 * Single-method listener with no arguments and no return value, invoked through call().
 */
package app.callback2;

/**
 * 回调接口
 */
public interface VoidCallback {
    void call();
}
