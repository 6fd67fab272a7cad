/*
 * Contract for recycle-bin file operations: deleting a list of checked files, deleting one file by
 * path and name, and restoring checked files, each reporting through a RecycleOperateListener.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;

import java.util.ArrayList;

public interface RecycleOperator {
    void deleteFiles(RecycleOperateListener listener, ArrayList<CommonFileBean> mCheckFileInfolist, boolean recyclePage);

    void deleteFile(RecycleOperateListener listener, String dstPath, String name);

    void restoreFiles(boolean rootRecyclePage, RecycleOperateListener listener, ArrayList<CommonFileBean> mCheckFileInfoList);
}
