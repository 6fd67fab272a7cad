/*
 * Parsed JSON model of one app. GenericJson fills it through its @Key fields, and it is read
 * through getters alone; nothing is computed or validated.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** An app that opens cloud files, as the user's app list gives it. */
public class AppInfo extends GenericJson {
    @Key
    private String id;

    @Key
    private String appType;

    /**
     * The nested lists parse into Description and Thumbnail objects; a list is null when the
     * member is absent.
     */
    @Key
    private List<Description> descriptionList;

    /**
     * createdTime, editedTime and validTime are kept as raw strings, not parsed dates, so
     * comparing them is left to the reader.
     */
    @Key
    private String createdTime;

    @Key
    private String editedTime;

    @Key
    private String openUrl;

    /**
     * fileExtensions is a single string, not a list; splitting it is up to the code that reads it.
     */
    @Key
    private String fileExtensions;

    @Key
    private List<Thumbnail> thumbnailList;

    @Key
    private String position;

    /**
     * status is an Integer, so it is null when absent and throws if unboxed unchecked.
     */
    @Key
    private Integer status;

    @Key
    private String validTime;

    public String getId() {
        return id;
    }

    public String getAppType() {
        return appType;
    }

    public List<Description> getDescriptionList() {
        return descriptionList;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEditedTime() {
        return editedTime;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getFileExtensions() {
        return fileExtensions;
    }

    public List<Thumbnail> getThumbnailList() {
        return thumbnailList;
    }

    public String getPosition() {
        return position;
    }

    public Integer getStatus() {
        return status;
    }

    public String getValidTime() {
        return validTime;
    }
}
