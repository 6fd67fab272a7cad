package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the recent files of one source while the media query still runs (a first page) and at
 * its end: a map from type byte to file list (0 pictures, 1 music, 2 video, 3 compress, 9 apps,
 * 10 every local file) and the source's package name.
 */
public interface PreviewCallback {
    void onPreviewResult(HashMap<Byte, ArrayList<FileInfo2>> previewMap, String pkg);
}
