// Stand-in for the Drive SDK's File model (the maker's SDK is not served).
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.Key;
import java.util.Map;

/** A drive file or folder; folders have the mime type application/vnd.huawei-apps.folder. */
public class File extends GenericJson {
    @Key
    private String id;

    @Key
    private String fileName;

    @Key
    private String mimeType;

    @Key
    private java.util.List<String> parentFolder;

    @Key
    private Long size;

    @Key
    private String sha256;

    @Key
    private String md5;

    @Key
    private DateTime createdTime;

    @Key
    private DateTime editedTime;

    @Key
    private Long version;

    @Key
    private String contentVersion;

    @Key
    private Boolean recycled;

    @Key
    private Boolean directlyRecycled;

    @Key
    private DateTime recycledTime;

    @Key
    private Boolean isRiskFile;

    @Key
    private Boolean operatedByMe;

    @Key
    private Map<String, Object> attributes;

    @Key
    private Map<String, String> properties;

    @Key
    private Map<String, String> appSettings;

    @Key
    private String contentDownloadLink;

    @Key
    private String onLineViewLink;

    @Key
    private String smallThumbnailDownloadLink;

    @Key
    private String thumbnailDownloadLink;

    @Key
    private String signedDownloadLink;

    @Key
    private String description;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public File setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public java.util.List<String> getParentFolder() {
        return parentFolder;
    }

    public File setParentFolder(java.util.List<String> parentFolder) {
        this.parentFolder = parentFolder;
        return this;
    }

    public Long getSize() {
        return size;
    }

    public File setSize(Long size) {
        this.size = size;
        return this;
    }

    public String getSha256() {
        return sha256;
    }

    public File setSha256(String sha256) {
        this.sha256 = sha256;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public File setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public DateTime getCreatedTime() {
        return createdTime;
    }

    public File setCreatedTime(DateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public DateTime getEditedTime() {
        return editedTime;
    }

    public File setEditedTime(DateTime editedTime) {
        this.editedTime = editedTime;
        return this;
    }

    public Long getVersion() {
        return version;
    }

    public File setVersion(Long version) {
        this.version = version;
        return this;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public File setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
        return this;
    }

    public Boolean getRecycled() {
        return recycled;
    }

    public File setRecycled(Boolean recycled) {
        this.recycled = recycled;
        return this;
    }

    public Boolean getDirectlyRecycled() {
        return directlyRecycled;
    }

    public File setDirectlyRecycled(Boolean directlyRecycled) {
        this.directlyRecycled = directlyRecycled;
        return this;
    }

    public DateTime getRecycledTime() {
        return recycledTime;
    }

    public File setRecycledTime(DateTime recycledTime) {
        this.recycledTime = recycledTime;
        return this;
    }

    public Boolean getIsRiskFile() {
        return isRiskFile;
    }

    public File setIsRiskFile(Boolean isRiskFile) {
        this.isRiskFile = isRiskFile;
        return this;
    }

    public Boolean getOperatedByMe() {
        return operatedByMe;
    }

    public File setOperatedByMe(Boolean operatedByMe) {
        this.operatedByMe = operatedByMe;
        return this;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public File setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
        return this;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public File setProperties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }

    /**
     * Unlike the SDK's generated File model, which pairs each field with a getter and a setter,
     * this stub gives appSettings a setter but no getter.
     */
    public File setAppSettings(Map<String, String> appSettings) {
        this.appSettings = appSettings;
        return this;
    }

    /**
     * In this stub contentDownloadLink has a getter but no setter, unlike the SDK model, which has
     * both.
     */
    public String getContentDownloadLink() {
        return contentDownloadLink;
    }

    public String getOnLineViewLink() {
        return onLineViewLink;
    }

    public File setOnLineViewLink(String onLineViewLink) {
        this.onLineViewLink = onLineViewLink;
        return this;
    }

    public String getSmallThumbnailDownloadLink() {
        return smallThumbnailDownloadLink;
    }

    @Key
    private String iconDownloadLink;

    public String getIconDownloadLink() {
        return iconDownloadLink;
    }

    public File setIconDownloadLink(String iconDownloadLink) {
        this.iconDownloadLink = iconDownloadLink;
        return this;
    }

    public File setSmallThumbnailDownloadLink(String smallThumbnailDownloadLink) {
        this.smallThumbnailDownloadLink = smallThumbnailDownloadLink;
        return this;
    }

    public String getThumbnailDownloadLink() {
        return thumbnailDownloadLink;
    }

    public File setThumbnailDownloadLink(String thumbnailDownloadLink) {
        this.thumbnailDownloadLink = thumbnailDownloadLink;
        return this;
    }

    public String getSignedDownloadLink() {
        return signedDownloadLink;
    }

    public File setSignedDownloadLink(String signedDownloadLink) {
        this.signedDownloadLink = signedDownloadLink;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public File setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public File set(String fieldName, Object value) {
        return (File) super.set(fieldName, value);
    }

    @Override
    public File clone() {
        return (File) super.clone();
    }
}
