/*
 * Holds the shared state of one archive job and picks the worker class that handles a given
 * archive file. A lazily created static instance carries the current path, operation, options,
 * temp directory, callbacks and a list of excluded paths between callers. Overwrite prompts are
 * coordinated between threads: confirmOverwrite tells the archive thread that a file exists,
 * blocks in awaitSignal until another thread calls signal, then reads whatever overwriteMode is
 * set by then. createArchive reads the first two bytes of a file and chooses a Zip, Rar or
 * SevenZip worker from them, falling back to the file extension only when no header could be read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hidisk.view.fragment.file.FileViewFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * ArchiveManager
 */
public class ArchiveManager {
    /**
     * Set only by getInstance; the worker factories below pass this static instance, not this, to
     * every worker they create.
     */
    public static ArchiveManager instance;
    public PasteCallback callback;
    public String currentPath;
    public ArchiveOperation operation;
    public ArchiveOptions options;
    public ArchiveThread archiveThread;
    public PreviewListener progressListener;
    public FileViewFragment.ViewCallback viewCallback;
    /**
     * Written by hasEnoughTempSpace as it tries each storage root, as well as by setTempDir.
     */
    public String tempDir;
    /**
     * Checked by confirmOverwrite: a prompt is raised only while this is true.
     */
    public boolean running;
    /**
     * Created on the first addExcludedPath; while null, no path is excluded.
     */
    public List<String> excludedPaths;
    /**
     * Read after each wait in confirmOverwrite; YES and NO last for one file, the TO_ALL modes
     * until changed.
     */
    public OverwriteMode overwriteMode = OverwriteMode.DEFAULT;
    /**
     * Counts signals not yet consumed, so a signal sent before awaitSignal starts waiting is not
     * lost.
     */
    public short waitCount = 0;
    public Handler handler = null;

    /**
     * ArchiveManager
     *
     * @param handler handler
     */
    public ArchiveManager(Handler handler) {
        this.operation = null;
        this.options = null;
        this.running = false;
        // A null handler leaves the field at its null default.
        if (handler == null) {
            return;
        }
        this.handler = handler;
    }

    public static ArchiveManager getInstance(Handler handler) {
        // The handler matters only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) instance = new ArchiveManager(handler);
        return instance;
    }

    /**
     * is running
     *
     * @return boolean
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * setRunning
     *
     * @param runningArg runningArg
     */
    public void setRunning(boolean runningArg) {
        running = runningArg;
        if (!running) {
            FilesLogger.logInfo("ArchiveManager", "setIsRunning:false");
        }
    }

    /**
     * set overwrite mode
     *
     * @param overwriteMode overwrite mode
     */
    public void setOverwriteMode(OverwriteMode overwriteMode) {
        this.overwriteMode = overwriteMode;
    }

    public void setCallback(PasteCallback callbackArg) {
        callback = callbackArg;
    }

    /**
     * clear callback
     */
    public void clearCallback() {
        callback = null;
    }

    public void setArchiveThread(ArchiveThread archiveThread) {
        this.archiveThread = archiveThread;
    }

    public void clearArchiveThread() {
        this.archiveThread = null;
    }

    /**
     * signal
     */
    public void signal() {
        synchronized (this) {
            // Incrementing a count rather than setting a flag lets two quick signals release two
            // waits; notifyAll wakes every waiter, and the while loop in awaitSignal sends the
            // extra ones back to sleep.
            waitCount++;
            notifyAll();
        }
    }

    /**
     * wait signal
     */
    public void awaitSignal() {
        // Blocks until signal() has run. Each call consumes one pending signal. On interrupt it
        // logs and returns without consuming.
        synchronized (this) {
            try {
                while (waitCount == 0) {
                    this.wait();
                }
                waitCount--;
            } catch (InterruptedException ex) {
                FilesLogger.logError("ArchiveManager", "setWait() fail: " + ex.toString());
                Thread.currentThread().interrupt();
            }
        }
    }

    public void setProgressListener(PreviewListener listener) {
        this.progressListener = listener;
    }

    public void clearProgressListener() {
        progressListener = null;
    }

    /**
     * add path
     *
     * @param removePath path to add
     */
    public void addExcludedPath(String removePath) {
        // Null and empty paths are ignored; duplicates are stored, and removeExcludedPath removes
        // one occurrence per call.
        if (TextUtils.isEmpty(removePath)) {
            return;
        }
        if (excludedPaths == null) {
            excludedPaths = new ArrayList<>();
        }
        excludedPaths.add(removePath);
    }

    /**
     * remove path
     *
     * @param removePath to remove path
     */
    public void removeExcludedPath(String removePath) {
        if (excludedPaths == null) {
            return;
        }
        excludedPaths.remove(removePath);
    }

