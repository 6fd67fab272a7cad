/*
 * Extracts every archive entry into a target directory and reports progress in uncompressed bytes.
 * executeTask opens one entry stream through openZipStream, which also stores the archive reader
 * in the reader field. Before each extractFile call, that shared reader is rebound to the current
 * entry, and cancellation is checked after each entry. The reader is closed in finally even when
 * extraction throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ZipExtractor extends BaseExtractor<ZipExtractor.ZipExtractRequest> {
    public final char[] password;
    public SourceInputStream reader;

    public ZipExtractor(ArchiveFile archive, char[] password, UnzipOptions unzipOptions, AsyncZipTask.TaskParams taskParams) {
        super(archive, unzipOptions, taskParams);
        this.password = password;
    }

    /**
     * 解压，把指定压缩文件的内容解压到指定目录
     *
     * @throws IOException
     */
    @Override
    public void executeTask(ZipExtractRequest request, ProgressMonitor progressController)
            throws IOException {
        // try-with-resources closes the entry stream before the finally block closes reader.
        try (EntryInputStream zipInputStream = openZipStream(request.charsetSpec)) {
            for (FileHeader zipEntry : getArchive().getCentralDirectory().getFileHeaders()) {
                // Entries under "__MACOSX" are not extracted, but their size still counts as done,
                // so progress can reach the total from calculateTotalWork.
                if (zipEntry.getFileName().startsWith("__MACOSX")) {
                    progressController.updateWorkCompleted(zipEntry.getUncompressedSize());
                    continue;
                }
                reader.bindCallback(zipEntry);
                // Each entry gets a new buffer whose size comes from the request's charsetSpec.
                byte[] bufferBytes = new byte[request.charsetSpec.getSize()];
                extractFile(zipInputStream, zipEntry, ZipExtractRequest.getPath(request), null,
                        progressController, bufferBytes);
                // Cancellation is checked only between entries, so the current file is finished
                // first.
                checkCancelled();
            }
        } finally {
            InputStream input = reader;
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * @param archive 解压缩文件
     * @return 压缩包中的第一个条目
     */
    public final FileHeader getFirstEntry(ArchiveFile archive) {
        // Returns null when the central directory or its header list is missing or empty.
        if (archive.getCentralDirectory() != null && archive.getCentralDirectory().getFileHeaders() != null
                && archive.getCentralDirectory().getFileHeaders().size() != 0) {
            return archive.getCentralDirectory().getFileHeaders().get(0);
        }
        return null;
    }

    public final EntryInputStream openZipStream(CharsetSpec charsetSpec) throws IOException {
        // zip file reader
        reader = ZipArchiveUtil.openZipReader(getArchive());
        // zip file first entry
        FileHeader zipEntry = getFirstEntry(getArchive());
        if (zipEntry != null) {
            // The reader is bound to the first entry before the entry stream is built on top of
            // it.
            reader.bindCallback(zipEntry);
        }
        return new EntryInputStream(reader, password, charsetSpec);
    }

    /**
     * 返回压缩文件包所有的条目的总大小
     */
    @Override
    public long calculateTotalWork(ZipExtractRequest request) {
        return ZipUtil.getTotalUncompressedSize(getArchive().getCentralDirectory().getFileHeaders());
    }

    /**
     * 解压参数类
     */
    public static class ZipExtractRequest extends BaseExtractRequest {
        public final String path;

        public ZipExtractRequest(String path, CharsetSpec charsetSpec) {
            super(charsetSpec);
            this.path = path;
        }

        public static String getPath(ZipExtractRequest request) {
            return request.path;
        }
    }
}
