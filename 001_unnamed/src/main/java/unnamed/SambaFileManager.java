/*
 * Keeps two registries for network shares in one eagerly built singleton. Share folders are keyed
 * by share path and guarded by the static read-write lock. Servers sit in a ConcurrentHashMap
 * keyed by id. The static checks find a share folder, ask SambaScanner.checkNetwork whether it is
 * reachable and turn a SambaException into its error code, with 0 for success. getFileSize sums
 * sizes recursively and runs that check before listing a share directory. The server methods merge
 * fresh scan results into the map, drop inactive entries and keep a server marked only while new
 * results contain its id.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <b>简要描述功能：<b/>  <br>
 * 共享盘登陆共享目录记录/共享目录共享设备的管理<br>
 */
public final class SambaFileManager {
    /**
     * Built when the class loads; getInstance returns it.
     */
    public static SambaFileManager instance = new SambaFileManager();

    /**
     * Guards shareFolders only; serversById relies on its own concurrent map.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Looked up by prefix in getShareFolder, not by exact key.
     */
    public final HashMap<String, FileInfo3> shareFolders = new HashMap<>();

    /**
     * A server with the same id replaces the earlier entry.
     */
    public ConcurrentHashMap<Integer, FileInfo3> serversById = new ConcurrentHashMap<>();

    /**
     * 检查共享文件是否可访问
     *
     * @param file file
     * @return 错误码，0为正常
     */
    public static int checkExist(FileInfo3 file) {
        FilesLogger.logInfo("SambaFileManager", "checkExist-checkExist start");
        // A null file skips the check and counts as reachable (0).
        if (file != null) {
            try {
                // The file's name is passed as the path to check.
                SambaScanner.getInstance().checkNetwork(file, file.getName());
            } catch (SambaException se) {
                FilesLogger.logError("SambaFileManager", "checkExist-sambaFile error: " + se.getErrorCode());
                return se.getErrorCode();
            }
        }
        FilesLogger.logInfo("SambaFileManager", "checkExist-checkExist End");
        return 0;
    }

    /**
     * 按路径检查所在共享目录是否可访问
     *
     * @param filePath filePath
     * @return 错误码，0为正常
     */
    public static int checkExistByPath(String filePath) {
        // A path under no recorded share folder is not checked and returns 0.
        FileInfo3 file = SambaFileManager.getInstance().getShareFolder(filePath);
        if (file != null) {
            try {
                SambaScanner.getInstance().checkNetwork(file, filePath);
            } catch (SambaException se) {
                FilesLogger.logError("SambaFileManager", "checkExist-filePath error: "+  se.getErrorCode());
                return se.getErrorCode();
            }
        }
        return 0;
    }

    /**
     * 获取总文件大小
     *
     * @param folder folder
     * @return long
     */
    public static long getFileSize(File folder) {
        // Each directory level is wrapped again, so the share check runs for every subdirectory
        // visited.
        FileRedirector folder2 = new FileRedirector(folder);
        if (folder2.isDirectory()) {
            if (SambaStorage.isSambaPath(folder2.getPath())) {
                int ecode = checkExistByPath(folder2.getPath());
                if (ecode != 0) {
                    // An unreachable share adds 0 to the parent's sum instead of failing the whole
                    // walk.
                    FilesLogger.logInfo("SambaFileManager", "getFileSize end with error:" + ecode);
                    return 0;
                }
            }
            long foldersize = 0L;
            File[] filelist = folder2.listFiles();
            // Unlistable or empty directories count as 0 bytes.
            if (filelist == null || filelist.length == 0) {
                return foldersize;
            }
            for (File file : filelist) {
                // Recursion depth equals the directory depth below the starting folder.
                foldersize += getFileSize(file);
            }
            return foldersize;
        } else {
            // Plain files report their length.
            return folder2.length();
        }
    }

    /**
     * 获取单例
     *
     * @return SambaFileManager
     */
    public static SambaFileManager getInstance() {
        FilesLogger.logInfo("SambaFileManager", "getInstatnce");
        return instance;
    }

    /**
     * 添加或替换server
     *
     * @param s s
     */
    public void addServer(FileInfo3 s) {
        FilesLogger.logInfo("SambaFileManager", "addSambaServer-s:" + s);
        if (s == null) {
            return;
        }
        int id = s.getId();
        serversById.put(id, s);
    }

    /**
     * 合并两个server
     *
     * @param ss ArrayList<FileInfo3>
     */
    public void mergeServers(ArrayList<FileInfo3> ss) {
        // The concurrent map's iterator allows removal during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Integer, FileInfo3>> it = serversById.entrySet().iterator();
        FilesLogger.logInfo("SambaFileManager", "addSambaServer-ocs size:" + serversById.size());
        while (it.hasNext()) {
            Map.Entry<Integer, FileInfo3> entry = it.next();
            FileInfo3 server = entry.getValue();
            // 删除非活跃节点
            if (!server.isActive()) {
                // Inactive servers are dropped whether or not the new list contains them.
                serversById.remove(entry.getKey());
                continue;
            }
            // 初始化所有server为未找回
            if (server.isMarked()) {
                // A marked server stays marked only if the new list has a server with the same id;
                // a null list finds none.
                server.setMarked(false);
                // Only servers already marked are checked; unmarked ones stay unmarked. Example: a
                // marked id 3 stays marked only if ss holds an id 3.
                if (ss != null) {
                    for (FileInfo3 s : ss) {
                        int tid = s.getId();
                        if (server.getId() == tid) {
                            // 已找回
                            server.setMarked(true);
                        }
                    }
                }
            }
        }
        if (ss != null) {
            FilesLogger.logInfo("SambaFileManager", "addSambaServer-ss:" + ss.size());
            // The incoming object replaces the stored one after taking its state through
            // mergeFrom. Example: stored id 5 is merged into the new id 5 entry, which is then
            // stored.
            for (FileInfo3 s : ss) {
                int id = s.getId();
                if (serversById.containsKey(id)) {
                    FileInfo3 x = serversById.get(id);
                    s.mergeFrom(x);
                    serversById.remove(id);
                }
                addServer(s);
            }
        }
    }

