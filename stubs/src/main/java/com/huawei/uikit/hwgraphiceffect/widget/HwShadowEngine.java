// Stand-in for the maker's UI kit shadow engine (com.huawei.uikit.hwgraphiceffect.widget.HwShadowEngine),
// which ships only in the maker's SDK: it draws no shadow.
package com.huawei.uikit.hwgraphiceffect.widget;

public class HwShadowEngine {
    public void setShadowEnabled(boolean enabled) {
    }
}
