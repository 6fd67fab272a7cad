/*
 * Creates a new KitInstallTask on each call, exposing it only through IKitInstallTask.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;

import com.huawei.hms.kitinstall.KitInstallCallBack;

public class KitInstallTaskFactory {

    public final static IKitInstallTask getKitInstallTask
            (Context pubContext, KitInstallCallBack pubCallBack) {
        return new KitInstallTask(pubContext, pubCallBack);
    }
}