    /**
     * 记录共享目录
     *
     * @param folder folder
     */
    public void addShareFolder(FileInfo3 folder) {
        // WriteLock
        try {
            // The lock is taken before the null check so the finally block always releases a held
            // lock.
            lock.writeLock().lock();
            if (folder == null) {
                return;
            }
            String folderPath = folder.getSharePath();
            FilesLogger.logInfo("SambaFileManager", "addShareFolder : " + folderPath);
            // A folder without a share path cannot be found by prefix, so it is not recorded.
            if (TextUtils.isEmpty(folderPath)) {
                return;
            }
            // A folder with the same share path replaces the earlier one.
            shareFolders.put(folderPath, folder);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取排序后的server列表
     *
     * @return ArrayList<FileInfo3>
     */
    public ArrayList<FileInfo3> getServers() {
        // Sorted by FileInfo3's natural order into a copy, so callers may change the list without
        // touching the map.
        ArrayList<FileInfo3> v = new ArrayList<>(serversById.values());
        // 排序
        Collections.sort(v);
        return v;
    }

    /**
     * 按地址查找server
     *
     * @param ip ip
     * @return FileInfo3
     */
    public FileInfo3 findServer(String ip) {
        // Returns the first server whose host equals ip. TextUtils.equals treats two nulls as
        // equal, so a null ip matches a server with a null host. Iteration order is unspecified,
        // so with duplicate hosts any one may be returned.
        ArrayList<FileInfo3> serverList = new ArrayList<FileInfo3>(serversById.values());
        for (FileInfo3 info : serverList) {
            if (TextUtils.equals(ip, info.getHost())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 查找路径为noSlashPath的共享目录
     *
     * @param noSlashPath noSlashPath
     * @return FileInfo3
     */
    public FileInfo3 getShareFolder(String noSlashPath) {
        // ReadLock
        FilesLogger.logInfo("SambaFileManager", "getShareFolder : " + noSlashPath);
        try {
            lock.readLock().lock();
            if (TextUtils.isEmpty(noSlashPath)) {
                FilesLogger.logInfo("SambaFileManager", "getShareFolder");
                return null;
            }

            // The first key that is a string prefix wins, and HashMap order is unspecified: with
            // shares "/s/a" and "/s/a/b", either may match "/s/a/b/c", and "/s/a" also matches
            // "/s/ab".
            Iterator<String> sfi = shareFolders.keySet().iterator();
            while (sfi.hasNext()) {
                String key = sfi.next();
                if (noSlashPath.startsWith(key)) {
                    return shareFolders.get(key);
                }
            }
            FilesLogger.logInfo("SambaFileManager", "getShareFolder");
            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 活跃的server取消标记，否则移除
     *
     * @param s s
     */
    public void removeServer(FileInfo3 s) {
        if (s != null) {
            // An active server stays in the map but loses its mark; an inactive one is removed.
            if (s.isActive()) {
                s.setMarked(false);
            } else {
                serversById.remove(s.getId());
            }
        }
    }

    /**
     * 根据文件列表更新设备类型的server
     *
     * @param fs fs
     */
    public void updateFiles(ArrayList<FileInfo3> fs) {
        FilesLogger.logInfo("SambaFileManager", "updateSambaFile-s:" + fs);
        if (fs == null) {
            return;
        }
        // Null items and items without a type are skipped.
        for (FileInfo3 f : fs) {
            if (f == null) {
                continue;
            }
            if (f.getType() == null) {
                continue;
            }
            // Device items are stored directly; any other item stores its parent when that parent
            // is a device.
            if (f.getType() == FileInfo3.ItemType.DEVICE) {
                FilesLogger.logInfo("SambaFileManager", "updateSambaFile-sname:" + f.getName());
                addServer(f);
            } else {
                FileInfo3 parent = f.getParent();
                if (parent != null && parent.getType() == FileInfo3.ItemType.DEVICE) {
                    FilesLogger.logInfo("SambaFileManager", "updateSambaFile-sname1:" + f.getName());
                    addServer(parent);
                }
            }
        }
    }

    /**
     * 更新server并记录到历史
     *
     * @param s s
     */
    public void updateServer(FileInfo3 s) {
        FilesLogger.logInfo("SambaFileManager", "updateSambaServer-ns:" + s);
        if (s == null) {
            return;
        }
        int id = s.getId();
        if (serversById.containsKey(id)) {
            FileInfo3 x = serversById.get(id);
            // The entry may have been removed between containsKey and get, so get can return null.
            if (x != null) {
                s.mergeFrom(x);
            }
        }
        addServer(s);
        // Unlike addServer, this also records the merged server in the login history.
        SambaLoginCache.addToHistory(s);
    }

}
