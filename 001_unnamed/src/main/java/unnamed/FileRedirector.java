/*
 * Maps paths under registered storage roots to alternate mount paths and runs file queries against
 * the mapped location. registerRoot fills the shared static tables: mountRedirects from a visible
 * root to its alternate root, and sandboxPaths with that root's Android/data and Android/obb
 * folders. Each instance resolves its path once in resolvePath, and every query method then reads
 * the resolved file, while getPath and toFile keep returning the caller's path. Listing methods
 * translate child paths back to the caller's root, and when listing a bare alternate root yields
 * nothing, that root goes into unavailableRoots so later instances stop redirecting into it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FileRedirector {
    /**
     * Keyed by the root path passed to registerRoot and valued by its alternate root; shared by
     * every instance and read in iteration order, so the first key that prefixes a path wins.
     */
    public static final HashMap<String, String> mountRedirects = new HashMap<>();
    /**
     * Alternate roots whose listing came back null or empty; resolvePath stops redirecting into
     * any root found here.
     */
    public static final HashSet<String> unavailableRoots = new HashSet<>();
    /**
     * Android/data and Android/obb folders under each registered root; paths starting with one of
     * these are never redirected.
     */
    public static final HashSet<String> sandboxPaths = new HashSet<>();
    /**
     * Set by resolvePath from DeviceUtils.isFileRedirectSupported(), not from the constructor
     * argument of the same name.
     */
    public boolean redirectEnabled = false;
    public boolean sandboxed = false;
    /**
     * The path as given by the caller; getPath and toFile report this one.
     */
    public String originalPath = "";
    /**
     * The path actually queried; it equals originalPath unless a redirect was applied.
     */
    public String path = "";
    public String originalRoot = "";
    public String redirectRoot = "";
    public File file = null;
    /**
     * Holds the redirectEnabled argument passed to resolvePath; isRedirected combines it with the
     * other two flags.
     */
    public boolean redirected = false;
    public boolean redirectApplied = false;
    /**
     * True when the original path is exactly a registered root, so the resolved path is the bare
     * alternate root; only then can the listing methods fall back and mark that root unavailable.
     */
    public boolean rootFallback = false;

    /**
     * The single-argument constructors request redirection by default.
     */
    public FileRedirector(File file) {
        this(file, true);
    }

    public FileRedirector(File file, boolean redirectEnabled) {
        if (file == null) {
            // A null File is rejected before any state is set.
            throw new NullPointerException("file is null");
        }
        resolvePath(file.getPath(), redirectEnabled);
    }

    public FileRedirector(String path) {
        this(path, true);
    }

    public FileRedirector(String path, boolean redirectEnabled) {
        // TextUtils.isEmpty is true for both null and the empty string, so an empty path also
        // raises NullPointerException.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("path is null");
        }
        resolvePath(path, redirectEnabled);
    }

    /**
     * Each static helper builds a fresh instance with redirection requested, so it follows the
     * current static tables.
     */
    public static boolean fileExists(File file) {
        return new FileRedirector(file).exists();
    }

    public static boolean isDirectoryFile(File file) {
        return new FileRedirector(file).isDirectory();
    }

    public static boolean isHiddenFile(File file) {
        return new FileRedirector(file).isHidden();
    }

    /**
     * Returns the first registered root that prefixes path; failing that, the top-level folder of
     * the app cache directory when path starts with it; otherwise the empty string, which null,
     * empty and ignored paths also get.
     */
    public static String getRootPrefix(String path) {
        if (!TextUtils.isEmpty(path) && !PathUtils.isIgnoredPath(path)) {
            Iterator iterator = mountRedirects.keySet().iterator();

            String rootPath;
            while (iterator.hasNext()) {
                rootPath = (String) iterator.next();
                if (path.startsWith(rootPath)) {
                    return rootPath;
                }
            }

            try {
                Context context = AppContext2.getContext();
                if (context != null) {
                    File file = context.getCacheDir();
                    if (file != null) {
                        rootPath = file.getPath();
                        // Finds the second slash to keep only the top-level folder, e.g.
                        // "/data/user/0/pkg/cache" gives index 5 and root "/data".
                        int firstDivider = rootPath.indexOf("/", 1);
                        if (firstDivider > 0) {
                            rootPath = rootPath.substring(0, firstDivider);
                            if (path.startsWith(rootPath)) {
                                return rootPath;
                            }
                        }
                    } else {
                        FilesLogger.e("FileEx", "getCacheDir() == null");
                    }
                }
            } catch (Exception e) {
                FilesLogger.e("FileEx", e.toString());
            }
        }

        return "";
    }

    public static boolean isSandboxPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Iterates over a copy, so entries added to sandboxPaths during the loop do not change
        // this iteration.
        HashSet paths = new HashSet<>(sandboxPaths);
        Iterator iterator = paths.iterator();

        String sandboxPath;
        // Loops until a sandbox folder prefixes the path; running out of entries gives false.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            sandboxPath = (String) iterator.next();
        } while (!path.startsWith(sandboxPath));

        return true;
    }

    public static File[] listFilesOf(File file) {
        if (file == null) {
            // A null file gives null rather than an empty array.
            return null;
        }
        return new FileRedirector(file).listFiles();
    }

    /**
     * A root already in mountRedirects returns at once, but a root that got no alternate root is
     * never recorded there and is processed again on a later call.
     */
    public static void registerRoot(String path, int androidSDKVersion) {
        if (!TextUtils.isEmpty(path)) {
            if (mountRedirects.containsKey(path)) {
                return;
            }
            String rootPath;
            // An androidSDKVersion of 0 maps the /storage/emulated prefix onto /data/media, e.g.
            // "/storage/emulated/0" becomes "/data/media/0"; any other value maps /storage onto
            // /mnt/media_rw, e.g. "/storage/1234-ABCD" becomes "/mnt/media_rw/1234-ABCD". Roots
            // outside the prefix get the empty string and no entry.
            if (androidSDKVersion == 0) {
                if (path.startsWith("/storage/emulated")) {
                    rootPath = "/data/media" + path.substring("/storage/emulated".length());
                }else {
                    rootPath = "";
                }
            }else {
                if (path.startsWith("/storage")) {
                    rootPath = "/mnt/media_rw" + path.substring("/storage".length());
                }else {
                    rootPath = "";
                }
            }
            if (!TextUtils.isEmpty(rootPath)) {
                mountRedirects.put(path, rootPath);
            }

            String androidDataPath;
            String androidObbPath;
            // Sandbox folders are added even when no alternate root was found; a separator is
            // inserted only if path lacks a trailing slash.
            if (path.endsWith("/")) {
                androidDataPath = path + "Android/data";
                androidObbPath = path + "Android/obb";
            } else {
                androidDataPath = path + "/Android/data";
                androidObbPath = path + "/Android/obb";
            }

            sandboxPaths.add(androidDataPath);
            sandboxPaths.add(androidObbPath);
            FilesLogger.i("FileEx", "RootPath:" + path + ";" + rootPath);
            FilesLogger.i("FileEx", "SandBoxPath:" + androidDataPath + ";" + androidObbPath);
        }
    }

    /**
     * Returns path unchanged when any argument is null or empty or when path does not start with
     * oldPrefix; otherwise swaps the prefix, e.g. "/data/media/0/DCIM" with "/data/media/0" and
     * "/storage/emulated/0" gives "/storage/emulated/0/DCIM".
     */
    public static String replacePrefix(String path, String oldPrefix, String newPrefix) {
        String replacePath = path;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(oldPrefix)
                && !TextUtils.isEmpty(newPrefix)) {
            if (!path.startsWith(oldPrefix)) {
                return replacePath;
            }

            replacePath = path.substring(oldPrefix.length());
            replacePath = newPrefix + replacePath;
        }

        return replacePath;
    }

    public String getParentPath() {
        // Uses the original path, so the parent lies in the caller's root, not the alternate one.
        File file = this.toFile();
        return file != null ? file.getParent() : null;
    }

    /**
     * The three flags are set before the lookup because isRedirected reads all of them; the root
     * fields and redirectApplied keep their defaults unless a redirect is applied.
     */
    public final void resolvePath(String path, boolean redirectEnabled) {
        this.redirectEnabled = DeviceUtils.isFileRedirectSupported();
        this.sandboxed = isSandboxPath(path);
        this.redirected = redirectEnabled;
        this.originalPath = path;
        this.path = this.originalPath;
        if (this.isRedirected()) {
            Iterator iterator = mountRedirects.keySet().iterator();

            while (iterator.hasNext()) {
                String rootPath = (String) iterator.next();
                if (this.originalPath.startsWith(rootPath)) {
                    String redirectPath = mountRedirects.get(rootPath);
                    if (!TextUtils.isEmpty(redirectPath)) {
                        // An unavailable alternate root ends the search with no redirect, leaving
                        // path equal to originalPath.
                        if (unavailableRoots.contains(redirectPath)) {
                            break;
                        }

                        this.redirectRoot = redirectPath;
                        this.originalRoot = rootPath;
                        // Keeps the part after the matched root, e.g. "/storage/emulated/0/DCIM"
                        // under "/storage/emulated/0" mapped to "/data/media/0" becomes
                        // "/data/media/0/DCIM".
                        this.path = redirectPath + this.originalPath.substring(rootPath.length());
                        // Equal only when the remainder is empty, that is, when the original path
                        // is the registered root itself.
                        this.rootFallback = TextUtils.equals(redirectPath, this.path);
                        this.redirectApplied = true;
                        break;
                    }
                }
            }
        }

        // The queried File points at the resolved path; the query and listing methods below read
        // it.
        this.file = FileUtils.getFile(this.path);
    }

    public File toFile() {
        return FileUtils.getFile(this.originalPath);
    }

    public String getName() {
        // Taken from the resolved file, so the name comes from the mapped path rather than
        // originalPath.
        return this.file.getName();
    }

    public String getPath() {
        return this.originalPath;
    }

    public boolean exists() {
        return this.file.exists();
    }

    public long length() {
        return this.file.length();
    }

    public boolean isFile() {
        return this.file.isFile();
    }

    public boolean isDirectory() {
        return this.file.isDirectory();
    }

    public boolean isHidden() {
        return this.file.isHidden();
    }

    public long lastModified() {
        return this.file.lastModified();
    }

    public String[] list() {
        FilesLogger.i("FileEx", "list start");
        String[] list = this.file.list();
        // A null or empty listing of a bare alternate root marks that root unavailable for all
        // later instances and repeats the listing on the original path.
        if (rootFallback && (list == null || list.length == 0)) {
            unavailableRoots.add(this.redirectRoot);
            FilesLogger.w("FileEx", "root list is null," + this.redirectRoot);
            File file = new File(this.originalPath);
            return file.list();
        }else {
            FilesLogger.i("FileEx", "list end");
            String[] fileList;
            // Entries pass through replacePrefix only when a redirect was actually applied;
            // otherwise the raw listing, null included, is returned.
            if (isRedirected() && this.redirectApplied && list != null) {
                int length = list.length;
                fileList = new String[length];

                for (int i = 0; i < length; i++) {
                    fileList[i] = replacePrefix(list[i], this.redirectRoot, this.originalRoot);
                }

                return fileList;
            } else {
                return list;
            }
        }
    }

    public File[] listFiles() {
        FilesLogger.i("FileEx", "listFiles start");
        File[] files = this.file.listFiles();
        // Same fallback as list: the alternate root is marked unavailable and the children of the
        // original path are returned.
        if (rootFallback && (files == null || files.length == 0)) {
            unavailableRoots.add(this.redirectRoot);
            FilesLogger.w("FileEx", "root listFile is null," + this.redirectRoot);
            File originalFile = new File(this.originalPath);
            return originalFile.listFiles();
        }else {
            FilesLogger.i("FileEx", "listFiles end");
            if (!isRedirected() || !this.redirectApplied || files == null) {
                return files;
            }

            int length = files.length;
            File[] rawFiles = new File[length];

            for (int i = 0; i < length; i++) {
                // Children of a redirected directory carry the alternate root, so each path is
                // mapped back to the caller's root before the returned File is built.
                String path = files[i].getPath();
                String realPath = replacePrefix(path, this.redirectRoot, this.originalRoot);
                rawFiles[i] = new File(realPath);
            }

            return rawFiles;
        }
    }

    /**
     * Redirection applies only when it was requested, DeviceUtils reports support and the path is
     * not inside a sandbox folder.
     */
    public boolean isRedirected() {
        return this.redirected && this.redirectEnabled && !this.sandboxed;
    }
}
