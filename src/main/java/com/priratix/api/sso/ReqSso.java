/*
 * Credentials request holding area, username, password and a type label.
 */
package com.priratix.api.sso;

public class ReqSso {
    public String area;
    public String username;
    public String password;
    public String type;
}
