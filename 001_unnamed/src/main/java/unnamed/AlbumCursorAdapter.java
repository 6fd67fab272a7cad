/*
 * Lists albums from a cursor as one plain TextView per row. newView makes the empty view, and
 * bindView, which CursorAdapter calls with the cursor on that row, reads an Album and shows its
 * display name.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;

/**
 * The picker's album list: one row per album with its name.
 */
public class AlbumCursorAdapter extends CursorAdapter {
    public AlbumCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The view gets no layout or styling, and its text comes only from bindView.
        return new TextView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(Album.fromCursor(cursor).getDisplayName());
    }
}
