package com.huawei.drive.api;

public final class R {
    /**
     * the class string
     */
    public static final class string {
        /**
         * R.string.app_name
         */
        public static final int app_name = 0x7f0b0099;

        /**
         * R.string.networkkit_dnkeeper_domain
         */
        public static final int networkkit_dnkeeper_domain = 0x7f0b06ad;

        /**
         * R.string.netdiag_dnsserver_ip
         */
        public static final int netdiag_dnsserver_ip = 0x7f0b0677;

        /**
         * R.string.netdiag_domain
         */
        public static final int netdiag_domain = 0x7f0b0678;

        private string() {
        }
    }
}
