/* Stand-in for the HMS kit install SDK (com.huawei.hms.kitinstall): receives the result code and data. */
package com.huawei.hms.kitinstall;

import android.os.Bundle;

public interface KitInstallCallBack {
    void callBack(int errorCode, Bundle data);
}
