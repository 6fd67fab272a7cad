package unnamed;

/**
 * 状态列表
 */
public class Statistics extends ChunkSource {
    /** 数量 */
    public int count;

    /** 时间戳 */
    public long timestamp;

    /** 标志位 */
    public int flags;

    /**
     * 获取数量
     *
     * @return 数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取标志位
     *
     * @return 数字
     */
    public int getFlags() {
        return flags;
    }

    /**
     * 设置数量
     *
     * @param count 数量
     */
    public void setCount(int count) {
        // Stored as given; negative values are not rejected.
        this.count = count;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 时间戳
     */

    public void setTimestamp(long timestamp) {
        // Stored without conversion or range checks.
        this.timestamp = timestamp;
    }

    /**
     * 设置标志位
     *
     * @param flags 标志位
     */
    public void setFlags(int flags) {
        // Stored as given; no bit meanings are defined here.
        this.flags = flags;
    }
}
