/*
 * Receives file-list events: loaded FileItem2 lists with a type, clicks on a SourceBean, and
 * regrouped item lists keyed by Byte.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;
import java.util.HashMap;

public interface FileListCallback {

    /**
     * @param files 文件列表对象
     */
    void onFilesLoaded(ArrayList<FileItem2> files, int type);

    void onSourceClick(SourceBean sourceBean, int view);


    void onGroupChanged(HashMap<Byte, ArrayList<FileItem2>> map, String str, boolean bool);
}
