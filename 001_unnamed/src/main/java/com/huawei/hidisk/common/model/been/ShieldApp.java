package com.huawei.hidisk.common.model.been;

/**
 * A source that the recent list hides: shieldContent is its key in the recent shield
 * preferences (the source's package name).
 */
public class ShieldApp {
    public String shieldContent;
}
