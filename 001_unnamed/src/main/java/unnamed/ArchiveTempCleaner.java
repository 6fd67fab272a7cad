/*
 * Clears the ".archivetemp" directory under each mounted volume path when run as a Runnable. run()
 * takes the volume paths from the app context, and the deleteAll flag set at construction picks
 * one of two passes over each directory: delete every entry, or delete only entries that do not
 * look like archives. Both passes do nothing for a null path, or for a directory that cannot be
 * listed or is empty.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ArchiveTempCleaner implements Runnable {
    public boolean deleteAll;

    public ArchiveTempCleaner(boolean deleteAll) {
        this.deleteAll = deleteAll;
    }

    public final void deleteAllFiles(String path) {
        if (path == null) {
            return;
        }
        // File.listFiles returns null when the path is not a readable directory, and the null
        // check treats that the same as an empty directory.
        File[] files = FileUtils.getFile(path).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            FileDeleter.delete(file);
        }
    }

    public final void deleteNonArchiveFiles(String path) {
        if (path == null) {
            return;
        }
        File[] files = FileUtils.getFile(path).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        // An entry with a zip or rar extension is kept only if ArchiveManager's isArchive accepts
        // it, and a 7z entry is kept only if it is a regular file. Anything else is deleted. For
        // example, "a.ZIP" lowercases to "zip" and goes through isArchive, "notes.txt" is deleted,
        // and a directory named "x.7z" is deleted.
        for (File file : files) {
            boolean isZip = "zip".equals(
                HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault()));
            boolean isRar = false;
            if (isZip || "rar".equals(
                HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault()))) {
                isRar = ArchiveManager.peekInstance().isArchive(file);
            }
            boolean is7zAndFile = "7z".equals(
                HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault()))
                && file.isFile();
            if (!isRar && !is7zAndFile) {
                FileDeleter.delete(file);
            }
        }
    }

    @Override
    public void run() {
        ArrayList<String> dirPathList =
            FileHelper.getMountedVolumePaths(AppManager.getInstance().getContext());
        if (deleteAll) {
            for (String dirPath : dirPathList) {
                deleteAllFiles(dirPath + "/.archivetemp");
            }
        } else {
            for (String dirPath : dirPathList) {
                deleteNonArchiveFiles(dirPath + "/.archivetemp");
            }
        }
    }

}
