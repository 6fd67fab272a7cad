/*
 * Loads the source beans that support upload. When no DriveFileView is registered or it reports
 * the user logged out, it first clears each bean's upload confirmation. The list is sent to the
 * handler in a Bundle under the key "UploadStateTask", with the what code given to the
 * constructor. Cancellation does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

/**
 * 上传状态查询任务
 */
public class UploadStateTask extends RemoteTask {
    public Handler handler;
    public int what;

    /**
     * 创建任务执行器
     *
     * @param handler handler
     * @param what what
     */
    public UploadStateTask(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public final ArrayList<SourceBean> clearUploadConfirm(ArrayList<SourceBean> sourceList) {
        ArrayList<SourceBean> needUpdateList;
        // A null input becomes an empty list, so the receiver always gets a list. Otherwise the
        // beans are changed in place, null entries are skipped, and the same list is returned.
        if (sourceList == null) {
            needUpdateList = new ArrayList<SourceBean>();
        } else {
            needUpdateList = sourceList;
            for (SourceBean sourceBean : needUpdateList) {
                if (sourceBean != null) {
                    sourceBean.setUploadConfirm(false);
                }
            }
        }
        return needUpdateList;
    }

    @Override
    public void execute() {
        ArrayList<SourceBean> sourceBeanList = SourceBeanDb.getSupportUploadBeans();
        DriveFileView manager = ServiceLocator.getInstance().get(DriveFileView.class);
        boolean isUserLogout = manager == null || !manager.checkLogStatus();
        // When logged in, the list is sent exactly as loaded, with confirmations untouched.
        ArrayList<SourceBean> needUpdateList = isUserLogout ? clearUploadConfirm(sourceBeanList) : sourceBeanList;
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putParcelableArrayList("UploadStateTask", needUpdateList);
        msg.setData(b);
        msg.what = what;
        // The message is delivered on the handler's thread; handler must be non-null.
        handler.sendMessage(msg);
    }

    @Override
    public void onTaskCancelled() {

    }
}
