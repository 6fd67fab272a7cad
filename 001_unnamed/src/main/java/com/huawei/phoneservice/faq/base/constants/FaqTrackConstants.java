/*
 * Groups the fixed strings used as action, category and label values in FAQ track data, each group
 * in its own nested holder class.
 */
package com.huawei.phoneservice.faq.base.constants;

/**
 * Define some track strings
 */

public final class FaqTrackConstants {

    /***
     * Key of action
     */
    public static final class Action {
        public static final String ACTION_CLICK = "Click";
        public static final String ACTION_CLICK_OK = "Click on Yes";
        public static final String ACTION_CLICK_NO = "Click on No";
        public static final String ACTION_HOT = "Click on FAQ";
        public static final String ACTION_TYPE = "Click on FAQ Category";
        public static final String ACTION_SHARE = "Share";
        /**
         * This is a format pattern. Formatting it with "Help" gives "Share in Help", since %1$s
         * takes the first argument.
         */
        public static final String ACTION_SHARE_IN_HOLDER = ACTION_SHARE + " in %1$s";
        public static final String ACTION_CLICK_RELATED = "Click on Related FAQ";
        public static final String ACTION_CLICK_ON_HISTORY_SEARCH = "Click on history search";
        public static final String ACTION_CLICK_ON_HOT_SEARCH = "Click on hot search";
        public static final String ACTION_CONTACT = "Click on Contact us";
    }

    /**
     * The category of SDK track data.
     */
    public static final class Category {
        /**
         * Most categories start with "+SDK", with a page name appended. CATEGORY_DEBUG and the two
         * monitor values do not use that prefix.
         */
        public static final String CATEGORY_SEARCH = "+SDK+Search";
        public static final String CATEGORY_FAQ = "+SDK";
        public static final String CATEGORY_DETAIL = "+SDK+Detail";
        public static final String CATEGORY_SECONDARY = "+SDK+Category";
        public static final String CATEGORY_DEBUG = "DEBUG_INFO";
        public static final String CATEGORY_MONITOR_ERROR = "接口异常监控";
        public static final String CATEGORY_MONITOR = "性能监控";
    }

    /**
     * The labels of SDK track data.
     */
    public static final class Label {

        /**
         * Used as a pattern, LABEL_HOLDER formats to just its first argument; for example,
         * formatting it with "abc" gives "abc".
         */
        public static final String LABEL_HOLDER = "%1$s";
        public static final String LABEL_FAQ_CONTACT = "contact us";

        /**
         * Neighbouring duration buckets share their edge values (300, 500, 1000, 3000), so the
         * code choosing a bucket decides which side an exact edge time falls on.
         */
        public static final String HTTP_REQUEST_TIME1 = "0-300ms";
        public static final String HTTP_REQUEST_TIME2 = "300-500ms";
        public static final String HTTP_REQUEST_TIME3 = "500-1000ms";
        public static final String HTTP_REQUEST_TIME4 = "1000-3000ms";
        public static final String HTTP_REQUEST_TIME5 = "大于3000ms";
    }

}
