/*
 * Renders the first page of a PDF onto a white bitmap and passes it to writeThumbnail. getState
 * returns a generator whose two methods differ only in the kind they pass, small or lcd. firstPage
 * returns null for names not ending in .pdf, for documents with no pages, and on any IO or runtime
 * error, which it logs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;
import java.io.IOException;

/**
 * Thumbnails of documents: the first page of a PDF on white. Other documents get none.
 */
public class DocumentThumbnailProvider implements StateProvider {
    @Override
    public ThumbnailGenerator getState() {
        return new ThumbnailGenerator() {
            @Override
            public Thumbnail generateSmallThumbnail(String fileName, File file, int maxSize) {
                return writeThumbnail("small", fileName, firstPage(file, maxSize), maxSize);
            }

            @Override
            public Thumbnail generateBigThumbnail(String fileName, File file, int maxSize) {
                return writeThumbnail("lcd", fileName, firstPage(file, maxSize), maxSize);
            }
        };
    }

    static Bitmap firstPage(File file, int maxSize) {
        if (!file.getName().toLowerCase(java.util.Locale.ROOT).endsWith(".pdf")) {
            return null;
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            if (renderer.getPageCount() == 0) {
                return null;
            }
            try (PdfRenderer.Page page = renderer.openPage(0)) {
                // The longer side is scaled to maxSize and the aspect ratio is kept. A 600x800
                // page with maxSize 200 gives scale 0.25 and a 150x200 bitmap. Each side is held
                // to at least one pixel.
                float scale = (float) maxSize / Math.max(page.getWidth(), page.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                        Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                // The renderer draws only the page content, so the bitmap is filled white first;
                // otherwise the unpainted areas would stay transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            }
        } catch (IOException | RuntimeException e) {
            FilesLogger.e("DocumentThumbnailProvider", "render error: " + e.toString());
            return null;
        }
    }
}
