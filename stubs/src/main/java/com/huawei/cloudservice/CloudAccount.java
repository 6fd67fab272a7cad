// Stand-in for the HUAWEI ID SDK's signed-in account (com.huawei.cloudservice.CloudAccount); only
// held as a type here, no account is ever signed in through it.
package com.huawei.cloudservice;

public class CloudAccount {
}
