package unnamed;

import java.io.File;

/**
 * A name conflict of a paste: the file being pasted and the existing file it would replace.
 */
public class OverwriteInfo {
    private final File sourceFile;
    private final File conflictFile;

    public OverwriteInfo(File sourceFile, File conflictFile) {
        this.sourceFile = sourceFile;
        this.conflictFile = conflictFile;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public File getConflictFile() {
        return conflictFile;
    }
}
