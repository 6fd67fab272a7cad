package com.huawei.hidisk.common.model.been.recent;

/**
 * One upload category of a source (its id), whether the user checked it, and its cloud subfolder.
 */
public class UploadCategoryPathBean {
    private String id;

    private boolean checked;

    private QuickAccessSubdirectoryBean subdirectoryBean;

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public QuickAccessSubdirectoryBean getSubdirectoryBean() {
        return subdirectoryBean;
    }
}
