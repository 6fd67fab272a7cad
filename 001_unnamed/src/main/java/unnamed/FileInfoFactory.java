/*
 * Builds new ArchiveNode records, or fills existing ones, from zip4j, zip, rar and
 * commons-compress entries or from plain path strings. Builder methods return a fresh node. Fill
 * methods change the node passed in and return that same node. Several methods split a path at its
 * last '/' to get a parent path or a base name.
 */
package unnamed;

import java.util.zip.ZipEntry;

import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.compress.archivers.ArchiveEntry;

public class FileInfoFactory {
    /**
     * The zip4j header wins when it is non-null and supplies the uncompressed size. Otherwise
     * zipEntry must be non-null.
     */
    public ArchiveNode buildZipEntryInfo(final ZipEntry zipEntry, final FileHeader fileOffset) {
        final ArchiveNode archiveNode = new ArchiveNode();
        if (fileOffset != null) {
            archiveNode.setEntryPath(fileOffset.getFileName());
            archiveNode.setSize(fileOffset.getUncompressedSize());
            archiveNode.setDirectory(fileOffset.isDirectory());
        }
        else {
            archiveNode.setEntryPath(zipEntry.getName());
            archiveNode.setSize(zipEntry.getSize());
            archiveNode.setDirectory(zipEntry.isDirectory());
        }
        return archiveNode;
    }

    /**
     * The same string is used as both path and name, and no entry path is set.
     */
    public ArchiveNode buildNameInfo(final String name, final boolean directory) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setPath(name);
        archiveNode.setName(name);
        archiveNode.setDirectory(directory);
        return archiveNode;
    }

    public ArchiveNode buildPathInfo(final String fileName, final String path, final String name, final boolean directory) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setName(fileName);
        archiveNode.setPath(path);
        archiveNode.setEntryPath(name);
        archiveNode.setDirectory(directory);
        return archiveNode;
    }

    /**
     * The parent is the text before the last '/', so "a/b/c.txt" gives "a/b". A path with no slash
     * uses name as the path instead. The node is always marked as a directory, whatever the
     * argument says.
     */
    public ArchiveNode buildParentPathInfo(final String fileName, final String path, final String name, final boolean directory) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setName(fileName);
        final int lastIndex = path.lastIndexOf("/");
        if (lastIndex != -1) {
            archiveNode.setPath(path.substring(0, lastIndex));
        }
        else {
            archiveNode.setPath(name);
        }
        archiveNode.setEntryPath(name);
        archiveNode.setDirectory(true);
        return archiveNode;
    }

    /**
     * Returns the node's name unchanged.
     */
    public String extractName(final ArchiveNode archiveNode) {
        return archiveNode.getName();
    }

    public ArchiveNode fillNames(final ArchiveNode archiveNode, final String name, final String path) {
        archiveNode.setName(name);
        archiveNode.setPath(path);
        return archiveNode;
    }

    /**
     * The name is the text after the last '/', so "dir/file.txt" gives "file.txt". With no slash,
     * lastIndex is -1 and the whole path becomes the name. A trailing slash gives an empty name.
     */
    public ArchiveNode buildFromPath(final String path, final boolean directory) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setPath(path);
        final int lastIndex = path.lastIndexOf("/");
        if (path.length() >= lastIndex + 1) {
            archiveNode.setName(path.substring(lastIndex + 1));
        }
        else {
            archiveNode.setName("");
        }
        archiveNode.setDirectory(directory);
        return archiveNode;
    }

    /**
     * Sets path and name to the same string on the given node.
     */
    public ArchiveNode fillInfo(final String path, final ArchiveNode archiveNode) {
        archiveNode.setPath(path);
        archiveNode.setName(path);
        return archiveNode;
    }

    /**
     * Splits the parent the same way as buildParentPathInfo, but stores the full path as the entry
     * path and keeps the caller's directory flag.
     */
    public ArchiveNode buildSubPathInfo(final String fileName, final String path, final String name, final boolean directory) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setName(fileName);
        final int lastIndex = path.lastIndexOf("/");
        if (lastIndex != -1) {
            archiveNode.setPath(path.substring(0, lastIndex));
        }
        else {
            archiveNode.setPath(name);
        }
        archiveNode.setEntryPath(path);
        archiveNode.setDirectory(directory);
        return archiveNode;
    }

    /**
     * Size comes from the rar header's full unpacked size.
     */
    public ArchiveNode buildFromFileHeader(final String path, final com.github.junrar.rarfile.FileHeader archiveFileHeader) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setEntryPath(path);
        archiveNode.setSize(archiveFileHeader.getFullUnpackSize());
        archiveNode.setDirectory(archiveFileHeader.isDirectory());
        return archiveNode;
    }

    /**
     * The name is the text after position index, so path "x/y" with index 1 gives "y". When
     * index+1 is past the end, the name is empty. The path is overwritten only when withPath is
     * true.
     */
    public ArchiveNode fillSubName(final ArchiveNode archiveNode, final String path, final int index, final boolean withPath) {
        if (path.length() >= index + 1) {
            archiveNode.setName(path.substring(index + 1));
        }
        else {
            archiveNode.setName("");
        }
        if (withPath) {
            archiveNode.setPath(path);
        }
        return archiveNode;
    }

    /**
     * The name is always set, and it is copied into the path only when withPath is true.
     */
    public ArchiveNode fillName(final ArchiveNode archiveNode, final String name, final boolean withPath) {
        archiveNode.setName(name);
        if (withPath) {
            archiveNode.setPath(name);
        }
        return archiveNode;
    }

    /**
     * The entry path is cleared to null when withEntryPath is false, while the path is always set
     * from item.
     */
    public ArchiveNode buildOptionalInfo(final String fileName, final boolean withEntryPath, final String item, final boolean directory) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setName(fileName);
        if (withEntryPath) {
            archiveNode.setEntryPath(item);
        }
        else {
            archiveNode.setEntryPath(null);
        }
        archiveNode.setPath(item);
        archiveNode.setDirectory(directory);
        return archiveNode;
    }

    /**
     * Size and directory flag are copied from the commons-compress entry, and the given path
     * becomes the entry path.
     */
    public ArchiveNode buildFromArchiveEntry(final String path, final ArchiveEntry archiveEntry) {
        final ArchiveNode archiveNode = new ArchiveNode();
        archiveNode.setEntryPath(path);
        archiveNode.setSize(archiveEntry.getSize());
        archiveNode.setDirectory(archiveEntry.isDirectory());
        return archiveNode;
    }
}
