/*
 * Resolves a shared link into a file list on a background thread and reports the outcome to a
 * Handler as Message codes. run rejects empty, unsupported and ftp links at once. Otherwise it
 * queues a delayed code 5, lowercases the scheme via normalizeScheme and fetches metadata through
 * the DriveFileView from ServiceLocator. It then posts code 1 with the list, or code 2 when
 * nothing came back, and handleException maps any exception to a code. Apart from the delayed code
 * 5, messages pass through sendMessage, which drops them after setCancelled(true); the finally
 * block sends a timing report whether or not the fetch worked.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class LinkResoluteThread extends Thread {
    public Handler handler;
    public String link;
    /**
     * Empty until normalizeScheme sets it to https, http or magnet; reportResult skips analytics
     * while it is empty.
     */
    public String type = "";
    /**
     * Volatile so that a setCancelled call from another thread is seen by sendMessage; cancelling
     * only mutes messages, and the fetch and reports still run.
     */
    public volatile boolean cancelled = false;

    public LinkResoluteThread(Handler handler, String link) {
        this.handler = handler;
        this.link = link;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        String resultMessage = "success";
        long currentTimeMillis = System.currentTimeMillis();
        // Code for reportSync: 0 on success, 5 for a rejected link or an empty result, 3 when an
        // exception is caught.
        int resultCode = 0;
        int fileCount = 0;
        try {
            FilesLogger.i("LinkResoluteThread", "task start");
            ItemList itemList = null;
            if (TextUtils.isEmpty(this.link)) {
                FilesLogger.i("LinkResoluteThread", "link is null");
                resultCode = 5;
                resultMessage = "link is null";
                sendMessage(4, 1, null);
            } else {
                int urlType = HiDiskCommonUtil.getUrlType(this.link);
                if (urlType == 0) {
                    FilesLogger.i("LinkResoluteThread", "link is not support.");
                    resultCode = 5;
                    resultMessage = "link is not support";
                    sendMessage(9, 1, null);
                } else if (urlType == 4) {
                    FilesLogger.i("LinkResoluteThread", "link is ftp.");
                    resultCode = 5;
                    resultMessage = "link is ftp";
                    sendMessage(4, 1, null);
                } else {
                    // Posted straight to the handler, so it bypasses the cancelled check in
                    // sendMessage; a null handler throws here and ends in the catch block.
                    this.handler.sendEmptyMessageDelayed(5, 500);
                    // Must run before the fetch so the link carries a lowercase scheme and type is
                    // set for reportResult.
                    normalizeScheme(urlType);
                    DriveFileView driveFileView = ServiceLocator.getInstance().get(DriveFileView.class);
                    if (driveFileView != null) {
                        itemList = driveFileView.fetchFileMeta(this.link);
                    }
                    // A missing DriveFileView, a null list and an empty list all end here; the
                    // list, possibly null, is still passed as obj.
                    if (itemList == null || itemList.getItems().size() == 0) {
                        FilesLogger.i("LinkResoluteThread", "link is no file.");
                        resultCode = 5;
                        resultMessage = "link is no file";
                        sendMessage(2, 1, itemList);
                    } else {
                        fileCount = itemList.getItems().size();
                        FilesLogger.i("LinkResoluteThread", "resolute count: " + fileCount);
                        sendMessage(1, 1, itemList);
                        reportResult("success");
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e("LinkResoluteThread", "run Exception: " + e.toString());
            resultCode = 3;
            resultMessage = e.toString();
            // handleException sends the failure message; reportResult then records fail only if
            // type was already set.
            handleException(e);
            reportResult("fail");
        } finally {
            FilesLogger.i("LinkResoluteThread", "task end");
            // Duration counts from the start of run; fileCount stays 0 unless the fetch returned
            // items.
            reportSync(resultCode, resultMessage, System.currentTimeMillis() - currentTimeMillis, fileCount);
        }
    }

    /**
     * Sends totalTime and fileCount as strings under link_resolute; the LinkedHashMap keeps them
     * in this insertion order.
     */
    public final void reportSync(int resultCode, String resultMessage, long duration, int fileCount) {
        FilesLogger.i("LinkResoluteThread", "reportSync duration: " + duration);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("totalTime", String.valueOf(duration));
        map.put("fileCount", String.valueOf(fileCount));
        ReportUtils.report(resultCode, resultMessage, null, "link_resolute", map);
    }

    /**
     * Sends the message of the first check that matches, so a later check runs only when every
     * earlier one fails. For example, an exception matched to 403 with 4032 and one matched to 503
     * both end as message 6, while a missing DriveFileView or no match ends as 4.
     */
    public final void handleException(Exception exception) {
        DriveFileView driveFileView = ServiceLocator.getInstance().get(DriveFileView.class);
        if (driveFileView == null) {
            FilesLogger.i("LinkResoluteThread", "router is null");
            sendMessage(4, 1, null);
        } else if (driveFileView.confirmAction(false, "resolute_save_click")) {
            FilesLogger.i("LinkResoluteThread", "st is valid");
            sendMessage(10, 1, null);
        } else if (driveFileView.handleErrorWithMessage(404, "4041", exception)) {
            sendMessage(3, 1, null);
        } else if (driveFileView.handleErrorWithMessage(403, "4032", exception)) {
            sendMessage(6, 1, null);
        } else if (driveFileView.handleErrorWithMessage(403, "4934", exception)) {
            sendMessage(8, 1, null);
        } else if (driveFileView.handleErrorWithMessage(403, "4936", exception)) {
            sendMessage(7, 1, null);
        } else if (driveFileView.handleErrorWithMessage(404, "4047", exception)) {
            sendMessage(2, 1, null);
        } else if (driveFileView.handleError(503, exception)) {
            sendMessage(6, 1, null);
        } else {
            sendMessage(4, 1, null);
        }
    }

    public final void normalizeScheme(int urlType) {
        if (urlType != 1) {
            if (urlType == 2) {
                this.type = "http";
                this.link = Pattern.compile("(?i)http").matcher(this.link).replaceFirst("http");
            } else if (urlType == 3) {
                this.type = "magnet";
                this.link = Pattern.compile("(?i)magnet").matcher(this.link).replaceFirst("magnet");
            }
            return;
        }
        this.type = "https";
        this.link = Pattern.compile("(?i)https").matcher(this.link).replaceFirst("https");
    }

    /**
     * Sends event 850 with the result and type to both AppUtils and UBAAnalyze using the same map,
     * and returns early while link or type is empty.
     */
    public final void reportResult(String result) {
        if (TextUtils.isEmpty(this.link) || TextUtils.isEmpty(this.type)) {
            FilesLogger.i("LinkResoluteThread", "report link is not support");
            return;
        }
        LinkedHashMap<String, String> reportValues = new LinkedHashMap<>();
        reportValues.put("operation_result", result);
        reportValues.put("type", this.type);
        AppUtils.reportHiAnalyticsEvent(850, reportValues);
        UBAAnalyze.a("PVF", String.valueOf(850), "1", "8", reportValues);
    }

    public final void sendMessage(int what, int arg1, Object obj) {
        if (this.cancelled) {
            FilesLogger.i("LinkResoluteThread", "thread has cancel.");
            return;
        }
        Handler currentHandler = this.handler;
        if (currentHandler == null) {
            FilesLogger.i("LinkResoluteThread", "sendMessage handler is null");
            return;
        }
        Message message = currentHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        this.handler.sendMessage(message);
    }
}
