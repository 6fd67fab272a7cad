package unnamed;

import android.os.Handler;

/**
 * Checks a share link found in pasted text. The link service is not reachable from here, so the
 * check ends with the failure message (7018) that the caller's handler shows.
 */
public class LinkCheckTask extends Task {
    private final String linkText;

    private final Handler handler;

    public LinkCheckTask(String linkText, Handler handler) {
        this.linkText = linkText;
        this.handler = handler;
    }

    @Override
    public void call() {
        FilesLogger.i("LinkCheckTask", "link check unavailable, length " + (linkText == null ? 0 : linkText.length()));
        HiDiskCommonUtil.sendCheckTextLinkFailMsg(handler);
    }

    @Override
    public boolean syncLock() {
        return false;
    }
}
