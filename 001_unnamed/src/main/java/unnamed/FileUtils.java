package unnamed;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes File objects and streams for paths, the one place where the app turns a path into a file.
 */
public class FileUtils {
    /** Set at start when the faster external-storage file access is present and may be used. */
    public static boolean flag = false;

    public static void setFlag(boolean value) {
        flag = value;
    }

    /**
     * Whether the named class loads through the context's class loader.
     */
    public static boolean hasClassOnPath(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        try {
            Class.forName(className, false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }


    /**
     * Calls the named static method, without arguments, of a class that only some devices have
     * (their SD card file system hooks). A device without it is left alone.
     */
    public static void invokeStaticMethod(Context context, String methodName, String className) {
        if (!hasClassOnPath(context, className)) {
            return;
        }
        try {
            Class.forName(className, false, context.getClassLoader()).getMethod(methodName).invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            FilesLogger.logError("FileUtils", "invokeStaticMethod " + methodName + ": " + e.toString());
        }
    }

    public static File getFile(String path) {
        return new File(path);
    }

    public static File getFile(String parent, String child) {
        return new File(parent, child);
    }

    public static File getFile(File parent, String child) {
        return new File(parent, child);
    }

    public static File toFile(String path) {
        return new File(path);
    }

    public static File newFile(String path) {
        return new File(path);
    }

    public static File newFile(String parent, String child) {
        return new File(parent, child);
    }

    public static File createFile(String path) {
        return new File(path);
    }

    public static File create(String path) {
        return new File(path);
    }

    public static File fromPath(String path) {
        return new File(path);
    }

    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static File getFileFromPath(String path) {
        return new File(path);
    }

    public static File resolve(String path) {
        return new File(path);
    }

    public static File getChildFile(File parent, String child) {
        return new File(parent, child);
    }

    public static File getParentFile(File file) {
        return file.getParentFile();
    }

    public static File getParentFile(String path) {
        return new File(path).getParentFile();
    }

    public static File getParentDir(File file) {
        return file.getParentFile();
    }

    public static File getParentDir(String path) {
        return new File(path).getParentFile();
    }

    public static File parentOf(File file) {
        return file.getParentFile();
    }

    public static File resolveFile(File file) {
        return file.getParentFile();
    }

    public static File resolveFile(File parent, String child) {
        return new File(parent, child);
    }

    public static File resolveFile(String path) {
        return new File(path);
    }

    /** The folder itself, or the folder that holds it when it names a file. */
    public static File resolveDir(File file) {
        return file.isFile() ? file.getParentFile() : file;
    }

    /** The canonical form of the file, or null when it cannot be resolved. */
    public static File canonicalFile(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    public static File getCanonicalFile(File file) throws IOException {
        return file.getCanonicalFile();
    }

    public static String getCanonicalPathOrEmpty(File file) {
        try {
            return file == null ? "" : file.getCanonicalPath();
        } catch (IOException e) {
            return "";
        }
    }

    public static File[] listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public static FileInputStream openInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static InputStream openInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    /** Like Commons IO's openOutputStream: missing parent folders are made first. */
    public static FileOutputStream openOutputStream(File file) throws FileNotFoundException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            FilesLogger.e("FileUtils", "openOutputStream: cannot make " + parent.getName());
        }
        return new FileOutputStream(file);
    }

    public static OutputStream openOutputStream(String path) throws FileNotFoundException {
        return new FileOutputStream(path);
    }

    public static FileOutputStream openOutputStream(String path, boolean append) throws FileNotFoundException {
        return new FileOutputStream(path, append);
    }

    public static FileInputStream openFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static FileInputStream openFileStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static FileInputStream openInput(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static FileOutputStream openOutput(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static FileOutputStream openFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static FileInputStream newFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static FileInputStream newFileInputStream(FileDescriptor fd) {
        return new FileInputStream(fd);
    }

    public static FileInputStream createInputStream(FileDescriptor fd) {
        return new FileInputStream(fd);
    }

    public static FileOutputStream newFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static FileOutputStream newFileOutputStream(String path, boolean append) throws FileNotFoundException {
        return new FileOutputStream(path, append);
    }

    /**
     * Asks the media provider to run the named call for the file (the delete threads have it drop
     * the file from its SD card cache). A provider that lacks the call is only logged.
     */
    public static void refreshMediaStore(Context context, String method, File file) {
        if (context == null || file == null) {
            return;
        }
        try {
            context.getContentResolver().call(android.provider.MediaStore.AUTHORITY_URI, method, file.getPath(), null);
        } catch (RuntimeException e) {
            FilesLogger.logWarn("FileUtils", "refreshMediaStore " + method + " failed: " + e.getMessage());
        }
    }

    /**
     * The recycle folder (".File_Recycle") of the storage volume that holds path; a path already
     * inside one (RecentlyDeletedThread's <time>/<folder>/hw_recycle_content) is kept as it is.
     */
    public static File getRecycleDir(String path) {
        String marker = File.separator + ".File_Recycle";
        int index = path == null ? -1 : path.indexOf(marker);
        if (index >= 0) {
            return new File(path);
        }
        File root = null;
        Context context = AppContext2.getContext();
        if (context != null && path != null) {
            android.os.storage.StorageManager manager = context.getSystemService(android.os.storage.StorageManager.class);
            android.os.storage.StorageVolume volume = manager == null ? null : manager.getStorageVolume(new File(path));
            root = volume == null ? null : volume.getDirectory();
        }
        if (root == null) {
            root = android.os.Environment.getExternalStorageDirectory();
        }
        return new File(root, ".File_Recycle");
    }

    /** Moves the file or folder at path into recycleDir under its own name; false when it stays. */
    public static boolean moveToRecycleDir(Context context, String path, File recycleDir) {
        File source = new File(path);
        if (!source.exists() || recycleDir == null || (!recycleDir.isDirectory() && !recycleDir.mkdirs())) {
            return false;
        }
        return source.renameTo(new File(recycleDir, source.getName()));
    }

    /** Whether a file: URI names an existing file; android_asset paths are looked up in the assets. */
    public static boolean isFileExist(Context context, android.net.Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        String path = uri.getPath();
        String assetPrefix = "/android_asset/";
        if (path.startsWith(assetPrefix)) {
            if (context == null) {
                return false;
            }
            try (InputStream in = context.getAssets().open(path.substring(assetPrefix.length()))) {
                return in != null;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).exists();
    }
}
