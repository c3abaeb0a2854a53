/*
 * Paged list result adding total pages, current page and page size.
 */
package com.priratix.api.base;

public class Data<Model> extends DataBase<Model> {
    public int totalPage;
    public int page;
    public int limit;
}
