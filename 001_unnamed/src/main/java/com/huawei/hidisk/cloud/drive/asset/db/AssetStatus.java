/*
 * Stores, loads and removes rows of the t_asset_status table matched by localId. A Builder
 * collects the thirteen column values, and build wraps that same Builder without copying it, so
 * query writes the loaded row back into the caller's Builder and its getters then return the
 * stored values. replace, query and delete each run a fixed SQL statement on the database passed
 * in and turn any failure into a CloudException with code 4007.
 */
package com.huawei.hidisk.cloud.drive.asset.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.CloudException;
import unnamed.FilesLogger;

public class AssetStatus {
    private static final String DELETE_BY_LOCAL_ID = "delete from t_asset_status where localId = ?";
    /**
     * Column order here fixes the cursor indexes 0 to 12 read in query, and it matches the column
     * order of REPLACE, so a row written by replace reads back field for field.
     */
    private static final String QUERY_BY_LOCAL_ID = "select localId, assetId, versionId, fileId, sha256, uploadType, taskType, layerId, data1, data2, data3, tag, contentVersion from t_asset_status where localId = ?";
    /**
     * REPLACE INTO inserts a new row or, when it conflicts on a unique or primary key, removes the
     * old row first; the thirteen placeholders are bound in the column order listed.
     */
    private static final String REPLACE = "replace into t_asset_status(localId, assetId, versionId, fileId, sha256, uploadType, taskType, layerId, data1, data2, data3, tag, contentVersion) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String TAG = "AssetStatus";
    /**
     * Shared with the Builder that built this object, so changes made through either one are seen
     * by the other.
     */
    private Builder builder;

    /**
     * Removes every row whose localId equals the builder's localId; finding no matching row is not
     * an error.
     */
    public void delete(SQLiteDatabase database) throws CloudException {
        try {
            database.execSQL(DELETE_BY_LOCAL_ID, new Object[]{builder.localId});
        } catch (Exception e) {
            FilesLogger.logError(TAG, "delete status error " + e.getMessage());
            throw new CloudException(4007, "delete status error " + e.getMessage());
        }
    }

    /**
     * Fills the builder from rows matching localId; with no match the builder keeps its current
     * values, such as the empty-string defaults, and with several matches the loop leaves the last
     * row's values.
     */
    public void query(SQLiteDatabase database) throws CloudException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(QUERY_BY_LOCAL_ID, new String[]{builder.localId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    builder.localId = cursor.getString(0);
                    builder.assetId = cursor.getString(1);
                    builder.versionId = cursor.getString(2);
                    builder.fileId = cursor.getString(3);
                    builder.sha256 = cursor.getString(4);
                    builder.uploadType = cursor.getString(5);
                    builder.taskType = cursor.getString(6);
                    builder.layerId = cursor.getString(7);
                    builder.data1 = cursor.getString(8);
                    builder.data2 = cursor.getString(9);
                    builder.data3 = cursor.getString(10);
                    builder.tag = cursor.getString(11);
                    builder.contentVersion = cursor.getString(12);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "query status error " + e.getMessage());
            throw new CloudException(4007, "query status error " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes all thirteen builder fields; null values such as unset data1, data2 or data3 are
     * bound as SQL NULL.
     */
    public void replace(SQLiteDatabase database) throws CloudException {
        try {
            database.execSQL(REPLACE, new Object[]{builder.localId, builder.assetId, builder.versionId, builder.fileId, builder.sha256, builder.uploadType, builder.taskType, builder.layerId, builder.data1, builder.data2, builder.data3, builder.tag, builder.contentVersion});
        } catch (Exception e) {
            FilesLogger.logError(TAG, "replace status error " + e.getMessage());
            throw new CloudException(4007, "replace status error " + e.getMessage());
        }
    }

    private AssetStatus(Builder builder) {
        this.builder = builder;
    }

    /**
     * localId comes from the constructor, data1 to data3 start as null and every other field
     * starts as an empty string, so a row saved without setting them stores empty strings rather
     * than NULL.
     */
    public static class Builder {
        private String assetId = "";
        private String contentVersion = "";
        private String data1;
        private String data2;
        private String data3;
        private String fileId = "";
        private String layerId = "";
        private String localId;
        private String sha256 = "";
        private String tag = "";
        private String taskType = "";
        private String uploadType = "";
        private String versionId = "";

        public Builder(String localId) {
            this.localId = localId;
        }

        /**
         * Passes this Builder itself, not a copy, to the private constructor, which is called only
         * here.
         */
        public AssetStatus build() {
            return new AssetStatus(this);
        }

        public String getAssetId() {
            return assetId;
        }

        public String getContentVersion() {
            return contentVersion;
        }

        public String getData1() {
            return data1;
        }

        public String getData2() {
            return data2;
        }

        public String getData3() {
            return data3;
        }

        public String getFileId() {
            return fileId;
        }

        public String getLayerId() {
            return layerId;
        }

        public String getLocalId() {
            return localId;
        }

        public String getSha256() {
            return sha256;
        }

        public String getTag() {
            return tag;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getUploadType() {
            return uploadType;
        }

        public String getVersionId() {
            return versionId;
        }

        public Builder setAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder setContentVersion(String contentVersion) {
            this.contentVersion = contentVersion;
            return this;
        }

        public Builder setData1(String data1) {
            this.data1 = data1;
            return this;
        }

        public Builder setData2(String data2) {
            this.data2 = data2;
            return this;
        }

        public Builder setData3(String data3) {
            this.data3 = data3;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setLayerId(String layerId) {
            this.layerId = layerId;
            return this;
        }

        /**
         * Changing localId after build also changes which row a later delete, query or replace on
         * the built AssetStatus targets.
         */
        public Builder setLocalId(String localId) {
            this.localId = localId;
            return this;
        }

        public Builder setSha256(String sha256) {
            this.sha256 = sha256;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTaskType(String taskType) {
            this.taskType = taskType;
            return this;
        }

        public Builder setUploadType(String uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        public Builder setVersionId(String versionId) {
            this.versionId = versionId;
            return this;
        }
    }
}
