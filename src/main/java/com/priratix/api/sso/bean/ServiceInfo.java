/*
 * Describes a service by code, title, server and URL.
 */
package com.priratix.api.sso.bean;

public class ServiceInfo {
    public String code;
    public String title;
    public String server;
    public String url;
}
