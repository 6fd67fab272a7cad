/*
 * Runnable that deletes share links on the server one at a time, removes the local records of
 * those that count as gone, and reports outcomes to a Handler as messages. run first checks the
 * network, then calls deleteShares, then sends an analytics event built from a report map that
 * both methods fill. Cancellation is a volatile flag checked before each share. errorCode,
 * errorMessage and successCount stay on the instance and feed the report.
 */
package unnamed;

import android.os.Handler;

import com.huawei.hidisk.common.model.been.linkshare.Share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeleteShareRecordTask implements Runnable {
    /**
     * Written by cancel from another thread and read before each share.
     */
    public volatile boolean cancelled;
    public int errorCode = 0;
    public String errorMessage = "success";
    public final Handler handler;
    /**
     * When true, an IOException on a share ends the whole task at once with message 1003 or 1023
     * instead of moving on to the next share.
     */
    public boolean fromShareDetails;
    public final List<Share> shareList;
    public int successCount = 0;

    public DeleteShareRecordTask(Handler handler, List<Share> shareList) {
        this.handler = handler;
        this.shareList = shareList;
    }

    public void deleteShares(LinkedHashMap<String, String> reportMap) {
        boolean allDeleted = true;

        // A null list skips all deletion and still sends 1003 with allDeleted true.
        if (this.shareList != null) {
            reportMap.put("link_count", String.valueOf(this.shareList.size()));
            List<Share> successfulDeletes = new ArrayList<>();
            // Iterates over a copy, so changes to the caller's list during the loop do not affect
            // it.
            for (Share share : new CopyOnWriteArrayList<>(this.shareList)) {
                // Cancelling returns before the database cleanup and the final message, so shares
                // already deleted on the server keep their local records.
                if (this.cancelled) {
                    this.errorCode = 6;
                    this.errorMessage = "task cancel";
                    FilesLogger.logInfo("DeleteShareRecordTask", "share link user cancel");
                    return;
                }
                if (share == null) {
                    continue;
                }
                try {
                    ShareOperateUtil.deleteShareLink(share.getId());
                    // Counts only server-side successes; shares treated as not found are removed
                    // locally but are not counted here.
                    this.successCount++;
                    successfulDeletes.add(share);
                } catch (DownloadException e) {
                    FilesLogger.logError("DeleteShareRecordTask", "share link delete permission error: " + e.toString());
                    // errorCode and errorMessage keep the last failure even if later shares
                    // succeed.
                    this.errorCode = 3;
                    this.errorMessage = e.toString();
                    reportMap.put(share.getId(), this.errorMessage);
                    // Codes 1102 and 431 end the task after message 1020 and the CloudUtil check
                    // below; no local records are deleted and 1003 is not sent.
                    if (e.getCode() == 1102 || e.getCode() == 431) {
                        sendMessage(1020, 0, 0, null);
                        CloudUtil.isStInvalidInBackground(false, "deleteShareRecordOperator");
                        reportMap.put("st_invalid", String.valueOf(true));
                        return;
                    } else if (CloudUtil.isErrorCodeMatchByResult(403, "4964", e)) {
                        sendMessage(20220128, 0, 0, null);
                        return;
                    } else if (CloudUtil.isErrorCodeMatchByResult(404, "4045", e)) {
                        successfulDeletes.add(share);
                    } else {
                        // Any other failure clears allDeleted, but the loop goes on with the next
                        // share.
                        allDeleted = false;
                    }
                } catch (IOException e) {
                    FilesLogger.logError("DeleteShareRecordTask", "share link delete permission io error: " + e.toString());
                    this.errorCode = 3;
                    this.errorMessage = e.toString();
                    reportMap.put(share.getId(), this.errorMessage);
                    if (CloudUtil.isErrorCodeMatchHttp(403, "4964", e)) {
                        sendMessage(20220128, 0, 0, null);
                        return;
                    }
                    boolean notFound = CloudUtil.isErrorCodeMatchHttp(404, "4045", e);
                    if (this.fromShareDetails) {
                        if (notFound) {
                            successfulDeletes.add(share);
                            // At this point successfulDeletes holds the earlier successes plus
                            // this share, and all of them are removed from the database before
                            // returning.
                            reportMap.put("delete_db_success_count", String.valueOf(ShareDbUtil.deleteShareRecords(successfulDeletes)));
                            sendMessage(1003, 0, 0, null);
                        } else {
                            sendMessage(1023, 0, 0, null);
                        }
                        return;
                    } else if (notFound) {
                        successfulDeletes.add(share);
                    } else {
                        allDeleted = false;
                    }
                }
            }
            // Local records are deleted in one call after the loop, and the count it returns goes
            // into the report.
            reportMap.put("delete_db_success_count", String.valueOf(ShareDbUtil.deleteShareRecords(successfulDeletes)));
        }
        // obj is true unless some share failed with an error that was not treated as not found.
        sendMessage(1003, 0, 0, allDeleted);
    }

    /**
     * The error code is passed in rather than read from the field, so run can report code 1 for
     * the network case.
     */
    public final void reportResult(long startTime, LinkedHashMap<String, String> reportMap, int errorCode, String errorMessage) {
        long totalTime = System.currentTimeMillis() - startTime;
        FilesLogger.logInfo("DeleteShareRecordTask", "share link DeleteShareRecordTask total time is: " + totalTime);
        reportMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        reportMap.put("totalTime", totalTime + "ms");
        ReportUtils.reportEvent(errorCode, errorMessage, EventCodeMapper.getEventId("09013"), "deleteLinkShare", reportMap);
    }

    /**
     * Without a Handler, messages are dropped while the task still runs.
     */
    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(what, arg1, arg2, obj));
        }
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        reportMap.put("from_share_details", String.valueOf(this.fromShareDetails));
        // With no network, message 1003 carries arg1 1014 and obj false, and no deletion is tried.
        if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            sendMessage(1003, 1014, 0, false);
            this.errorCode = 1;
            this.errorMessage = "network disconnected";
            reportResult(startTime, reportMap, 1, this.errorMessage);
            FilesLogger.logInfo("DeleteShareRecordTask", "share link NETWORK_NOT_CONNECT");
            return;
        }
        deleteShares(reportMap);
        // Added after deleteShares on every path through it, including early returns.
        reportMap.put("success_count", String.valueOf(this.successCount));
        reportResult(startTime, reportMap, this.errorCode, this.errorMessage);
    }

    public void setFromShareDetails(boolean fromShareDetails) {
        this.fromShareDetails = fromShareDetails;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
