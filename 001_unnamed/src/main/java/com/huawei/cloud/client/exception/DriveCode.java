package com.huawei.cloud.client.exception;

/**
 * error code
 *
 */
public class DriveCode {
    /**
     * Success
     */
    public static final int SUCCESS = 0;

    /**
     * The client failed.
     * Input parameter format error
     */
    public static final int PARAMS = 900150000;

    /**
     * Failed to call the interface
     */
    public static final int ERROR = 900150001;

    /**
     * HTTP call error
     */
    public static final int HTTPERROR = 900150002;

    /**
     * 服务地址未开通
     */
    public static final int SERVICE_URL_NOT_ENABLED = 900150003;


    /**
     * HASH异常
     */
    public static final int HASH_INVALID = 900150004;

    /**
     * Database error
     */
    public static final int DATABASE_ERROR = 900150100;

    /**
     * DataSDK error
     */
    public static final int DATASDK_ERROR = 900150101;

    /**
     * DRIVE service failed
     */
    public static final int DRIVESERVER_ERROR = 900150300;

    /**
     * Internet interruption
     */
    public static final int DATA_INTERRUPT = 900150400;

    /**
     * User verification failed
     */
    public static final int USERKEY_ERROR = 900150200;

    /**
     * Local security parameter failure
     */
    public static final int ECDH_ERROR = 900151000;

    /**
     * AES encryption error
     */
    public static final int AES_ERROR = 900151001;

    /**
     * Decryption error
     */
    public static final int DECRYPT_ERROR = 900151002;

    /**
     * Encryption Error
     */
    public static final int ENCRYPT_ERROR = 900151002;
}
