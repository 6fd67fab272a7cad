package com.huawei.hms.fwkit.kams;

import java.util.Collections;
import java.util.List;

/**
 * The stub components that each framework process declares in the manifest, by process. This app
 * declares no kit stubs, so every list is empty.
 */
public final class CoreStubLists {
    public static final List<String> CORE_STUB_LIST = Collections.emptyList();

    public static final List<String> PERSIST_STUB_LIST = Collections.emptyList();

    public static final List<String> NORMAL1_STUB_LIST = Collections.emptyList();

    public static final List<String> NORMAL2_STUB_LIST = Collections.emptyList();

    public static final List<String> NORMAL3_STUB_LIST = Collections.emptyList();

    public static final List<String> NORMAL4_STUB_LIST = Collections.emptyList();

    public static final List<String> UI_STUB_LIST = Collections.emptyList();

    private CoreStubLists() {
    }
}
