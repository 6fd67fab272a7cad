/*
 * Swallows the search key for a dialog by returning true; other keys return false and get default
 * handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class SearchKeyListener implements DialogInterface.OnKeyListener {
    public SearchKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
