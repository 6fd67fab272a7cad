package com.huawei.hidisk.presenter.file.logic;

import android.content.Context;

/**
 * Process-wide manager that the app start creates with the application context (c) and starts (f).
 * The tree holds no work for it beyond that: f() only marks it started, once.
 */
public class WiseFactoryManager {
    private static WiseFactoryManager instance;

    private final Context context;
    private boolean started = false;

    private WiseFactoryManager(Context context) {
        this.context = context;
    }

    public static synchronized WiseFactoryManager c(Context context) {
        if (instance == null) {
            instance = new WiseFactoryManager(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void f() {
        started = true;
    }
}
