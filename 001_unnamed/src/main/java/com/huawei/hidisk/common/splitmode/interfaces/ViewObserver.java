/*
 * Keeps the targets in one list whose order is the focus order, with an index of the focused
 * target. Key events on the targets' views come through onKey, which first syncs the index to the
 * view that got the key. The upDown and leftRight lists only decide whether arrow keys on a view
 * are consumed here or left to the system. moveFocus and onTabKeyDown are the KeyActions entry
 * points.
 */
package com.huawei.hidisk.common.splitmode.interfaces;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.KeyActions;

/**
 * Keyboard navigation over a screen's targets: Tab and the arrow keys move the focus in list
 * order, Enter runs the focused target's action and Escape runs the exit listener.
 */
public class ViewObserver implements KeyActions {
    /**
     * focused indexes into this list; -1 means no target is highlighted.
     */
    private final List<KeyTarget.Item> items = new ArrayList<>();
    private List<View> leftRight = new ArrayList<>();
    private List<View> upDown = new ArrayList<>();
    private Consumer<Object> exitListener;
    private int focused = -1;

    /**
     * Replaces the targets and installs onKey on each target's view. A null list leaves no
     * targets.
     */
    public void init(List<KeyTarget.Item> targets, Activity activity) {
        items.clear();
        if (targets != null) {
            items.addAll(targets);
        }
        for (KeyTarget.Item item : items) {
            item.view.setOnKeyListener(this::onKey);
        }
    }

    public void setLeftRightViews(List<View> views) {
        // A null argument becomes an empty list, so the contains() checks in onKey never see null.
        leftRight = views == null ? new ArrayList<>() : views;
    }

    public void setUpDownViews(List<View> views) {
        upDown = views == null ? new ArrayList<>() : views;
    }

    public void setOnExitListener(Consumer<Object> listener) {
        exitListener = listener;
    }

    /**
     * Only resets the index; the next forward move lands on index 0.
     */
    public void clearFocusHighlight() {
        focused = -1;
    }

    public void onTabPressed() {
        moveBy(1);
    }

    @Override
    public boolean moveFocus(int direction) {
        if (items.isEmpty()) {
            return false;
        }
        // Up and left step back; any other direction steps forward.
        moveBy(direction == View.FOCUS_UP || direction == View.FOCUS_LEFT ? -1 : 1);
        return true;
    }

    @Override
    public boolean onTabKeyDown(KeyEvent event) {
        onTabPressed();
        // Reports the Tab as handled only when there is a target to move to.
        return !items.isEmpty();
    }

    private void moveBy(int step) {
        if (items.isEmpty()) {
            return;
        }
        // Adding size keeps the sum non-negative before the modulo. With 3 targets, 2 plus 1 wraps
        // to 0, and 0 minus 1 wraps to 2. From -1, a forward step gives 0 and a back step gives 1.
        focused = (focused + step + items.size()) % items.size();
        items.get(focused).view.requestFocus();
    }

    private boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up and other actions pass through, so each press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // A view not in the list leaves the old index in place.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).view == view) {
                focused = i;
                break;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Tab always advances. Down or right advance only on views listed in upDown or
                // leftRight, and either list counts for either key. Otherwise returning false lets
                // the system move the focus.
                if (keyCode == KeyEvent.KEYCODE_TAB || upDown.contains(view) || leftRight.contains(view)) {
                    moveBy(1);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (upDown.contains(view) || leftRight.contains(view)) {
                    moveBy(-1);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_ENTER:
                // Runs the first matching target that has an action, passing the key code.
                for (KeyTarget.Item item : items) {
                    if (item.view == view && item.action != null) {
                        item.action.accept(keyCode);
                        return true;
                    }
                }
                return false;
            case KeyEvent.KEYCODE_ESCAPE:
                // Escape is consumed only when an exit listener is set.
                if (exitListener != null) {
                    exitListener.accept(null);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
