/*
 * Holds an event type, an optional list of URLs and a retry flag. Values are only read through the
 * getters, since no setters exist.
 */
package com.huawei.openalliance.ad.beans.metadata;

import com.huawei.openalliance.ad.annotations.DataKeep;

import java.io.Serializable;
import java.util.List;

import unnamed.OptionalField;

/**
 * Class of monitor entity.
 */
@DataKeep
public class Monitor implements Serializable {

    /**
     * A fixed ID keeps the serialized form compatible across builds.
     */
    private static final long serialVersionUID = -478373722166817617L;

    private String eventType;

    @OptionalField
    private List<String> url;

    /**
     * Defaults to 1 when nothing assigns it.
     */
    private int retryFlag = 1;

    public List<String> getUrl() {
        return url;
    }

    public int getRetryFlag() {
        return retryFlag;
    }

    public String getEventType() {
        return eventType;
    }
}
