package unnamed;

import android.os.Bundle;

/**
 * A SelectLocalFileBaseAdapter whose rows keep the date order they were loaded in, so a refresh
 * does not sort them by name.
 */
public abstract class DateSortAdapter extends SelectLocalFileBaseAdapter {
    public DateSortAdapter(Bundle args) {
        super(args);
    }
}
