package unnamed;

import com.huawei.hidisk.common.view.adapter.AppFileListConfig;

import java.util.List;

/**
 * Folder display settings read with Gson from the assets: the folders and the names they are
 * shown under.
 */
public class DirDisplayInfos {
    private List<AppFileListConfig> dirList;

    public List<AppFileListConfig> getDirList() {
        return dirList;
    }

    public List<AppFileListConfig> getEntries() {
        return dirList;
    }
}
