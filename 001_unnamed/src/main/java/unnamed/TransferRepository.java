/*
 * Writes transfer lists into storage through one shared instance. The download and upload lists
 * become ContentValues rows, one per item and in list order, and each list goes to the content
 * resolver in a single bulkInsert. Cloud file rows go to DatabaseUtil instead. Each save returns
 * the count that its store reports.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.hidisk.common.model.been.transfers.DownloadItem;
import com.huawei.hidisk.common.model.been.transfers.UploadItem;

import java.util.ArrayList;

/**
 * Stores transfer lists taken over from another app: download and upload rows go into the
 * download and upload tables, cloud file rows into the cloud file table.
 */
public final class TransferRepository {
    /**
     * The field is volatile so that the double-checked creation in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile TransferRepository instance;

    private final Context context;

    private TransferRepository(Context context) {
        // Keeps the application context when there is one, so the long-lived instance holds the
        // application rather than the caller's own context, such as an activity. It falls back to
        // the given context otherwise.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first call builds the instance, so the context of the first caller is the one kept
     * and contexts passed later are ignored.
     */
    public static TransferRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (TransferRepository.class) {
                if (instance == null) {
                    instance = new TransferRepository(context);
                }
            }
        }
        return instance;
    }

    public int saveDownloadList(ArrayList<DownloadItem> items) {
        // items must not be null, because its size fixes the row array and every item is converted
        // before the single insert.
        ContentValues[] rows = new ContentValues[items.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = items.get(i).instanceToCV();
        }
        return context.getContentResolver().bulkInsert(DownloadItemContract.CONTENT_URI, rows);
    }

    public int saveUploadList(ArrayList<UploadItem> items) {
        ContentValues[] rows = new ContentValues[items.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = items.get(i).instanceToCV();
        }
        return context.getContentResolver().bulkInsert(UploadItemColumns.CONTENT_URI, rows);
    }

    public int saveCloudInfoList(ArrayList<CloudFileInfo> items) {
        return DatabaseUtil.getInstance().insertFileInfos(items);
    }
}
