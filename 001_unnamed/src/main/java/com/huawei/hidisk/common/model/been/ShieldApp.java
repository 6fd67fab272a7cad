package com.huawei.hidisk.common.model.been;

/**
 * An app whose files the recent list hides: shieldContent is the key its shield is kept under.
 */
public class ShieldApp {
    public String shieldContent;
}
