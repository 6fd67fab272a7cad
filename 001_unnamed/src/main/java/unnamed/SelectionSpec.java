package unnamed;

import android.net.Uri;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;

import java.util.List;

/**
 * How the media picker is set up for the current pick: whether picking is on, whether the camera
 * entry is offered, what is selected at the start, and who hears of selection changes.
 */
public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    /** Picking is on unless a caller turns it off. */
    public boolean enabled = true;

    public boolean capturable;

    public List<MediaItem> preselectedItems;

    public OnSelectionListener onSelectionListener;

    public Object itemClickListener;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public interface OnSelectionListener {
        void onSelectionChanged(List<MediaItem> items, List<Uri> uris);
    }
}
