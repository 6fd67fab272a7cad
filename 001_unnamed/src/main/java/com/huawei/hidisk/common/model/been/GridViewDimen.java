package com.huawei.hidisk.common.model.been;

/**
 * Layout of a thumbnail grid as GridDimenHelper computes it: columns, the space between them and
 * the side of one item, in pixels.
 */
public class GridViewDimen {
    private int columnNum;

    private int columnSpace;

    private int gridItemSize;

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public int getColumnSpace() {
        return columnSpace;
    }

    public void setColumnSpace(int columnSpace) {
        this.columnSpace = columnSpace;
    }

    public int getGridItemSize() {
        return gridItemSize;
    }

    public void setGridItemSize(int gridItemSize) {
        this.gridItemSize = gridItemSize;
    }
}
