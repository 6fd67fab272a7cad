/*
 * Watches one directory per root for delete, create, move and close-write events, and records each
 * event's full path in a static per-watcher list. Both static maps are shared by all instances and
 * always used under the class lock. Creating a watcher for a root stops and drops every earlier
 * watcher for that root, so a root holds one watcher at a time. Callers later ask
 * hasEventWithPrefix whether anything changed under a directory and call clearEvents to start
 * over. A close-write also posts a delayed message to the handler, if one is set.
 */
package unnamed;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DirectoryWatcher extends FileObserver {
    // 关注者所关注路径下发生的事件路径暂存
    public static Map<DirectoryWatcher, ArrayList<String>> eventPathsByWatcher = new HashMap<>();

    // Key为root，每个关注者分别记录rootPath、rootPath下所关注的路径；
    public static Map<String, Map<String, DirectoryWatcher>> watchersByRoot = new HashMap<>();

    // 关注文件变化：DELETE、CREATE、MOVED_TO、MOVED_FROM、CLOSE_WRITE
    private static final int WATCH_FLAGS =
        DELETE | CREATE | MOVED_TO | MOVED_FROM | CLOSE_WRITE;

    /**
     * Message code posted to the handler 500 ms after a CLOSE_WRITE event.
     */
    private static final int MSG_ZIP_REFRESH = 1;

    /**
     * Set by the caller after construction; while it is null, no message is posted.
     */
    public Handler handler;

    public String path = null;

    /**
     * The constructor does not start watching; startWatching must still be called. Example: a
     * watcher for "/a/x" under root "/a" exists, and a new one for "/a/y" under "/a" stops the
     * "/a/x" watcher and drops its event list.
     */
    public DirectoryWatcher(String root, String path) {
        super(path, WATCH_FLAGS);
        this.path = path;

        // 以root下对应的path为key
        synchronized (DirectoryWatcher.class) {
            Map<String, DirectoryWatcher> watchersForRoot = watchersByRoot.get(root);
            if (watchersForRoot != null) {
                // Earlier watchers are stopped before removal so they stop delivering events for a
                // root they no longer own.
                for (DirectoryWatcher dirWatcher : watchersForRoot.values()) {
                    dirWatcher.stopWatching();
                    eventPathsByWatcher.remove(dirWatcher);
                }
                watchersForRoot.clear();
            } else {
                watchersForRoot = new HashMap<>();
            }
            watchersForRoot.put(path, this);

            watchersByRoot.put(root, watchersForRoot);
            // Each new watcher starts with an empty list, so onEvent can add to it without
            // creating one.
            eventPathsByWatcher.put(this, new ArrayList<>());
        }
    }

    /**
     * Empties both registries but does not call stopWatching on any watcher.
     */
    public static void clearAll() {
        synchronized (DirectoryWatcher.class) {
            eventPathsByWatcher.clear();
            watchersByRoot.clear();
        }
    }

    public void clearEvents() {
        synchronized (DirectoryWatcher.class) {
            // A watcher already removed by the constructor, removeRoot or clearAll has no list,
            // and the call does nothing.
            ArrayList<String> events = eventPathsByWatcher.get(this);
            if (events != null) {
                events.clear();
            }
        }
    }

    // 查询事件列表中是否有以dirPath开头的路径
    public boolean hasEventWithPrefix(String dirPath) {
        // Plain string prefix test: dirPath "/a/b" also matches a recorded "/a/bc/f".
        if (dirPath == null) {
            return false;
        }

        synchronized (DirectoryWatcher.class) {
            // 检查watcher对应的文件变化列表是否包含dirPath
            ArrayList<String> events = eventPathsByWatcher.get(this);
            if (events == null || events.isEmpty()) {
                return false;
            }

            Iterator<String> it = events.iterator();
            boolean hasEvent = false;
            while (it.hasNext()) {
                String name = it.next();
                if (name.startsWith(dirPath)) {
                    hasEvent = true;
                    break;
                }
            }

            return hasEvent;
        }
    }

    /**
     * Drops the root and the event lists of its watchers; it does not stop them and does not use
     * this instance.
     */
    public void removeRoot(String root) {
        synchronized (DirectoryWatcher.class) {
            Map<String, DirectoryWatcher> watchersForRoot = watchersByRoot.get(root);
            if (watchersForRoot != null) {
                for (DirectoryWatcher dirWatcher : watchersForRoot.values()) {
                    eventPathsByWatcher.remove(dirWatcher);
                }
            }
            watchersByRoot.remove(root);
        }
    }

    /**
     * 当接收事件时，记录事件路径，CLOSE_WRITE时延时通知handler
     *
     * @param event 事件类型
     * @param relativePath 相对路径
     */
    @Override
    public void onEvent(int event, String relativePath) {
        // Events that come without a relative path are ignored.
        if (TextUtils.isEmpty(relativePath)) {
            return;
        }

        // Example: path "/sdcard/Download" and relative "a.zip" give "/sdcard/Download/a.zip".
        StringBuilder eventPath = new StringBuilder(path).append(File.separator)
            .append(relativePath);
        synchronized (DirectoryWatcher.class) {
            // 逐个更新
            for (Map<String, DirectoryWatcher> watchers : watchersByRoot.values()) {
                if (watchers.containsKey(path)) {
                    // 添加发生了变化的文件
                    ArrayList<String> events = eventPathsByWatcher.get(watchers.get(path));
                    events.add(eventPath.toString());
                }
            }
        }

        // Only CLOSE_WRITE notifies the handler; other events are just recorded.
        if (CLOSE_WRITE == event) {
            // CLOSE_WRITE事件做延时处理
            if (handler != null && !HiDiskCommonUtil.isPrivacyMode()) {
                // A fresh message is posted per write, so a burst of writes posts several
                // messages, each 500 ms after its own write.
                Message msg = new Message();
                msg.what = MSG_ZIP_REFRESH;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    }
}
