package com.huawei.hidisk.common.model.been.recent;

import java.util.Locale;

/**
 * A source's name in Chinese and in English; stored as "zhCn,en".
 */
public class RecentSourceLiseNameBean {
    private String zhCn;

    private String en;

    public String getZhCn() {
        return zhCn;
    }

    public void setZhCn(String zhCn) {
        this.zhCn = zhCn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getNameString() {
        return zhCn + "," + en;
    }

    /**
     * The Chinese name under a Chinese locale, else the English one (the Chinese one when there
     * is no English name).
     */
    public String getNameWithLanguage() {
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        return (chinese || en == null) ? zhCn : en;
    }
}
