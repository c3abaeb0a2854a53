/*
 * Plain data holder with public fields for uploaded content, position id and IP.
 */
package com.lorvatia.core.api.data;

/**
 * Description : 上传信息实体
 */
public class LogData {
    public String content;

    public int posId;

    public String ip;
}
