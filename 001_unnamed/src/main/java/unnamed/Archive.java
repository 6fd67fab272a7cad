package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One archive format (zip, 7z, rar): compress files into an archive, extract it, extract one
 * entry, and list its entries by folder (the preview). The rar worker names its compress and
 * extract deleteFiles and extractFiles; the others override compressFiles and extract.
 */
public abstract class Archive {
    public void compressFiles(Context context, List<File> sourceFiles, File archive, String password) {
        deleteFiles(context, sourceFiles, archive, password);
    }

    public void deleteFiles(Context context, List<File> sourceFiles, File archive, String password) {
    }

    public void extract(Context context, File archive, File outFolder, String charsetName, String password) {
        extractFiles(context, archive, outFolder, charsetName, password);
    }

    public void extractFiles(Context context, File archive, File outFolder, String charsetName, String password) {
    }

    public abstract File extractByName(File archive, String destPath, String entryName, String charsetName,
            String password);

    public abstract Map<String, ArrayList<ArchiveNode>> getArchiveFrame(File archive, String charsetName,
            String password);
}
