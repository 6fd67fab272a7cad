/*
 * Holds three optional settings, where null means unset. hasAnyOption reports whether at least one
 * has been given a value.
 */
package com.huawei.openalliance.ad.beans.metadata;

import com.huawei.openalliance.ad.annotations.DataKeep;

/**
 * Class of options entity.
 */
@DataKeep
public class Options {

    private Integer coppa;

    private String adRating;

    private Integer tfua;

    public void setCoppa(Integer coppa) {
        this.coppa = coppa;
    }

    public void setAdRating(String adRating) {
        this.adRating = adRating;
    }

    /**
     * Returns false until some setter stores a non-null value. Passing null to a setter clears
     * that setting again.
     */
    public boolean hasAnyOption() {
        return coppa != null || tfua != null || adRating != null;
    }

    public void setTfua(Integer tfua) {
        this.tfua = tfua;
    }
}
