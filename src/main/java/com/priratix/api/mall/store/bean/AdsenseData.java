/*
 * Groups one ad slot with its list of resource entries.
 */
package com.priratix.api.mall.store.bean;

import java.util.List;

public class AdsenseData {
    public AdsenseBean adsense;

    public List<AdsenseResourceBean> resource;
}
