package com.huawei.hms.fwkcom.utils;

/**
 * The constant of properties.
 *
 */
public interface PropertyConstants {
    /**
     * The ro. and sys. names are system property keys. The other constants are values compared
     * with them.
     */
    String USER_TYPE = "ro.logsystem.usertype";

    /**
     * User type value of beta users.
     */
    String BETA_USER = "3";

    String BUILD_VERSION_EMUI = "ro.build.version.emui";

    String USER_MODE_AI = "sys.hw_sc.pg.user_mode";

    String PRODUCT_BRAND = "ro.product.brand";


    String PRODUCT_HUAWEI = "HUAWEI";

    /**
     * Constant for honor
     */
    String PRODUCT_HONOR = "HONOR";
}
