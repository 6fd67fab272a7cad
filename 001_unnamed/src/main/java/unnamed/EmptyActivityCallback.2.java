package unnamed;

import android.app.Activity;

/**
 * A consumer that deliberately does nothing when an activity is attached.
 */
public final class EmptyActivityCallback implements ActivityConsumer {
  @Override
  public void onActivityAttached(Activity activity) {
  }
}
