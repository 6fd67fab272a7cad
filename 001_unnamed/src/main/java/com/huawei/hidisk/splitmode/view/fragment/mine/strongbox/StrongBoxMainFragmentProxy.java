package com.huawei.hidisk.splitmode.view.fragment.mine.strongbox;

/**
 * The split view's pane for the opened safe.
 */
public class StrongBoxMainFragmentProxy extends StrongBoxBaseFragmentProxy {
}
