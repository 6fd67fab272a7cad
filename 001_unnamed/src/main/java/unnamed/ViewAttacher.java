/*
 * Lets callers place a view into a parent and set its visibility.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewAttacher {

    void attachView(ViewGroup parent, View view);

    void setVisibility(int visibility);
}
