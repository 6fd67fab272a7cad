package com.huawei.hms.fwkcom;

/**
 * R.
 */
public final class R {
    /**
     *string constant.
     */
    public static final class string {
        /**
         * download_name.
         */
        public static final int download_name = 0x7f0b02f9;

        public static final int app_name = 0x7f0b00aa;
    }
}
