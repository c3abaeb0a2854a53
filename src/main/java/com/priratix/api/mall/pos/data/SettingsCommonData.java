/*
 * Wrapper whose single field, despite being named list, holds one SettingsCommon object.
 */
package com.priratix.api.mall.pos.data;

import com.priratix.api.mall.pos.bean.SettingsCommon;

public class SettingsCommonData {
    public SettingsCommon list;
}
