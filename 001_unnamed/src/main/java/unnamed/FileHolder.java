/*
 * Holds a File through ValueHolder2; the constructor hands the value straight to the superclass.
 */
package unnamed;

import java.io.File;

public class FileHolder extends ValueHolder2<File> {

    public FileHolder(File value) {
        super(value);
    }
}
