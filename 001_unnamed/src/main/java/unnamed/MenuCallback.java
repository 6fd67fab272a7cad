package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuCallback {

    /**
     * Prepare options menu
     *
     * @param menu  menu
     * @return boolean
     */
    boolean onPrepareOptionsMenu(Menu menu);

    /**
     * Create options menu
     *
     * @param menu  menu
     * @param inflater  menu inflater
     * @return boolean
     */
    boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    /**
     * Options item selected
     *
     * @param item  menu item
     * @return boolean
     */
    boolean onOptionsItemSelected(MenuItem item);
}
