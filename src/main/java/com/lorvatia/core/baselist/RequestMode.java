/*
 * Marks which list request is running: first load, append or refresh.
 */
package com.lorvatia.core.baselist;

public enum RequestMode {
    /**
     * 首次加载
     */
    HOME_PAGE,
    /**
     * 加载更多
     */
    LOAD_MORE,
    /**
     * 刷新
     */
    REFRESH
}
