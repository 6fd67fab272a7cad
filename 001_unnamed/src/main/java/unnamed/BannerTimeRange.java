/*
 * Public-field holder of three long timestamps; nothing here checks that the start time precedes
 * the end time.
 */
package unnamed;

public class BannerTimeRange {
    /**
     * 最后更新时间
     **/
    public long lastUpdateTime;

    /**
     * 生效时间
     **/
    public long startTime;

    /**
     * 失效时间
     **/
    public long endTime;
}
