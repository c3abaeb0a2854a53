/*
 * Serializable device record with every field public; unset numbers read 0, flags false and
 * strings null, and storeId ties it to a store.
 */
package com.lorvatia.core.bean;

import java.io.Serializable;

public class PosBean implements Serializable {
    public int id;
    public String name;
    public String macAddress;
    public String memo;
    public String memo1;
    public int storeId;
    public String version;
    public int versionUpdateTime;
    public String lastLoginIp;
    public int loginTimes;
    public int loginTimesExtend;
    public int updatorId;
    public boolean authorized;
    public boolean forceUpdate;
    public boolean uploadLog;
    public String status;
}
