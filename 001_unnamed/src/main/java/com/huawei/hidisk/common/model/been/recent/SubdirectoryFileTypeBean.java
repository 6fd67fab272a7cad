package com.huawei.hidisk.common.model.been.recent;

import java.util.ArrayList;
import java.util.List;

/**
 * A subfolder of a source and the file types shown from it.
 */
public class SubdirectoryFileTypeBean {
    private String path;

    private List<String> showType = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public List<String> getShowType() {
        return showType;
    }
}
