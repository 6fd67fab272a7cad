package com.huawei.hms.fwkcom;

/**
 * LogConstants
 */
public class LogConstants {

    /**
     * SEC_PID
     */
    public static final String SEC_PID = "sec_pid";

    /**
     * SEC_DEAD
     */
    public static final String SEC_DEAD = "sec_dead";

    /**
     * LOG_FILE_SIZE
     */
    public static final int LOG_FILE_SIZE = 100 * 1024;

    /**
     * HOST_PROCESS_TYPE
     */
    public static final int HOST_PROCESS_TYPE = 0;

    /**
     * HOST_LOG_DIR
     */
    public static final String HOST_LOG_DIR = "hostLog";

    /**
     * HOST_MAX_LOG_FILE_NUM
     */
    public static final int HOST_MAX_LOG_FILE_NUM = 10;

    /**
     * SEC_PROCESS_TYPE
     */
    public static final int SEC_PROCESS_TYPE = 1;

    /**
     * SEC_LOG_DIR
     */
    public static final String SEC_LOG_DIR = "secLog";

    /**
     * SEC_MAX_LOG_FILE_NUM
     */
    public static final int SEC_MAX_LOG_FILE_NUM = 50;
}
