package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;

/**
 * The items a folder scan has found so far.
 */
public class ItemStore extends ArrayList<CommonFileBean> {
}
