/*
 * Carries four string parts of a description as a GenericJson object, whose @Key fields are the
 * ones the base class maps by key. Each setter returns this, so calls can be chained.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/**
 * 应用描述信息
 */
public class Description extends GenericJson {

    /**
     * The getters and setters below read and write these same public fields, with no checks.
     */
    @Key
    public String code;

    @Key
    public String name;

    @Key
    public String sketch;

    @Key
    public String specification;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSketch() {
        return sketch;
    }

    public String getSpecification() {
        return specification;
    }

    /**
     * Returns this, so several setters can be chained in one expression.
     */
    public Description setCode(String code) {
        this.code = code;
        return this;
    }

    public Description setName(String name) {
        this.name = name;
        return this;
    }

    public Description setSketch(String sketch) {
        this.sketch = sketch;
        return this;
    }

    public Description setSpecification(String specification) {
        this.specification = specification;
        return this;
    }
}
