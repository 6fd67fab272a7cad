/*
 * Writes the recent-file scan settings into the scan_config preferences, one key per setting. The
 * white list arrives as ready JSON, while the media scan paths bean is turned into JSON with Gson
 * here.
 */
package unnamed;

import com.google.gson.Gson;
import com.huawei.hidisk.common.model.been.recent.MediaScanConfigBean;

/**
 * Keeps the media scan settings that the recent-file configuration brings.
 */
public final class ScanConfigManager {
    private static final String PREFS = "scan_config";

    public static void setWhitePathConfig(String whiteListJson) {
        PrefsUtil.putString(AppContext2.getContext(), PREFS, "white_path_config", whiteListJson);
    }

    public static void saveMediaScanPaths(MediaScanConfigBean config) {
        PrefsUtil.putString(AppContext2.getContext(), PREFS, "media_scan_paths", new Gson().toJson(config));
    }
}
