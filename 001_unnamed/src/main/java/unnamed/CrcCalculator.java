/*
 * Computes the CRC-32 of a file by streaming it in 16 KB chunks and reporting each chunk's size to
 * an optional progress monitor, which can cancel the run between chunks.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CrcCalculator {
    public static long computeCrc(File file, ProgressMonitor progressMonitor) throws IOException {
        // Missing or unreadable files are rejected up front instead of failing inside the stream.
        if (file == null || !file.exists() || !file.canRead()) {
            throw new AesVersionException(
                    "input file is null or does not exist or cannot read. Cannot calculate CRC for the file");
        }
        byte[] buffer = new byte[16384];
        CRC32 crc32 = new CRC32();
        try (InputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int bytesRead = fileInputStream.read(buffer);
                if (bytesRead == -1) {
                    // At end of stream the checksum covers every byte read.
                    return crc32.getValue();
                }
                crc32.update(buffer, 0, bytesRead);
                if (progressMonitor != null) {
                    progressMonitor.onBytesRead(bytesRead);
                    if (progressMonitor.isCancelled()) {
                        progressMonitor.setStatus(ProgressMonitor.ProgressStatus.CANCELLED);
                        progressMonitor.setPhase(ProgressMonitor.ProgressPhase.READY);
                        // On cancel the monitor is marked cancelled and set back to ready, and 0
                        // is returned in place of a checksum.
                        return 0;
                    }
                }
            }
        }
    }
}
