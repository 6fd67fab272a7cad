package unnamed;

import java.util.HashMap;

/**
 * 文件选择回调接口。
 */
public interface SelectionCallback2 {
    /**
     * 当选择目标被选中或取消选中时调用
     *
     * @param selected 所选项目的Hashmap
     * @param showMsgTip 是否显示消息提示
     * @param selectPath 选择路径
     */
    void onSelectionChanged(HashMap<CloudFileInfo, String> selected, boolean showMsgTip, String selectPath);

    /**
     * 当实际文件被选中或未选中时调用
     *
     * @param fileNameWithPath 文件名
     * @param removeFile 移除文件
     */
    void onFileSelected(String fileNameWithPath, CloudFileInfo removeFile);
}
