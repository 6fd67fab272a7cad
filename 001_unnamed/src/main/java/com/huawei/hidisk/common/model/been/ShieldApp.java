package com.huawei.hidisk.common.model.been;

/**
 * An app whose files the recent list hides: shieldContent is the key its shield is kept under.
 */
public class ShieldApp {
    public String shieldContent;
}


 * A source that the recent list hides: shieldContent is its key in the recent shield
 * preferences (the source's package name).
 */
public class ShieldApp {
    public String shieldContent;
}