    /**
     * whether is excluded
     *
     * @param path Checked path
     * @return boolean
     */
    public boolean isExcluded(String path) {
        if (excludedPaths == null) {
            return false;
        }
        // Matches whole strings only, so a child of an excluded folder is not itself excluded.
        return excludedPaths.contains(path);
    }

    /**
     * overwrite file
     *
     * @param file To be checked file
     * @return boolean
     */
    public boolean confirmOverwrite(File file) {
        // Prompts only when no answer is in force, an archive thread exists to show the question,
        // and the job is running; otherwise the current mode is used at once. The calling thread
        // stays blocked until signal() is called.
        if (overwriteMode.equals(OverwriteMode.DEFAULT) && archiveThread != null && running) {
            archiveThread.notifyFileExists(file);
            FilesLogger.logInfo("ArchiveManager", "mArchiveThread is waiting ... ");
            awaitSignal();
            FilesLogger.logInfo("ArchiveManager", "mArchiveThread is resume");
        }

        // Example: after the wait the mode is YES, so the result is true; with YES_TO_ALL the
        // result is also true and no further prompts follow. A mode still at DEFAULT yields false.
        boolean isOverwrite =
                overwriteMode.equals(OverwriteMode.YES)
                        || overwriteMode.equals(OverwriteMode.YES_TO_ALL);
        // One-shot answers drop back to DEFAULT so the next existing file prompts again.
        if (overwriteMode.equals(OverwriteMode.YES) || overwriteMode.equals(OverwriteMode.NO)) {
            overwriteMode = OverwriteMode.DEFAULT;
        }
        return isOverwrite;
    }

    /**
     * check whether is archive file
     *
     * @param file to judge file
     * @return boolean
     */
    public boolean isArchive(File file) {
        // 根据文件头部来判断
        BufferedInputStream bufferedInput = null;
        // Reads the first two bytes and compares their hex text with three heads. An empty file,
        // where read returns -1 or 0, counts as an archive, while an open or read failure counts
        // as not one.
        String head = "";
        try {
            bufferedInput = new BufferedInputStream(FileUtils.openInputStream(file));
            byte[] buffer = new byte[2];
            int len = bufferedInput.read(buffer);
            if (len > 0) {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < buffer.length; i++) {
                    // Each byte is printed as a signed int without padding: 0x50 and 0x4B give
                    // "504B", a byte below 0x10 gives one digit and a byte of 0x80 or more gives
                    // eight, so only bytes in 0x10–0x7F can form a four-character head. If only
                    // one byte is read, the second slot stays 0 and adds "0".
                    result.append(Integer.toHexString(buffer[i])); // to hexadecimal
                }
                head = result.toString();
            } else {
                FilesLogger.logInfo(
                        "ArchiveManager",
                        "bufferedInput head length: " + len + " file.getpath: " + file.getPath());
                return true;
            }
        } catch (FileNotFoundException e) {
            FilesLogger.logError("ArchiveManager", "getIsArchive FileNotFoundException");
            return false;
        } catch (Exception e) {
            FilesLogger.logError("ArchiveManager", "getIsArchive error");
            return false;
        } finally {
            // Closing in finally runs on every path, including the early returns above.
            HiDiskCommonUtil.closeCloseable(bufferedInput, "ArchiveManager", "isArchive");
        }

