package com.huawei.hidisk.splitmode.view.fragment.mine.strongbox;

/**
 * The split view's pane for unlocking the safe.
 */
public class StrongBoxVerifyPassWithFingerFragmentProxy extends StrongBoxBaseFragmentProxy {
}
