/*
 * Builds zips whose entry names are stored in a chosen charset without the UTF-8 language flag,
 * then asks ZipEncodingHelper.detectEncoding which charset the names are in. Names written in
 * UTF-8 must be detected as UTF-8, compared upper-cased, and an empty file that cannot be read as
 * a zip must leave the helper at gbk, compared exactly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The entry-name charset guess that decides how a zip's names are read before extraction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArchiveZipEncodingTest {
    /**
     * Four long Chinese names, whose multi-byte forms differ between UTF-8 and GBK, give the guess
     * many bytes to judge.
     */
    private static final String[] NAMES = {
        "年度工作总结报告和下一年度计划安排.docx",
        "项目会议记录第三季度产品设计评审.txt",
        "家庭旅行照片整理清单以及费用明细.xlsx",
        "学习资料中文文档阅读笔记汇总版本.pdf",
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zipWithNames(String charset) throws Exception {
        File zip = tmp.newFile(charset + ".zip");
        try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
            out.setEncoding(charset);
            // With the flag off, no header says the names are UTF-8, so the helper has only the
            // name bytes to go by.
            out.setUseLanguageEncodingFlag(false);
            for (String name : NAMES) {
                out.putArchiveEntry(new ZipArchiveEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeArchiveEntry();
            }
        }
        return zip;
    }

    @Test
    public void utf8NamesAreDetectedAsUtf8() throws Exception {
        ZipEncodingHelper helper = new ZipEncodingHelper(zipWithNames("UTF-8").getPath());
        helper.detectEncoding();
        assertEquals("UTF-8", helper.getEncoding().toUpperCase(Locale.ROOT));
    }

    @Test
    public void unreadableArchiveKeepsGbk() throws Exception {
        // newFile creates an empty file, which cannot be opened as a zip.
        File notZip = tmp.newFile("broken.zip");
        ZipEncodingHelper helper = new ZipEncodingHelper(notZip.getPath());
        helper.detectEncoding();
        assertEquals("gbk", helper.getEncoding());
    }
}
