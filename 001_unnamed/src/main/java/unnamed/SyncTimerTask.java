/*
 * Run by a java.util.Timer, each firing turns message sending back on through AppConfig.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 定时任务，触发时调用 AppConfig.setCanSendMessage(true)
 */
public class SyncTimerTask extends TimerTask {
    @Override
    public void run() {
        AppConfig.setCanSendMessage(true);
    }
}
