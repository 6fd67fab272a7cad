package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives what a source scan found: the files of a source by type byte (isPreview for the first
 * page), or the cached recent list of a source type.
 */
public interface SourceListener {
    void onSourceData(HashMap<Byte, ArrayList<FileInfo2>> data, String pkg, boolean isPreview);

    void onRecentList(ArrayList<FileInfo2> files, int sourceType);
}
