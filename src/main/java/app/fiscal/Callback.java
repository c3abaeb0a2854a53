/*
 * Declares one hook, callback(), with no arguments and no result, for callers to implement.
 */
package app.fiscal;

public interface Callback
{
    void callback();


}
