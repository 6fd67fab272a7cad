package unnamed;

/**
 * One picture or video in the feedback media picker: the media record it shows, whether it is
 * picked and at which place in the pick order (1-based, 0 when not picked), and whether it may be
 * picked at all (false once the picker's limit is reached).
 */
public class MediaItem {
    public final TransferRecord media;
    public boolean checked;
    public int index;
    public boolean selectable = true;
    public int width;
    public int height;

    public MediaItem(TransferRecord media) {
        this.media = media;
    }

    public static MediaItem fromRecord(TransferRecord record) {
        return new MediaItem(record);
    }

    public TransferRecord getMedia() {
        return media;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The place in the pick order shown on the item's check mark. */
    public int getCheckedNumber() {
        return index;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getPath() {
        return media == null ? null : media.getPath();
    }

    public String getMimeType() {
        return media == null ? null : media.getMimeType();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
