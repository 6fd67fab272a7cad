/*
 * Holds a transfer's path, title, MIME type, thumbnail URL, byte offset and total. The two numbers
 * start at -1, which copyFrom treats as unset.
 */
package unnamed;

public class TransferInfo {
    public String path;
    public String title;
    public String mimeType;
    public String thumbnailUrl;
    public long offset = -1;
    public long total = -1;

    public String getTitle() {
        return title;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * A null source changes nothing. A -1 offset or total in the source is skipped, so this
     * object's value stays: with offset 500 here and -1 there, the offset remains 500. The four
     * strings are copied every time, nulls included.
     */
    public void copyFrom(TransferInfo transfer) {
        if (transfer == null) {
            return;
        }

        if (transfer.getOffset() != -1) {
            setOffset(transfer.getOffset());
        }
        if (transfer.getTotal() != -1) {
            setTotal(transfer.getTotal());
        }
        setTitle(transfer.getTitle());
        setPath(transfer.getPath());
        setMimeType(transfer.getMimeType());
        setThumbnailUrl(transfer.getThumbnailUrl());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getOffset() {
        return offset;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getTotal() {
        return total;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

}
