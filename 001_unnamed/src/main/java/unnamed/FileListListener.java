/*
 * Callback that receives a loaded list of files together with two flags.
 */
package unnamed;

import java.util.ArrayList;

public interface FileListListener{
    void onFilesLoaded(ArrayList<FileInfo2> files, boolean first, boolean second);
}
