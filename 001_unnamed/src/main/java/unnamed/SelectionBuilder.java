package unnamed;

import android.database.DatabaseUtils;

import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The media-store selection of one source's files: everything below its folders, e.g.
 * "(_data LIKE '/storage/emulated/0/Download/%')". A folder without a leading '/' lies under each
 * mounted storage root; a trailing "/*" is dropped. The scan-tag terms are appended after it.
 */
public final class SelectionBuilder {
    private SelectionBuilder() {
    }

    public static String buildLocalSelection(ArrayList<String> folders, RecentSourceListBean bean) {
        return buildPathSelection(folders, RecentFileUtil.getMountedStoragePaths());
    }

    /**
     * The folders as the remote device names them: buildRemotePathList gives each folder as local,
     * remote and relative path, and the remote ones are used.
     */
    public static String buildRemoteSelection(String deviceId, ArrayList<String> folders, RecentSourceListBean bean) {
        ArrayList<String> paths = RemoteFileQuery.buildRemotePathList(deviceId, folders);
        if (paths != null && paths != folders) {
            ArrayList<String> remote = new ArrayList<>();
            for (int i = 1; i < paths.size(); i += 3) {
                remote.add(paths.get(i));
            }
            paths = remote;
        }
        return buildPathSelection(paths, new ArrayList<>());
    }

    private static String buildPathSelection(List<String> folders, List<String> roots) {
        StringBuilder selection = new StringBuilder();
        if (folders == null) {
            return "";
        }
        for (String folder : folders) {
            if (folder == null || folder.isEmpty()) {
                continue;
            }
            String path = folder.endsWith("/*") ? folder.substring(0, folder.length() - 2) : folder;
            if (path.startsWith("/")) {
                appendTerm(selection, path);
            } else {
                for (String root : roots) {
                    appendTerm(selection, root + "/" + path);
                }
            }
        }
        return selection.length() == 0 ? "" : "(" + selection + ")";
    }

    private static void appendTerm(StringBuilder selection, String path) {
        if (selection.length() > 0) {
            selection.append(" OR ");
        }
        selection.append("_data LIKE ").append(DatabaseUtils.sqlEscapeString(path + "/%"));
    }
}
