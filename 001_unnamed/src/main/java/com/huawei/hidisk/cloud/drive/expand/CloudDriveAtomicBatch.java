package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.cloud.base.batch.BatchRequest;
import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.services.drive.model.StartCursor;

import java.io.IOException;

/**
 * A batch whose requests all name the change cursor that they were made against (baseCursor), so
 * that the drive refuses them when the files changed since. After execute, getNewCursor gives the
 * cursor that the next batch has to name.
 */
public class CloudDriveAtomicBatch extends BatchRequest {
    private final DriveExpand driveExpand;

    private final String baseCursor;

    private String newCursor;

    public CloudDriveAtomicBatch(DriveExpand driveExpand, String baseCursor, String traceId, boolean autoUpload) {
        this.driveExpand = driveExpand;
        this.baseCursor = baseCursor;
        this.newCursor = baseCursor;
    }

    @Override
    public <T> BatchRequest queue(AbstractClientRequest<T> request, JsonBatchCallback<T> callback) {
        if (baseCursor != null) {
            request.set("baseCursor", baseCursor);
        }
        return super.queue(request, callback);
    }

    @Override
    public void execute() throws IOException {
        super.execute();
        StartCursor cursor = driveExpand.changes().getStartCursor().execute();
        if (cursor != null && cursor.getStartCursor() != null) {
            newCursor = cursor.getStartCursor();
        }
    }

    public String getNewCursor() {
        return newCursor;
    }
}
