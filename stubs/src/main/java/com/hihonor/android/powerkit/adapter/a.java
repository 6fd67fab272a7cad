/*
 * Stand-in for the Honor PowerKit SDK's client (com.hihonor.android.powerkit.adapter.a, its obfuscated
 * name): no PowerKit service runs on this device, so every request answers false.
 */
package com.hihonor.android.powerkit.adapter;

import android.content.Context;

public class a {
    public a(Context context, Object connectionCallback) {
    }

    /** Sets (true) or cancels (false) a timed restriction. */
    public boolean h(Context context, boolean restrict, String pkgName, int appId, long time, String tag) {
        return false;
    }

    /** Registers a power state listener. */
    public boolean l(Object listener, int listenerId) {
        return false;
    }

    /** Unregisters a power state listener. */
    public boolean k(Object listener, int listenerId) {
        return false;
    }
}
