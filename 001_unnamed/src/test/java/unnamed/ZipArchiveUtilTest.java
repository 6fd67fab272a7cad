/*
 * Builds a real AES-encrypted zip with zip4j and password "right", then reads its headers into a
 * ZipModel. It opens the single entry through ZipArchiveUtil.openArchiveForEntry, once with the
 * right password, which must yield the original bytes, and once with a wrong one. The wrong
 * password must fail with a ZipException of type WRONG_PASSWORD.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.headers.HeaderReader;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening one entry of an encrypted zip for extraction: the right password gives the entry's
 * bytes, a wrong one fails with the zip library's wrong-password error and leaves nothing open.
 */
public class ZipArchiveUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptedEntryOpensOnlyWithItsPassword() throws Exception {
        byte[] text = "quarterly notes".getBytes(StandardCharsets.UTF_8);
        File src = tmp.newFile("notes.txt");
        Files.write(src.toPath(), text);
        File zip = new File(tmp.getRoot(), "notes.zip");
        // The entry is encrypted with AES, so opening it needs the password given to the ZipFile
        // below.
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.AES);
        try (ZipFile zipFile = new ZipFile(zip, "right".toCharArray())) {
            zipFile.addFile(src, params);
        }
        ZipModel model;
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            // Headers are read straight from a RandomAccessFile that closes after this block,
            // rather than through ZipFile.
            model = new HeaderReader().readAllHeaders(raf, new Zip4jConfig(StandardCharsets.UTF_8, 4096, true));
        }
        // The model read from the stream is given the zip's File before the utility uses it.
        model.setZipFile(zip);
        FileHeader header = model.getCentralDirectory().getFileHeaders().get(0);

        // Try-with-resources closes the entry stream after the bytes are compared.
        try (InputStream in = ZipArchiveUtil.openArchiveForEntry(model, header, "right".toCharArray())) {
            assertArrayEquals(text, in.readAllBytes());
        }
        ZipException wrong = assertThrows(ZipException.class,
            () -> ZipArchiveUtil.openArchiveForEntry(model, header, "wrong".toCharArray()));
        assertEquals(ZipException.Type.WRONG_PASSWORD, wrong.getType());
    }
}
