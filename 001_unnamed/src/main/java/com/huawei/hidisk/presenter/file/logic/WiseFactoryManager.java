package com.huawei.hidisk.presenter.file.logic;

import android.content.Context;

/**
 * Process-wide manager that the app start creates with the application context and starts.
 * The tree holds no work for it beyond that: start() only marks it started, once.
 */
public class WiseFactoryManager {
    private static WiseFactoryManager instance;

    private final Context context;
    private boolean started = false;

    private WiseFactoryManager(Context context) {
        this.context = context;
    }

    public static synchronized WiseFactoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new WiseFactoryManager(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
    }
}
