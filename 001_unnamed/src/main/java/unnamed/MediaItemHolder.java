package unnamed;

import android.view.View;

public class MediaItemHolder extends MediaViewHolder {

    /**
     * Adds nothing to MediaViewHolder; the item view is passed straight through.
     */
    public MediaItemHolder(View itemView) {
        super(itemView);
    }
}
