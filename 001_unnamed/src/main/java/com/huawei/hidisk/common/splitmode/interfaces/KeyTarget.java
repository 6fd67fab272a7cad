package com.huawei.hidisk.common.splitmode.interfaces;

import android.view.View;

import java.util.function.Consumer;

/**
 * A view reachable with the keyboard, with what Enter does on it.
 */
public class KeyTarget {
    public static class Item {
        public final View view;
        public final Consumer<Integer> action;

        public Item(View view, Consumer<Integer> action) {
            this.view = view;
            this.action = action;
        }
    }
}
