/*
 * Pairs a source file with a target file; both fields are public and can be reassigned.
 */
package unnamed;

import java.io.File;

public class FilePair {
    public File source;
    public File target;

    public FilePair(File source, File target){
        this.source = source;
        this.target = target;
    }

    public File getTarget(){
        return target;
    }
    public File getSource(){
        return source;
    }
}
