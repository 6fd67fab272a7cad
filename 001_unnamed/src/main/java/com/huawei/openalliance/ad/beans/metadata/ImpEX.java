/*
 * Holds one key and value pair, set only in the constructor; it has no getters or setters.
 */
package com.huawei.openalliance.ad.beans.metadata;

import com.huawei.openalliance.ad.annotations.DataKeep;

/**
 * Class of impex entity.
 */
@DataKeep
public class ImpEX {

    private String key;

    private String value;

    public ImpEX(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
