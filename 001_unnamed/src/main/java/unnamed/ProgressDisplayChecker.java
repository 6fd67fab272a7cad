package unnamed;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;

/**
 * Decides, when an operation is handed to RecentlyDeleteProgressManager, whether its recycle
 * progress is shown: only for an operation the user started (not the automatic purge) that has
 * files to do.
 */
public final class ProgressDisplayChecker {
    private ProgressDisplayChecker() {
    }

    public static void check(FileOperateParam param) {
        if (param != null) {
            param.setNeedShowRecycleProgress(!param.isAutoDelete() && param.getTotalCount() > 0);
        }
    }
}
