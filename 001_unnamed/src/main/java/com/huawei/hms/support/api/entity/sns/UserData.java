package com.huawei.hms.support.api.entity.sns;

/**
 * The user data that UserDataResp carries.
 */
public class UserData {
}
