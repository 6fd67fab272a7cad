/*
 * One test writes a CloudFileInfo through DatabaseUtil.insertCloudFileInfo and reads it back in
 * three ways. It uses queryCloudFile by id, a count from queryFileModelsByFileId, and queryFiles
 * with a raw where clause. Each field gets a distinct value, so a field read from the wrong column
 * fails one of the equality checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The merged DatabaseUtil: a cloud file row written through the app's DBank provider reads back
 * with the same values.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

    @Test
    public void cloudFileRowRoundTrips() {
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId("file-1");
        file.setFileName("Report.PDF");
        file.setFileSize(2048L);
        file.setFileParent("folder-9");
        file.setModifyTime("2026-12-18T10:00:00Z");
        file.setFileCategory(3);
        file.setPreFileId("pre-1");
        file.setDirty(true);
        file.setOpType(2);
        file.setOpTypeV2(4);

        // A non-null return from the insert is what the test takes as a successful write.
        assertNotNull(DatabaseUtil.getInstance().insertCloudFileInfo(file));

        CloudFileInfo read = DatabaseUtil.getInstance().queryCloudFile("file-1");
        assertNotNull(read);
        // queryCloudFile gives back name, size, parent and time exactly as set, including the
        // mixed-case name.
        assertEquals("Report.PDF", read.getFileName());
        assertEquals(2048L, read.getFileSize());
        assertEquals("folder-9", read.getFileParent());
        assertEquals("2026-12-18T10:00:00Z", read.getModifyTime());
        assertEquals(1, DatabaseUtil.getInstance().queryFileModelsByFileId("file-1").size());

        // The sync's reads (getFileColumns, createFileModel by position): each field from its own column.
        CloudFileInfo row = DatabaseUtil.getInstance().queryFiles("fileId = 'file-1'", null, null, false, false).get(0);
        // The flag fields are read through the queryFiles path as well.
        assertEquals("pre-1", row.getPreFileId());
        assertTrue(row.isDirty());
        // directlyRecycled was never set, so it must read back false rather than pick up a
        // neighbouring column's value.
        assertFalse(row.isDirectlyRecycled());
        assertEquals(2, row.getOpType());
        // The value set with setOpTypeV2 is the one getFlags returns.
        assertEquals(4, row.getFlags());
    }
}
