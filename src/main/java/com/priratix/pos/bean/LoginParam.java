package com.priratix.pos.bean;

/**
 * The database is initialized by default; callers must clear isInitDB to skip it.
 */
public class LoginParam {
    //true 初始化数据库  false 不初始化数据库
    public boolean isInitDB = true;
}
