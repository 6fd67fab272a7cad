/*
 * Holds how far a cloud folder listing has got: the folder ID, the cursor of the next page and
 * whether the query has finished. It also turns these values into ContentValues for a database
 * row.
 */
package com.huawei.hidisk.common.model.been;

import android.content.ContentValues;

public class CloudQueryTaskInfo {
    public String folderId;
    public String nextCursor;
    public boolean isQueryComplete;

    public String getFolderId() {
        return folderId;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public ContentValues instanceToContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("folderId", this.folderId);
        contentValues.put("nextCursor", this.nextCursor);
        // Completion is stored inverted as an int: complete gives queryStatus 0, incomplete gives
        // 1.
        contentValues.put("queryStatus", (this.isQueryComplete ? 0 : 1));
        return contentValues;
    }

    public boolean isQueryComplete() {
        return isQueryComplete;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setIsQueryComplete(boolean isQueryComplete) {
        this.isQueryComplete = isQueryComplete;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }
}
