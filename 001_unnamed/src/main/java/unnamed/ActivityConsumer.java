/*
 * Contract for code that must receive an Activity once one is attached.
 */
package unnamed;

import android.app.Activity;

public interface ActivityConsumer {
  void onActivityAttached(Activity activity);
}
