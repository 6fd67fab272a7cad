package com.huawei.hidisk.presenter.file.logic;

import android.content.Context;

/**
 * Process-wide manager, bound to the application context at start: c(context) gives the one
 * instance, f() marks it set up. Nothing else in the tree reads more of it.
 */
public final class WiseFactoryManager {
    private static volatile WiseFactoryManager instance;

    private final Context context;

    private boolean initialized;

    private WiseFactoryManager(Context context) {
        this.context = context;
    }

    public static WiseFactoryManager c(Context context) {
        if (instance == null) {
            synchronized (WiseFactoryManager.class) {
                if (instance == null) {
                    instance = new WiseFactoryManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public synchronized void f() {
        initialized = true;
    }
}
