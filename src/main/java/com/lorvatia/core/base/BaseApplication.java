/*
 * Application base whose startup calls CrashHandler.getInstance with the application context, so
 * every subclass runs it.
 */
package com.lorvatia.core.base;

import android.app.Application;

import com.lorvatia.core.utils.crash.CrashHandler;

/**
 * Description : 自定义Application类，抽象出来所有项目都要执行的代码，需要的地方继承即可
 */

public abstract class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance(getApplicationContext());
    }


}
