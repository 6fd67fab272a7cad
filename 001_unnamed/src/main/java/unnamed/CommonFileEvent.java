package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;

/**
 * Files that a paste put into (true) or took from (false) the cloud disk.
 */
public class CommonFileEvent {
    public final ArrayList<CommonFileBean> files;
    public final boolean toCloud;

    public CommonFileEvent(ArrayList<CommonFileBean> files, boolean toCloud) {
        this.files = files;
        this.toCloud = toCloud;
    }
}
