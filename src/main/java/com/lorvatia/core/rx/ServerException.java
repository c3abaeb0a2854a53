/*
 * Checked exception carrying only a message; onError maps it to code 1001.
 */
package com.lorvatia.core.rx;

public class ServerException extends Exception {

    public ServerException(String msg) {
        super(msg);
    }
}
