/*
 * Hands the application context to ContextHolder as soon as the application is created.
 */
package com.huawei.hicloud;

import android.app.Application;

import common.ContextHolder;

public class MainApplication extends Application {
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(getApplicationContext());
    }
}
