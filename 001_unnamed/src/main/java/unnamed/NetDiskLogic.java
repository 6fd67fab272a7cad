package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.cloud.pay.model.CloudSpace;
import com.huawei.cloud.pay.model.GetClientUIConfigResp;
import com.huawei.cloud.pay.model.UserPackage;
import com.huawei.hicloud.request.basic.bean.CBSSyncRecordOperation;
import com.huawei.hicloud.request.basic.bean.CBSSyncRecordsRsp;
import com.huawei.hicloud.request.basic.bean.MemGradeRights;
import com.huawei.hicloud.request.opengw.bean.Result;
import com.huawei.hidisk.cloud.drive.expand.MediaDownloader;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetDiskLogic
{
    private static NetDiskLogic instance;

    public Handler handler;

    private Boolean needsRefresh = false;

    private ViewStateListener listener;

    private GetClientUIConfigResp uiConfig;

    private UserPackage userPackage;

    private RecordComparator recordComparator = new RecordComparator();

    private List<CBSSyncRecordOperation> syncRecords;

    private RequestReport syncRequest;

    private static class RecordComparator implements Comparator<CBSSyncRecordOperation>, Serializable
    {
        private static final long serialVersionUID = 5699171561950138319L;

        @Override
        public int compare(CBSSyncRecordOperation op1, CBSSyncRecordOperation op2)
        {
            long op1Time = op1 != null ? TimeUtil.convertToMillis(op1.getLastUpdateTime(), "yyyy-MM-dd'T'HH:mm:sszzz") : -1;
            long op2Time = op2 != null ? TimeUtil.convertToMillis(op2.getLastUpdateTime(), "yyyy-MM-dd'T'HH:mm:sszzz") : -1;
            // newest first, compared in seconds
            long result = (op2Time - op1Time) / 1000L;
            return (int) result;
        }
    }

    public static synchronized NetDiskLogic getInstance()
    {
        if(instance == null)
        {
            instance = new NetDiskLogic();
        }
        return instance;
    }

    public void initHandler(Context paramContext)
    {
        if(paramContext == null)
        {
            return;
        }

        handler = new Handler(paramContext.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                if(msg == null)
                {
                    return;
                }
                MyLog.i("MyNetDiskLogic", "get user cloud card info finish, msg.what: " + msg.what);

                switch(msg.what)
                {
                    case 0:
                        handleRecordsMessage(msg);
                        break;
                    case 2001:
                        userPackage = (UserPackage) msg.obj;
                        if(needsRefresh)
                        {
                            updateSpaceDisplay();
                        }

                        break;
                    case 2002:
                        uiConfig = (GetClientUIConfigResp) msg.obj;
                        updateSpaceDisplay();
                        break;
                    case 20001:
                        startSyncQueries();
                        break;
                    case 2101:
                    {
                        if(listener != null)
                        {
                            listener.onCloudSpaceLoaded(false, 0, "", "");
                        }
                    }
                        break;
                    default:
                }
            }
        };
    }

    private void startSyncQueries()
    {
        if(syncRequest == null)
        {
            createCloudSpaceRequest("06008");
        }

        new GetUserPackageTask(handler, syncRequest).execute();
        new GetUiConfigTask(handler, syncRequest).execute();
    }

    public void attachListener(ViewStateListener listener0)
    {
        createCloudSpaceRequest("06008");
        needsRefresh = true;
        refreshCloudCard();
        this.listener = listener0;
    }

    private void createCloudSpaceRequest(String errorKey)
    {
        syncRequest = new RequestReport();
        syncRequest.setCode(errorKey);
        syncRequest.setMessage(EventCodeMapper.getEventCode(errorKey));
        syncRequest.setSource("com.huawei.hidisk\u0001_cloudspace");
        syncRequest.setVersion("2.0");
    }

    public void updateSpaceDisplay()
    {
        if(uiConfig == null || userPackage == null || !needsRefresh)
        {
            return;
        }
        Context context = AppContext2.getContext();
        if(context == null || context.getResources() == null)
        {
            return;
        }

        needsRefresh = false;

        CloudSpace useCloudSpacePackage = userPackage.getEffectivePackage();
        if(useCloudSpacePackage == null)
        {
            return;
        }

        long useCloudSpaceSetting = useCloudSpacePackage.getCapacity();
        if(useCloudSpaceSetting == 0)
        {
            useCloudSpaceSetting = 5368709120L;
        }

        String mUsePackageVolume = CommonUtil.formatSizeWithUnits(context, useCloudSpaceSetting, true);

        MemGradeRights rights = userPackage.getGradeRights();
        if(rights == null)
        {
            MyLog.e("MyNetDiskLogic", "gradeRights is null.");
            return;
        }

        String level = rights.getGradeCode();
        listener.onCloudSpaceLoaded(true, useCloudSpaceSetting / 1024 / 1024 / 1024, mUsePackageVolume, level);
    }

    private void handleRecordsMessage(Message msg)
    {
        CBSSyncRecordsRsp resp = (CBSSyncRecordsRsp) msg.obj;
        if(resp != null)
        {
            List<CBSSyncRecordOperation> recs = resp.getOpRecordList();
            if(recs == null || recs.size() <= 0)
            {
                MyLog.i("MyNetDiskLogic", "no records");
                syncRecords = null;
            }
            else
            {
                MyLog.i("MyNetDiskLogic", "queryBasicDeviceRecordSuccess size=" + recs.size());
                filterSortRecords(recs);
            }
        }
    }

    public void refreshCloudCard()
    {
        Context context = AppContext2.getContext();
        if(context == null)
        {
            return;
        }
        ConfigUtil2.queryConfig(context, handler, false);
    }

    public boolean hasFileName(String fileNamePath, ArrayList<CloudFileInfo> cloudCards)
    {
        CopyOnWriteArrayList<CloudFileInfo> entities = new CopyOnWriteArrayList<CloudFileInfo>(cloudCards);
        return !entities.isEmpty() && hasFileName(fileNamePath, entities);
    }

    public boolean hasFileName(String fileNamePath, String other, ArrayList<CloudFileInfo> fileItems)
    {
        CopyOnWriteArrayList<CloudFileInfo> entities = new CopyOnWriteArrayList<CloudFileInfo>(fileItems);
        return !entities.isEmpty() && hasFileName(fileNamePath, entities);
    }

    private boolean hasFileName(String fileName, CopyOnWriteArrayList<CloudFileInfo> fileItems)
    {
        Iterator<CloudFileInfo> it = fileItems.iterator();

        CommonFileBean fileBean = null;
        while(it.hasNext())
        {
            fileBean = it.next();
            if(fileBean != null && fileBean.getFileName() != null && fileBean.getFileName().equalsIgnoreCase(fileName))
            {
                return true;
            }
        }
        return false;
    }

    public void enqueueDownload(CloudFileInfo name, Handler handler, MediaDownloader.DownloadType type, WeakReference<ImageView> callback, WeakReference<View> button, WeakReference<ImageView> progressBar, WeakReference<RelativeLayout> progressText)
    {
        MediaDownloadTask task = new MediaDownloadTask(name, handler, type, callback, button);
        task.setProgressBar(progressBar);
        task.setProgressText(progressText);
        task.setPriority(MediaDownloader.DownloadPriority.HIGH);
        task.start(false);
    }

    public List<CBSSyncRecordOperation> getSyncRecords()
    {
        return syncRecords;
    }

    public void addUploadListener(DownloadCountListener listener)
    {
        UploadManager.getInstance().addListener(listener);
    }

    public void addDownloadListener(DownloadCountListener listener)
    {
        DownloadManager.getInstance().addListener(listener);
    }

    public void addSaveFileListener(DownloadCountListener listener)
    {
        SaveFileCloudManager.getInstance().addListener(listener);
    }

    private void filterSortRecords(List<CBSSyncRecordOperation> records)
    {
        if(records == null)
        {
            return;
        }

        CBSSyncRecordOperation rec = null;
        Iterator<CBSSyncRecordOperation> it = records.iterator();
        while(it.hasNext())
        {
            rec = it.next();
            if(isInvalidRecord(rec))
            {
                it.remove();
            }
        }

        Collections.sort(records, recordComparator);
        syncRecords = records;
    }

    private boolean isInvalidRecord(CBSSyncRecordOperation rec)
    {
        boolean flag1 = TextUtils.isEmpty(rec.getOpDesc());
        boolean flag2 = (!TextUtils.isEmpty(rec.getAliasName())) || !TextUtils.isEmpty(rec.getDevDisplayName());
        if(flag1 || !flag2)
        {
            return true;
        }

        flag1 = TextUtils.isEmpty(rec.getDeviceID());
        flag2 = TextUtils.isEmpty(rec.getLastUpdateTime());
        return flag1 || flag2;
    }

    public int removeErrorFiles(FileSelection select, List<Result.ErrMsg> errFiles)
    {
        if(errFiles == null)
        {
            return 0;
        }

        List<CloudFileInfo> tobeRemoved = new ArrayList<CloudFileInfo>();
        for(Result.ErrMsg errFile : errFiles)
        {
            if(errFile == null)
            {
                continue;
            }

            CloudFileInfo file = null;
            Iterator<CloudFileInfo> it = select.getItems().iterator();
            while(it.hasNext())
            {
                file = it.next();
                if(file.getFilePath() != null && file.getFilePath().equals(errFile.getName()))
                {
                    tobeRemoved.add(file);
                }
            }
        }
        select.getItems().removeAll(tobeRemoved);
        return tobeRemoved.size();
    }
}
