package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The state a format worker shares with its run: the manager that holds the listeners and the
 * running flag, the copy buffer, the bytes done, the display names of storage roots and the
 * entry names of the files being compressed.
 */
public abstract class ArchiveTask extends Archive {
    private static final int BUFFER_SIZE = 1024 * 1024;

    public final ArchiveManager manager;

    public final Context context;

    public byte[] buffer;

    public long processedBytes;

    public HashMap<String, String> pathMap;

    public List<String> basePaths = new ArrayList<>();

    /** The 7z worker's names for the same: its bytes done and its entry names. */
    public long writtenBytes;

    public List<String> names = basePaths;

    public ArchiveTask(ArchiveManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /** A name that no archive may have: empty, or holding a path separator. */
    public boolean isInvalidName(String name) {
        return TextUtils.isEmpty(name) || name.contains(File.separator);
    }

    /** The target cannot be written: its folder is missing or read-only. */
    public boolean isTargetInvalid(File target) {
        File parent = target.getParentFile();
        if (parent == null || !parent.exists() || !parent.canWrite()) {
            manager.setRunning(false);
            if (manager.callback != null) {
                manager.callback.onError(new java.io.IOException("cannot write " + target.getPath()));
            }
            return true;
        }
        return false;
    }

    /** The bytes of the files and of the files in the folders. */
    public long getTotalLength(List<File> files) {
        long total = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    ArrayList<File> list = new ArrayList<>();
                    java.util.Collections.addAll(list, children);
                    total += getTotalLength(list);
                }
            } else {
                total += file.length();
            }
        }
        return total;
    }

    public void initCompress() {
        buffer = new byte[BUFFER_SIZE];
        processedBytes = 0;
    }

    /** Each source is stored under its own name at the archive's top. */
    public void initBasePaths(List<File> sources) {
        basePaths = new ArrayList<>();
        for (File source : sources) {
            basePaths.add(source.getName());
        }
    }

    public String getFilePath(File file) {
        return file.getPath();
    }

    public void onFileCompressed(String path) {
        if (manager.archiveThread != null) {
            manager.archiveThread.onCurrentFile(path);
        }
    }

    public void updateProgress(long processed) {
        if (manager.callback != null) {
            manager.callback.onProgress(processed);
        }
    }

    // The same steps under the names the 7z worker uses.

    public boolean isInvalidArchiveName(String name) {
        return isInvalidName(name);
    }

    public boolean isOutFolderInvalid(File target) {
        return isTargetInvalid(target);
    }

    public long calculateTotalSize(List<File> files) {
        return getTotalLength(files);
    }

    public void notifyCompressStart() {
        initCompress();
        writtenBytes = 0;
    }

    public void prepareEntryNames(List<File> sources) {
        initBasePaths(sources);
        names = basePaths;
    }

    public String getRelativePath(File file) {
        return getFilePath(file);
    }

    public void notifyEntryDone(String path) {
        onFileCompressed(path);
    }
}
