package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;

/**
 * Builds the list beans of local files: FileInfo2 through its init variants, and the plain
 * CommonFileBean of a storage root.
 */
public class FileBeanConverter {
    /** A file or folder as the disk has it. */
    public static FileInfo2 createFileBean(FileRedirector file) {
        return new FileInfo2(file);
    }

    public static FileInfo2 convert(FileRedirector file) {
        return new FileInfo2(file);
    }

    public static FileInfo2 toFileInfo(FileRedirector file) {
        return new FileInfo2(file);
    }

    public static FileInfo2 fromFile(File file) {
        return new FileInfo2(file);
    }

    /** A copy of the bean with the same path, read again from the disk. */
    public static FileInfo2 convert(FileInfo2 item) {
        return new FileInfo2(new FileRedirector(item.getFilePath()));
    }

    public static CommonFileBean toCommonFileBean(FileInfo2 item) {
        return item;
    }

    /** A path whose kind the caller knows; a folder gets size 0. */
    public static FileInfo2 createFileInfo(String path, boolean isFile) {
        FileInfo2 item = new FileInfo2();
        item.initFromPath(path, isFile);
        return item;
    }

    /** A media-table file: its path and its row id. */
    public static FileInfo2 createFileInfo(String path, int id) {
        FileInfo2 item = createFileInfo(path, true);
        item.setId(id);
        item.setRid(id);
        return item;
    }

    public static FileInfo2 buildFileInfo(String path, int id, boolean isFile) {
        FileInfo2 item = createFileInfo(path, isFile);
        item.setId(id);
        item.setRid(id);
        return item;
    }

    /** A media-table file with its type, its modify time and its MIME type. */
    public static FileInfo2 createFileInfoFromFile(File file, int fileType, long modifyTime, String mimeType) {
        FileInfo2 item = new FileInfo2();
        item.initFromCloud(file, fileType, modifyTime, file.getPath());
        item.setMineType(mimeType);
        return item;
    }

    /**
     * A recent file. With checkFile the disk says whether it is a file; otherwise it is taken as
     * one without reading the disk.
     */
    public static FileInfo2 createFileBean(String path, boolean checkFile, boolean fromPath) {
        FileInfo2 item = new FileInfo2();
        if (checkFile) {
            item.initFromPathCheckType(path, true);
        } else {
            item.initFileOnly(path);
        }
        return item;
    }

    public static FileInfo2 fromPath(String path) {
        FileInfo2 item = new FileInfo2();
        item.initFromPathName(path);
        return item;
    }

    public static FileInfo2 fromPathAndType(String path, boolean checkType) {
        FileInfo2 item = new FileInfo2();
        item.initFromPathCheckType(path, true);
        return item;
    }

    public static FileInfo2 fromPathWithFlags(String path, boolean ignoreMime, boolean fromCloud) {
        FileInfo2 item = new FileInfo2();
        if (ignoreMime) {
            item.initFileOnly(path);
        } else {
            item.initFromPathName(path);
        }
        return item;
    }

    /** A storage root or the network entry: a folder with a path and a display name. */
    public static CommonFileBean createBean(String path, String name) {
        FileInfo2 item = new FileInfo2();
        item.setFilePath(path);
        item.setFileName(name);
        item.setIsFile(false);
        return item;
    }

    public static CommonFileBean createRootBean(String path, String name) {
        CommonFileBean item = createBean(path, name);
        item.setRoot(true);
        return item;
    }
}
