/*
 * A File for a given path, plus helpers that act on the File passed in rather than on this object.
 */
package unnamed;

import java.io.File;

public class FileWrapper extends File {
    public FileWrapper(String path) {
        super(path);
    }

    public FileWrapper(File file) {
        super(file.getPath());
    }

    public File toFile(String path) {
        return new File(path);
    }

    public boolean exists(File file) {
        return file.exists();
    }

    public long getLength(File file) {
        return file.length();
    }
}
