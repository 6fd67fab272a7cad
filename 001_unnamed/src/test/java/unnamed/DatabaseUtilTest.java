package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

        assertNotNull(DatabaseUtil.getInstance().insertCloudFileInfo(file));

        CloudFileInfo read = DatabaseUtil.getInstance().queryCloudFile("file-1");
        assertNotNull(read);
        assertEquals("Report.PDF", read.getFileName());
        assertEquals(2048L, read.getFileSize());
        assertEquals("folder-9", read.getFileParent());
        assertEquals("2026-12-18T10:00:00Z", read.getModifyTime());
        assertEquals(1, DatabaseUtil.getInstance().queryFileModelsByFileId("file-1").size());
    }
}
