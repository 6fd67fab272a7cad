package com.huawei.hidisk.common.model.been;

/**
 * Where the edit mask stands: its left edge on the screen and its width (MaskController works
 * them out from the pane and the navigation bar).
 */
public class MaskBean {
    private int xPos;

    private int width;

    public int getXPos() {
        return xPos;
    }

    public void setXPos(int xPos) {
        this.xPos = xPos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
