/*
 * Reports a file's size in bytes through File.length(), ignoring the type argument.
 */
package unnamed;

import java.io.File;

/**
 * File length provider implementation
 */
public class FileLengthProvider implements LengthProvider<File> {

    @Override
    public long getLength(int type, File data) {
        return data.length();
    }

}
