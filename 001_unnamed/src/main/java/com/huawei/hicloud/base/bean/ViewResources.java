/*
 * Stores drawable resource IDs as plain ints, with no checks on their values. The constructor
 * fills only the normal, selected and hover backgrounds. The three corner IDs stay 0 until
 * setRoundViewResources or their own setters are called, so code that reads them first gets 0.
 */
package com.huawei.hicloud.base.bean;

/**
 * 记录视图的背景资源ID
 */
public class ViewResources {
    //背景：普通、选中、触摸
    public int normalDrawable;
    public int selectedDrawable;
    public int hoverDrawable;
    //圆角：顶部、底部、全部
    public int topRoundDrawable;
    public int bottomRoundDrawable;
    public int fullRoundDrawable;

    public ViewResources(int normalDrawable, int selectedDrawable, int hoverDrawable) {
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
        this.hoverDrawable = hoverDrawable;
    }

    public int getBottomRoundDrawable() {
        return bottomRoundDrawable;
    }

    public int getFullRoundDrawable() {
        return fullRoundDrawable;
    }

    public int getHoverDrawable() {
        return hoverDrawable;
    }

    public int getNormalDrawable() {
        return normalDrawable;
    }

    public int getSelectedDrawable() {
        return selectedDrawable;
    }

    public int getTopRoundDrawable() {
        return topRoundDrawable;
    }

    public void setBottomRoundDrawable(int bottomRoundDrawable) {
        this.bottomRoundDrawable = bottomRoundDrawable;
    }

    public void setFullRoundDrawable(int fullRoundDrawable) {
        this.fullRoundDrawable = fullRoundDrawable;
    }

    /**
     * Sets all three corner IDs in one call; the arguments go top, bottom, full, and swapping two
     * of them stores each ID in the other's field.
     */
    public void setRoundViewResources(int topRoundDrawable, int bottomRoundDrawable, int fullRoundDrawable) {
        this.topRoundDrawable = topRoundDrawable;
        this.bottomRoundDrawable = bottomRoundDrawable;
        this.fullRoundDrawable = fullRoundDrawable;
    }

    public void setTopRoundDrawable(int topRoundDrawable) {
        this.topRoundDrawable = topRoundDrawable;
    }
}
