package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A file's category as the cloud and local lists compute it: FileCategory.categoryOf over the
 * format code that MimeTypeUtils gives a name (folders have format 0, GIF 4).
 */
public class FileCategoryTest {
    private static int categoryOfName(String name) {
        return FileCategory.categoryOf(MimeTypeUtils.getFileTypeInfo(name, false).getFileType());
    }

    @Test
    public void namesFallIntoTheirCategories() {
        assertEquals(FileCategory.CATEGORY_IMAGE, categoryOfName("/sdcard/DCIM/a.JPG"));
        assertEquals(FileCategory.CATEGORY_AUDIO, categoryOfName("song.mp3"));
        assertEquals(FileCategory.CATEGORY_VIDEO, categoryOfName("clip.mkv"));
        assertEquals(FileCategory.CATEGORY_DOCUMENT, categoryOfName("report.docx"));
        assertEquals(FileCategory.CATEGORY_COMPRESSED, categoryOfName("backup.tar.gz"));
        assertEquals(FileCategory.CATEGORY_APPLICATION, categoryOfName("app.apk"));
        assertEquals("compress", FileCategory.nameOf(categoryOfName("a.7z")));
    }

    @Test
    public void folderAndUnknownNames() {
        assertEquals(FileCategory.CATEGORY_DIRECTORY, FileCategory.categoryOf(MimeTypeUtils.FORMAT_FOLDER));
        assertEquals(FileCategory.CATEGORY_OTHER, categoryOfName("notes.xyz"));
        assertEquals(FileCategory.CATEGORY_OTHER, categoryOfName("Makefile"));
        // A dot in a folder name is no extension of the file.
        assertEquals(FileCategory.CATEGORY_OTHER, categoryOfName("/sdcard/v1.mp4/readme"));
        assertNull(MimeTypeUtils.getMimeType(new java.io.File("readme")));
    }

    @Test
    public void gifFormatAndSortForm() {
        assertEquals(MimeTypeUtils.FORMAT_GIF, MimeTypeUtils.resolve("anim.gif", false).getFileType());
        // The sort form carries the category in place of the format code.
        assertEquals(FileCategory.CATEGORY_IMAGE, MimeTypeUtils.resolve("anim.gif", true).getFileType());
        assertEquals("image/gif", MimeTypeUtils.getMimeTypeOf("image/gif").getMimeType());
    }
}
