/*
 * Marks the app configuration as timed out through AppConfig whenever the timer fires.
 */
package unnamed;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    @Override
    public void run() {
        AppConfig.setTimedOut(true);
    }
}
