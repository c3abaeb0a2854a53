/*
 * Single-method listener that receives one boolean value from its caller.
 */
package app.callback2;

/**
 * 回调接口
 */
public interface BoolCallback {
    void call(boolean value);
}
