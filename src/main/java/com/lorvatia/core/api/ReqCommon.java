package com.lorvatia.core.api;

import java.util.Map;

/**
 * Paging and filter input for getParams; defaults ask for page 1 with 10 items.
 */
public class ReqCommon {
	public Map<String, Object> params;
	public int limit = 10;
	public int page = 1;
	public String sb;// 自定义排序规则
	public String sw;// 名称搜索
	public String orderBy; // 字段排序
	public String order; // ASC or DESC
	public long id;
	public String orderNo;
}
