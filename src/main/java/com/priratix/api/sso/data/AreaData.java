package com.priratix.api.sso.data;

import com.priratix.api.sso.bean.AreaInfo;

import java.util.List;

public class AreaData {
    public List<AreaInfo> list;
}
