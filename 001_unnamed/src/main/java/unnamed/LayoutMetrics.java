/*
 * Mutable holder for layout numbers: paddings, margins, row and column counts, cell size, a mode,
 * flags and an 11-slot grid array. Each scalar field has a plain getter and setter. Nothing is
 * validated or computed, so any consistency between the values is up to the code that fills the
 * object.
 */
package unnamed;

/**
 * 布局指标和配置信息实体类
 */
public class LayoutMetrics {
    /**
     * The fields are public as well as exposed through accessors, so they can change without the
     * setters. The setters store any value as given, including negatives.
     */
    public int mode;
    public int paddingLeft;     // 左内边距
    public int paddingRight;    // 右内边距
    public int paddingBottom;  // 底边填充
    public int marginTop;
    /**
     * Always created with 11 zero slots and has no setter; getGridValues returns this same array,
     * so callers fill or change it in place and see each other's writes.
     */
    public int[] gridValues = new int[11];   //网格值
    public int rowCount;                  // 行数
    public int columnCount;               // 列数
    public int cellWidth;                 // 单元格宽度
    public int cellHeight;                // 单元格高度
    public int paddingTop;              // 顶部填充
    public int flags;                   // 标志
    public int marginBottom;

    public int getMode() {
        return mode;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int[] getGridValues() {
        return gridValues;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getFlags() {
        return flags;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
