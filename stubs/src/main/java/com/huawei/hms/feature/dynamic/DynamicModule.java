/*
 * Stand-in for the HMS dynamic-module SDK (com.huawei.hms.feature.dynamic). The module that HMS Core
 * would load (the Audio Kit, com.huawei.hms.audiokit.dynamic.Creator) is the stand-in in this module,
 * so the loaded module's context is the caller's own context and its class loader.
 */
package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.os.Bundle;

public class DynamicModule {
    public static final int PREFER_REMOTE = 0;

    private final Context moduleContext;

    private DynamicModule(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    public static DynamicModule load(Context context, int strategy, String moduleName) throws LoadingException {
        if (context == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("errcode", 1);
            throw new LoadingException("no context to load " + moduleName, bundle);
        }
        return new DynamicModule(context);
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    public static class LoadingException extends Exception {
        private final Bundle bundle;

        public LoadingException(String message, Bundle bundle) {
            super(message);
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
