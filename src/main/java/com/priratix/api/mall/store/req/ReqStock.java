/*
 * Stock request adding a group id to the fields inherited from ReqCommon.
 */
package com.priratix.api.mall.store.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqStock extends ReqCommon {
    public int groupId;
}
