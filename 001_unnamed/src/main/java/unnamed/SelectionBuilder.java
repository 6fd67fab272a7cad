package unnamed;

import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The media-store selection of one source's files: everything below its folders, e.g.
 * "(_data LIKE ?)" with the argument "/storage/emulated/0/Download/%". A folder without a leading
 * '/' lies under each mounted storage root; a trailing "/*" is dropped. The scan-tag terms are
 * appended after it; the *SelectionArgs methods give the arguments in the same order.
 */
public final class SelectionBuilder {
    private SelectionBuilder() {
    }

    public static String buildLocalSelection(ArrayList<String> folders, RecentSourceListBean bean) {
        return buildPathSelection(folders, RecentFileUtil.getMountedStoragePaths(), new ArrayList<>());
    }

    public static String[] buildLocalSelectionArgs(ArrayList<String> folders) {
        List<String> args = new ArrayList<>();
        buildPathSelection(folders, RecentFileUtil.getMountedStoragePaths(), args);
        return args.toArray(new String[0]);
    }

    /**
     * The folders as the remote device names them: buildRemotePathList gives each folder as local,
     * remote and relative path, and the remote ones are used.
     */
    public static String buildRemoteSelection(String deviceId, ArrayList<String> folders, RecentSourceListBean bean) {
        return buildPathSelection(remotePaths(deviceId, folders), new ArrayList<>(), new ArrayList<>());
    }

    public static String[] buildRemoteSelectionArgs(String deviceId, ArrayList<String> folders) {
        List<String> args = new ArrayList<>();
        buildPathSelection(remotePaths(deviceId, folders), new ArrayList<>(), args);
        return args.toArray(new String[0]);
    }

    private static List<String> remotePaths(String deviceId, ArrayList<String> folders) {
        ArrayList<String> paths = RemoteFileQuery.buildRemotePathList(deviceId, folders);
        if (paths != null && paths != folders) {
            ArrayList<String> remote = new ArrayList<>();
            for (int i = 1; i < paths.size(); i += 3) {
                remote.add(paths.get(i));
            }
            paths = remote;
        }
        return paths;
    }

    private static String buildPathSelection(List<String> folders, List<String> roots, List<String> args) {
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
                appendTerm(selection, path, args);
            } else {
                for (String root : roots) {
                    appendTerm(selection, root + "/" + path, args);
                }
            }
        }
        return selection.length() == 0 ? "" : "(" + selection + ")";
    }

    private static void appendTerm(StringBuilder selection, String path, List<String> args) {
        if (selection.length() > 0) {
            selection.append(" OR ");
        }
        selection.append("_data LIKE ?");
        args.add(path + "/%");
    }
}
