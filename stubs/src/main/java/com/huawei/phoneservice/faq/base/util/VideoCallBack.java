// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class VideoCallBack: told when a downloaded attachment is ready (null when it failed).
package com.huawei.phoneservice.faq.base.util;

import java.io.File;

public interface VideoCallBack {
    void setChangeImage(File file, boolean isSelfie);
}
