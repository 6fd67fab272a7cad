/*
 * Lists the kinds of analytics data, each fixed to an integer code. The codes used are 0, 1 and 3.
 */
package unnamed;

public enum HiAnalyticsType {
    /**
     * 操作数据
     */
    HIANALYTICS_OPERATION(0),
    /**
     * 维测数据
     */
    HIANALYTICS_MAINTENANCE(1),
    /**
     * 差分数据
     */
    HIANALYTICS_DIFF(3);

    public final int code;

    HiAnalyticsType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
