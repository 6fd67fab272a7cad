/*
 * Result holder with an Intent set by the constructor and a separately assigned string body.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Intent;

/**
 * 消息结构体
 */
public class KitInstallOutBean {
    public Intent intent;
    public String body;

    public KitInstallOutBean(Intent intent) {
        this.intent = intent;
    }
}
