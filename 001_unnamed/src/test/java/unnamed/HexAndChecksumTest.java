package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import org.junit.Test;

/**
 * Rules the strongbox keys and the archive readers rest on: hex text is upper case with two
 * digits a byte and bad hex decodes to nothing; a checked stream fails when the last expected
 * byte does not match the checksum and stops at the expected length; a file is hashed once for
 * both its MD5 and SHA-256, and an unreadable file is a CloudException.
 */
public class HexAndChecksumTest {
    @Test
    public void hexRoundTripAndRejectedInput() {
        byte[] bytes = {0x00, 0x0f, (byte) 0xa5, (byte) 0xff};
        assertEquals("000FA5FF", HexCodec.toHexString(bytes));
        assertEquals("000F", HexCodec.toHexString(bytes, 2));
        assertArrayEquals(bytes, HexCodec.fromHexString("000fa5ff"));
        assertEquals(0, HexCodec.fromHexString("abc").length);
        assertEquals(0, HexCodec.fromHexString("zz").length);
    }

    @Test
    public void checksumIsVerifiedAtTheExpectedLength() throws IOException {
        byte[] data = "archive entry".getBytes("UTF-8");
        CRC32 crc = new CRC32();
        crc.update(data);

        InputStream good = new ChecksumVerifyingInputStream(new CRC32(), concat(data, "tail".getBytes("UTF-8")),
                data.length, crc.getValue());
        byte[] buffer = new byte[64];
        assertEquals(data.length, good.read(buffer, 0, data.length));
        assertEquals(-1, good.read());

        InputStream bad = new ChecksumVerifyingInputStream(new CRC32(), new ByteArrayInputStream(data), data.length,
                crc.getValue() + 1);
        assertThrows(IOException.class, () -> bad.read(buffer, 0, buffer.length));
    }

    @Test
    public void fileHashGivesMd5AndSha256InLowerCaseHex() throws Exception {
        java.io.File file = java.io.File.createTempFile("hash", ".txt");
        try {
            java.nio.file.Files.write(file.toPath(), "abc".getBytes("UTF-8"));
            com.huawei.hicloud.base.bean.Md5AndHash result = HashUtils.computeFileHash(file);
            assertEquals("900150983cd24fb0d6963f7d28e17f72", result.getMD5());
            assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", result.getHash());
        } finally {
            file.delete();
        }
        assertThrows(CloudException.class, () -> HashUtils.computeFileHash(new java.io.File("/no/such/file")));
    }

    private static InputStream concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return new ByteArrayInputStream(all);
    }
}
