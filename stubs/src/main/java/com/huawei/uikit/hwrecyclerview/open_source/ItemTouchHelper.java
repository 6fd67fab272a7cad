// Stand-in for the maker's UI kit copy of ItemTouchHelper (com.huawei.uikit.hwrecyclerview.open_source
// .ItemTouchHelper), which ships only in the maker's SDK: its callback with the scale hook.
package com.huawei.uikit.hwrecyclerview.open_source;

public class ItemTouchHelper {
    public abstract static class Callback {
        public void updateSelectedScale(float scale) {
        }
    }
}
