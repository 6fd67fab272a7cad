/*
 * Background job that reads every record in the default directory whose opType is nonzero and
 * rewrites each opType through ConflictCommonUtil.mapConflictType. It then writes the whole list
 * back in one updateAllOpTypes call. Any exception is logged and reported with code 201 and the
 * label "convertOpType" instead of propagating.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ConvertOpTypeTask implements Runnable {
    private static final String TAG = "ConvertOpType";

    @Override
    public void run() {
        try {
            FilesLogger.logInfo(TAG, "ConvertOpTypeRunnable begin");
            ArrayList<CloudFileInfo> rawList = DatabaseUtil.getInstance().queryFilesInDefaultDir(
                    "opType != 0", null, false);
            for (int i = 0; i < rawList.size(); i++) {
                CloudFileInfo info = rawList.get(i);
                if (info != null) {
                    // Null entries are skipped here but stay in the list that is written back.
                    info.setOpType(ConflictCommonUtil.mapConflictType(info.getOpType()));
                }
            }
            DatabaseUtil.getInstance().updateAllOpTypes(rawList);
            FilesLogger.logInfo(TAG, "end");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "exception: " + e.toString());
            ReportUtils.report(201, e.toString(), null, "convertOpType", new LinkedHashMap<>());
        }
    }
}
