package com.huawei.android.hicloud.commonlib.db.bean;

/**
 * One row of a language table: the language code, the resource name and its text in that language.
 */
public class CommonLanguageDbString {
    public String language;

    public String name;

    public String value;

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
