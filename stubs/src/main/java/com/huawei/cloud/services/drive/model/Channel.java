/*
 * A channel record with @Key fields such as id, url, type, params and expirationTime, and setters
 * that return this for chaining. set and clone cast the GenericJson results back to Channel.
 */
package com.huawei.cloud.services.drive.model;

import java.util.Map;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public final class Channel extends GenericJson {
    @Key
    private String category;

    @Key
    private Long expirationTime;

    @Key
    private String id;

    @Key
    private Map<String, String> params;

    @Key
    private Boolean payload;

    @Key
    private String resourceId;

    @Key
    private String resourceUri;

    @Key
    private String type;

    @Key
    private String url;

    @Key
    private String userToken;

    public String getUrl() {
        return this.url;
    }

    public Channel setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getId() {
        return this.id;
    }

    public Channel setId(String id) {
        this.id = id;
        return this;
    }

    public String getCategory() {
        return this.category;
    }

    public Channel setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public Channel setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public String getResourceUri() {
        return this.resourceUri;
    }

    public Channel setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
        return this;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public Channel setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public String getType() {
        return this.type;
    }

    public Channel setType(String type) {
        this.type = type;
        return this;
    }

    public Long getExpirationTime() {
        return this.expirationTime;
    }

    public Channel setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
        return this;
    }

    public Boolean getPayload() {
        return this.payload;
    }

    public Channel setPayload(Boolean payload) {
        this.payload = payload;
        return this;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public Channel setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Channel set(String fieldName, Object value) {
        return(Channel) super.set(fieldName, value);
    }

    public Channel clone() {
        return(Channel) super.clone();
    }
}
