/*
 * Single-method listener that receives one boolean success flag from its caller.
 */
package app.callback2;

/**
 * 回调接口
 */
public interface FlagCallback {
    void call(boolean success);
}
