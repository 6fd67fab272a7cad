package com.huawei.hms.api;

public final class R {
    private R() {
    }
}
