// Stand-in for the AGConnect SDK's com.huawei.agconnect.AGConnectOptions (app configuration).
// No AGConnect configuration file ships with this build, so every value is absent (null).
package com.huawei.agconnect;

public class AGConnectOptions {
    public String getString(String path) {
        return null;
    }
}
