// Stand-in for the maker's UI kit drag helper (com.huawei.uikit.hwrecyclerview.widget.HwItemTouchHelper),
// which ships only in the maker's SDK: the type alone.
package com.huawei.uikit.hwrecyclerview.widget;

public class HwItemTouchHelper {
}
