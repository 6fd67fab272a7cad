/*
 * Loads the saved share-link records and posts them to a Handler. When forced, or when nothing is
 * stored locally, it fetches every page from the drive service, replaces the local table and posts
 * the growing list page by page. status and message track the outcome of the run, and statParams
 * gathers statistics that run reports once it finishes. cancel may be called from another thread:
 * the flag is checked before the fetch and before each page.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.linkshare.ShareList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QueryShareRecordTask implements Runnable {
    public int status = 0;
    public String message = "success";
    /**
     * volatile so that a cancel from another thread is seen by the page loop without
     * synchronisation.
     */
    public volatile boolean cancelled;
    public int serverCount;
    public int localCount;
    public Handler handler;
    public boolean queryFromServer;
    public LinkedHashMap<String, String> statParams = new LinkedHashMap<String, String>();

    public QueryShareRecordTask(Handler handler, boolean queryFromServer) {
        this.handler = handler;
        this.queryFromServer = queryFromServer;
    }

    /**
     * count is the number of local records, passed as arg1 in every result message sent from here.
     */
    public final void queryShareList(String orderBy, int count) {
        // The network check comes first. When offline, no server call is made and status becomes
        // 1.
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            sendMessage(1014, count, 0, null);
            this.status = 1;
            this.message = "network disconnected";
            return;
        }
        try {
            if (this.cancelled) {
                this.status = 6;
                this.message = "task cancel";
                FilesLogger.logInfo("QueryShareRecordTask", "share link return: user cancel");
                return;
            }

            // A normal return sends no final message, because fetchShareLinks has already posted
            // the list as 1002.
            fetchShareLinks(orderBy);
            return;
        } catch (CloudException cloudException) {
            FilesLogger.logError("QueryShareRecordTask", "share link get share list error: " + cloudException.toString());
            this.status = 3;
            this.message = cloudException.toString();
            // Only codes 1102 and 431 get the 1021 message. Other codes, such as 3012 for a
            // missing driveExpand, fall through to the 1009 message with TRUE at the end.
            if (cloudException.getErrorCode() == 1102 || cloudException.getErrorCode() == 431) {
                sendMessage(1021, count, 0, Boolean.FALSE);
                statParams.put("st_invalid", String.valueOf(true));
                return;
            }
        } catch (IOException e) {
            FilesLogger.logError("QueryShareRecordTask", "share link get share list io error: " + e.toString());
            this.status = 3;
            this.message = e.toString();
            // Two specific HTTP error pairs get their own messages. Any other IO error falls
            // through to the 1009 message with TRUE.
            if (CloudUtil.isErrorCodeMatchHttp(400, "4002", e)) {
                sendMessage(1009, count, 0, Boolean.FALSE);
                return;
            }
            if (CloudUtil.isErrorCodeMatchHttp(403, "4964", e)) {
                sendMessage(20220128, 0, 0, null);
                return;
            }
        } catch (Exception e) {
            // Any other exception ends the same way as the fall-through cases, but returns here
            // directly.
            this.status = 3;
            this.message = e.toString();
            FilesLogger.logError("QueryShareRecordTask", "share link get share list other error: " + e.toString());
            sendMessage(1009, count, 0, Boolean.TRUE);
            return;
        }
        sendMessage(1009, count, 0, Boolean.TRUE);
    }


    /**
     * Pages through the server list using the cursor. It may throw CloudException or IOException,
     * which queryShareList turns into messages.
     */
    public final void fetchShareLinks(String orderBy) throws CloudException, IOException {
        //1.check status
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            // The thrown code 1102 is what queryShareList maps to the 1021 message.
            statParams.put("st_invalid", String.valueOf(true));
            throw new CloudException(1102, "getShareLinkList st invalid.", "checkStStatusBackground");
        }
        //2.init list
        DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null) {
            throw new CloudException(3012, "getShareLinkList driveExpand is null");
        }
        DriveExpand.Shares.List listRequest = driveExpand.shares().list();
        listRequest.setOrderBy(orderBy);
        // Pages are requested 20 at a time. The field mask limits what each response carries.
        listRequest.setFields("nextCursor,shareList(id,name,link,createdTime,editedTime,isMultiShare,shareCode,isOwner,shareStatus,expirationDays,viewCount,downCount,storeCount,file(id,fileName,mimeType,editedTime,size,isRiskFile,scaState,riskType,thumbnailDownloadLink,smallThumbnailDownloadLink,signedDownloadLink,onLineViewLink),owner,properties)").setPageSize(20);
        // A null cursor makes the first request fetch the first page.
        String cursor = null;
        List allShares = new ArrayList<>();
        boolean hasShares = false;
        //3.get and insert share links
        do {
            // Cancel is checked only between requests, so a page already requested is completed
            // first.
            if (this.cancelled) {
                this.status = 6;
                this.message = "queryShareLinkList task cancel";
                FilesLogger.logInfo(
                        "QueryShareRecordTask",
                        "share link user cancel");
                break;
            }
            //get selected fields list
            ShareList response = new SyncDriveRequest<>(listRequest.setCursor(cursor)).execute();
            //get share list from server
            List shareList = response.getShareList();
            if ((shareList != null) && (!shareList.isEmpty())) {
                allShares.addAll(shareList);

                // A copy of the growing list is sent after every page, so the receiver always sees
                // every share fetched so far.
                sendMessage(1002, 0, 0, new ArrayList<>(allShares));

                // serverCount adds up the page sizes. For example, pages of 20, 20 and 5 give 45.
                this.serverCount += shareList.size();

                hasShares = true;
            }
            // The loop stops when the server returns an empty or null next cursor.
            cursor = response.getNextCursor();
        }

        while (!TextUtils.isEmpty(cursor));

        // Local records are replaced only once every page has come back, so a failed or cancelled
        // (status 6) fetch leaves them as they were.
        if (this.status != 6) {
            ShareDbUtil.deleteAllShareRecords();
            int insertCount = ShareDbUtil.bulkInsertFileRecords(allShares);
            FilesLogger.logInfo(
                    "QueryShareRecordTask",
                    "share link insert list = " + allShares.size()
                            + ", insertCount = " + insertCount);
        }

        // If no page had any shares, the empty list is posted once, so the receiver still gets an
        // answer. This also happens after a cancel before any shares arrived.
        if (hasShares) {
            return;
        }
        sendMessage(1002, 0, 0, allShares);
    }

    /**
     * Adds the record counts, end time and elapsed milliseconds to params. It then reports
     * resultCode and resultMessage as one event.
     */
    public final void reportResult(long startTime, LinkedHashMap<String, String> params, int resultCode, String resultMessage) {
        params.put("server_count", String.valueOf(this.serverCount));
        params.put("local_db_count", String.valueOf(this.localCount));
        long totalTime = System.currentTimeMillis() - startTime;
        FilesLogger.logInfo("QueryShareRecordTask", "share link QueryShareRecordTask total time is: " + totalTime);
        params.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        params.put("totalTime", totalTime + "ms");
        ReportUtils.reportEvent(resultCode, resultMessage, EventCodeMapper.getEventCode("09013"), "queryLinkShareList", params);
    }

    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        // With a null handler, every result is silently dropped.
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(what, arg1, arg2, obj));
        }
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        statParams.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        this.serverCount = 0;
        this.localCount = 0;
        // Local records use the same "createdTime desc" order as the server request.
        List<Share> shares = ShareDbUtil.queryShareRecordList(null, null, "createdTime desc");
        this.localCount = shares.size();
        // query the server when forced or when nothing is stored locally
        boolean queryServer = this.queryFromServer || this.localCount <= 0;
        statParams.put("query_from_server", String.valueOf(this.queryFromServer));
        if (queryServer) {
            queryShareList("createdTime desc", this.localCount);
        } else {
            FilesLogger.logInfo("QueryShareRecordTask", "share link needn't query from server");
            sendMessage(1002, 0, 0, shares);
        }
        // The report is sent on both paths. It uses the status and message left by queryShareList,
        // or the initial values when only local data was used.
        reportResult(startTime, statParams, this.status, this.message);
    }

    public void cancel() {
        // Only sets the flag. A request already in progress is not interrupted.
        this.cancelled = true;
    }
}
