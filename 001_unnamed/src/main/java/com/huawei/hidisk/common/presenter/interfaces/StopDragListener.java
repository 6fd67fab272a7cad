/*
 * Single no-argument callback, stopDrag, whose handling each implementer supplies.
 */
package com.huawei.hidisk.common.presenter.interfaces;

public interface StopDragListener {
    void stopDrag();
}
