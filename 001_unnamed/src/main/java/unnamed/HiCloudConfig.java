package unnamed;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;

/**
 * Holds the HiCloud system parameters (sync, subscription and comparison periods...). The map's own
 * defaults apply: no server fetch fills it on this build.
 */
public class HiCloudConfig {
    private static final HiCloudConfig INSTANCE = new HiCloudConfig();

    private volatile HiCloudSysParamMap sysParamMap = new HiCloudSysParamMap();

    public static HiCloudConfig getInstance() {
        return INSTANCE;
    }

    public HiCloudSysParamMap getSysParamMap() {
        return sysParamMap;
    }

    /** The parameters now held; refresh has no other source on this build. */
    public HiCloudSysParamMap fetchSysParamMap(boolean refresh) {
        return sysParamMap;
    }

    /** The same as fetchSysParamMap. */
    public HiCloudSysParamMap getSysParamMap(boolean refresh) {
        return fetchSysParamMap(refresh);
    }

    /** Nothing to fetch on this build: the held parameters stay. */
    public void refresh() {
    }

    /** Whether a download that finds its content gone (404) is reported and the lost assets made up. */
    public boolean isReportNotFoundEnabled() {
        return true;
    }

    /** Back to the map's defaults. */
    public void clearCache() {
        sysParamMap = new HiCloudSysParamMap();
    }

    public void clearConfig() {
        clearCache();
    }

    public void clearData() {
        clearCache();
    }
}