        // Upper-casing makes the comparison independent of the lower-case output of toHexString.
        if (head.toUpperCase(Locale.getDefault()).equals("504B")
                || head.toUpperCase(Locale.getDefault()).equals("5261")
                || head.toUpperCase(Locale.getDefault()).equals("377A")) {
            return true;
        }
        return false;
    }

    /**
     * whether has enough temp space
     *
     * @param fileSize file size
     * @return boolean
     */
    public boolean hasEnoughTempSpace(long fileSize) {
        // Tries each external storage root in order and keeps the first whose .archivetemp folder
        // has strictly more free space than fileSize, leaving tempDir pointing at it. If none
        // fits, tempDir holds the last root tried, or stays unchanged when the list is empty.
        List<String> paths = PathManager.getInstance().getExternalStoragePaths();
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            tempDir = iterator.next() + "/" + ".archivetemp/";
            if (fileSize
                    < FileHelper.getAvailableSpaceForFile(
                    AppManager.getInstance().getContext(), FileUtils.getFile(tempDir))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same two-byte read as isArchive, but returns the upper-cased hex head, or an empty string
     * when the file is empty or cannot be read; createArchive treats the empty string as a failed
     * read.
     */
    public final String readFileHead(File file) {
        // 根据文件头部来判断
        BufferedInputStream bufferedInput = null;
        try {
            bufferedInput = new BufferedInputStream(FileUtils.openInputStream(file));
            // 只取前两个字节
            byte[] buffer = new byte[2];
            int len = bufferedInput.read(buffer);
            if (len <= 0) {
                FilesLogger.logInfo(
                        "ArchiveManager",
                        "bufferedInput head length: " + len + " file.getpath: " + file.getPath());
                return "";
            }
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < buffer.length; i++) {
                result.append(Integer.toHexString(buffer[i])); // to hexadecimal
            }
            return result.toString().toUpperCase(Locale.getDefault());
        } catch (FileNotFoundException e) {
            FilesLogger.logError("ArchiveManager", "readHead FileNotFoundException");
            return "";
        } catch (Exception e) {
            FilesLogger.logError("ArchiveManager", "readHead error");
            return "";
        } finally {
            HiDiskCommonUtil.closeCloseable(bufferedInput, "ArchiveManager", "isArchive");
        }
    }

    /**
     * get extension type
     *
     * @param file Checked file
     * @return int
     */
    public int getExtensionType(File file) {
        // A null file or empty name yields 0, the same code as zip and as any unknown extension;
        // rar gives 1 and 7z gives 2.
        if (file == null || TextUtils.isEmpty(file.getName())) {
            return 0;
        }
        // Lower-cased so that "ZIP" and "zip" match.
        String extension = HiDiskCommonUtil.getExtensionFromName(file.getName()).toLowerCase(Locale.getDefault());
        int extensionType;
        if (extension.equals("rar")) {
            extensionType = 1;
        } else if (extension.equals("zip")) {
            extensionType = 0;
        } else if (extension.equals("7z")) {
            extensionType = 2;
        } else {
            extensionType = 0;
        }
        return extensionType;
    }

    /**
     * get the current instance
     *
     * @return ArchiveManager
     */
    public static ArchiveManager peekInstance() {
        // Returns null until getInstance has run once, and never creates an instance.
        return instance;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setOperation(ArchiveOperation operation) {
        this.operation = operation;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public void setOptions(ArchiveOptions options) {
        this.options = options;
    }

    public void setViewCallback(FileViewFragment.ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public String getTempDir() {
        return tempDir;
    }

    public ArchiveOperation getOperation() {
        return operation;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public ArchiveOptions getOptions() {
        return options;
    }

    public FileViewFragment.ViewCallback getViewCallback() {
        return viewCallback;
    }

    /**
     * overwrite mode
     */
    public enum OverwriteMode {
        YES_TO_ALL,
        NO_TO_ALL,
        YES,
        NO,
        DEFAULT
    }

    public final Archive createArchiveByHeader(String head, Context context) {
        // Heads are compared exactly, so they must already be upper case as readFileHead returns
        // them; any other head falls back to a Zip worker.
        if (head.equals("504B")) {
            return new ZipArchiveWorker(instance, context);
        }
        if (head.equals("5261")) {
            return new RarArchiveWorker(instance);
        }
        if (head.equals("377A")) {
            return new SevenZipWorking(instance, context);
        }
        return new ZipArchiveWorker(instance, context);
    }

    public final Archive createArchiveByExtension(String extension, Context context) {
        // The extension must be lower case to match; unknown extensions also get a Zip worker. The
        // Rar worker is the only one built without the context.
        if ("rar".equals(extension)) {
            return new RarArchiveWorker(instance);
        } else if ("zip".equals(extension)) {
            return new ZipArchiveWorker(instance, context);
        } else if ("7z".equals(extension)) {
            return new SevenZipWorking(instance, context);
        } else {
            return new ZipArchiveWorker(instance, context);
        }
    }

    /**
     * create archive
     *
     * @param file path
     * @param get  unused
     * @param context context
     * @return ret
     */
    public Archive createArchive(File file, boolean get, Context context) {
        Archive ret;

        // A null file yields a Zip worker without touching the disk.
        if (file == null) {
            // default zip
            ret = new ZipArchiveWorker(instance, context);
        } else {
            // 根据文件名称后缀来判断
            String extension = HiDiskCommonUtil.getFileExtension(file);
            extension = extension.toLowerCase(Locale.getDefault());
            // 根据文件头部来判断
            String head = readFileHead(file);
            FilesLogger.logInfo(
                    "ArchiveManager", "extension: " + extension + " header: " + head);

            // The header wins over the name: a file named a.rar whose head reads "504B" gets a Zip
            // worker. The extension decides only when readFileHead returned an empty string, as
            // for an empty or unreadable file.
            if (TextUtils.isEmpty(head)) {
                // read head fail
                ret = createArchiveByExtension(extension, context);
            } else {
                // read head success
                ret = createArchiveByHeader(head, context);
            }
        }
        return ret;
    }
}
