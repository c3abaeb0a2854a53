/*
 * Describes one area entry by id, key, service name, code, value and display name.
 */
package com.priratix.api.sso.bean;

public class AreaInfo {
    public int id;
    public String key;
    public String serviceName;
    public String code;
    public String val;
    public String name;
}
