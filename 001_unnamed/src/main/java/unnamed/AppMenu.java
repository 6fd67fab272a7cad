/*
 * Marker interface that adds nothing to the platform Menu type.
 */
package unnamed;

import android.view.Menu;

public interface AppMenu extends Menu {
}
