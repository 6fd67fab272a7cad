/*
 * Record of one file in a save task, filled either from a cloud LinkedFile or through setters. It
 * orders files for display and treats two records as the same file when they share a non-empty
 * fileId. It can also turn its fields into ContentValues keyed by column name. Ordering uses
 * collators and the system locale, all captured by field initializers when each object is created,
 * so a later language change does not affect existing records.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.drive.expand.model.LinkedFile;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class SaveFileInfo implements Comparable<SaveFileInfo> {
    public static final Locale EN_LOCALE = new Locale("en");

    public String taskId;

    public int taskLocalId;

    public String fileId;

    public String fileName;

    public String sourceId;

    public String thumbnailPath;

    public List<String> parentNames;

    public long fileLength;

    public String mimeType;

    public int fileType;

    public int fileStatus;

    /**
     * Collators are taken when the object is built: the locale's for names, the Chinese one for the rest.
     */
    public Collator nameCollator = AppUtils.getCollator(CommonFileBean.From.UI);

    public Locale systemLocale = Locale.getDefault();

    public Collator fallbackCollator = AppUtils.getAltCollator(CommonFileBean.From.UI);

    public SaveFileInfo() {
    }

    /**
     * Field initializers run before this body. With a null linkedFile, the collators and locale
     * are therefore still set, while the file fields keep their defaults.
     */
    public SaveFileInfo(LinkedFile linkedFile, String taskId) {
        if (linkedFile == null) {
            return;
        }
        this.taskId = taskId;
        fileId = linkedFile.getFileId();
        fileName = linkedFile.getName();
        Long length = linkedFile.getLength();
        // LinkedFile returns the length boxed, so an unknown length becomes 0 instead of failing
        // on unboxing.
        fileLength = length == null ? 0L : length;
        mimeType = linkedFile.getMimeType();
        sourceId = linkedFile.getSourceId();
        fileType = FileCategory.categoryOf(CloudDiskUtil.getCloudFileType(mimeType, fileName));
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getFileType() {
        return fileType;
    }

    public List<String> getParentNames() {
        return parentNames;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setParentNames(List<String> parentNames) {
        this.parentNames = parentNames;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }


    // Files of type 7 sort before all others, then by name
    @Override
    public int compareTo(SaveFileInfo file) {
        // Worked cases: if only the argument has type 7, the result is 1 and this record sorts
        // after it. If only this record has type 7, the result is -1. If both or neither have it,
        // the names decide.
        boolean isInvalidFile = file.getFileType() == 7;
        boolean isInvalid = this.getFileType() == 7;

        String sbName = lowerOrEmpty(file.getFileName());
        String fbName = lowerOrEmpty(getFileName());

        if (isInvalidFile) {
            return isInvalid ? compareStrings(fbName, sbName) : 1;
        }

        return isInvalid ? -1 : compareStrings(fbName, sbName);
    }

    /**
     * A fixed English locale keeps lowercasing the same whatever the device language is.
     */
    public String lowerOrEmpty(String text) {
        return text == null ? "" : text.toLowerCase(EN_LOCALE);
    }

    /**
     * The name collator is used only when the system language is not Chinese and both names start
     * with a letter. Every other case, such as a name starting with a digit, goes to the fallback
     * collator.
     */
    public final int compareNames(String first, String second) {
        return (!"zh".equals(systemLocale.getLanguage()) && HiDiskCommonUtil.isFirstCharLetter(first) && HiDiskCommonUtil.isFirstCharLetter(second))
                ? nameCollator.compare(first, second) : fallbackCollator.compare(first, second);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other instanceof SaveFileInfo) {
            SaveFileInfo saveFileInfo = (SaveFileInfo) other;
            String fileId = saveFileInfo.getFileId();
            // Returns true only when the other record's fileId is non-empty and equal to this
            // one's. Records without a fileId therefore equal nothing but themselves.
            return !(TextUtils.isEmpty(fileId) || !fileId.equals(this.fileId));
        }
        return false;
    }

    /**
     * The type comparison from FileTypeUtil.compareByType on the two names decides first. Names
     * are compared only when it reports a tie.
     */
    public final int compareStrings(String first, String second) {
        int typeResult = FileTypeUtil.compareByType(first, second);
        if (typeResult == 0) {
            return compareNames(first, second);
        }
        return typeResult;
    }

    @Override
    public int hashCode() {
        // Hashes fileId alone, matching equals, which also looks only at fileId.
        return fileId == null ? 0 : fileId.hashCode();
    }

    /**
     * Writes nine keys. fileType, parentNames and the collator fields are not included.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("taskId", taskId);
        values.put("taskLocalId", taskLocalId);
        values.put("fileId", fileId);
        values.put("fileLength", fileLength);
        values.put("fileName", fileName);
        values.put("sourceId", sourceId);
        values.put("fileStatus", fileStatus);
        values.put("mimeType", mimeType);
        values.put("thumbnailPath", thumbnailPath);

        return values;
    }
}
