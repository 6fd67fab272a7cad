package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;

/**
 * Files that a delete moved to the recycle bin, so the media buckets that held them change.
 */
public class BucketChangeEvent implements OperationRegistry.OperationListener {
    public final ArrayList<CommonFileBean> files;

    public BucketChangeEvent(ArrayList<CommonFileBean> files) {
        this.files = files;
    }
}
