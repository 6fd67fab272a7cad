package com.huawei.hidisk.manager;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import unnamed.FilesLogger;

/**
 * Claims of long work (paste, auto upload) on the device's power service, by tag. The power
 * service belongs to the device; here a claim is only recorded until it is released.
 */
public class FileManagerPowerKit {
    private static FileManagerPowerKit instance;

    private final Context context;
    private final Set<String> appliedTags = new HashSet<>();

    private FileManagerPowerKit(Context context) {
        this.context = context;
    }

    public static synchronized FileManagerPowerKit getInstance(Context context) {
        if (instance == null) {
            instance = new FileManagerPowerKit(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public synchronized void applyPowerKit(String tag, Object listener) {
        FilesLogger.i("FileManagerPowerKit", "apply " + tag);
        appliedTags.add(tag);
    }

    public void applyForResourceUse(String tag, Object callback) {
        applyPowerKit(tag, callback);
    }

    public synchronized void releaseResource(String tag) {
        FilesLogger.i("FileManagerPowerKit", "release " + tag);
        appliedTags.remove(tag);
    }

    public void release(String tag) {
        releaseResource(tag);
    }

    public void unapplyForResourceUse(String tag) {
        releaseResource(tag);
    }
}
