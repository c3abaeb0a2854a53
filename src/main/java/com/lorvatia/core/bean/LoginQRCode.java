/*
 * Serializable record of a login QR code with its user, status, expiry time and deleted flag.
 */
package com.lorvatia.core.bean;

import java.io.Serializable;

public class LoginQRCode implements Serializable {
    public long id;
    public String qrcode;
    public long userId;
    public String status;
    public long expireTime;
    public boolean deleted;
}
