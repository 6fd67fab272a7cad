package unnamed;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;

/**
 * Receives an activity result that a safe controller passes on to its host.
 */
public interface ActivityResultHandler {
    void onResult(int requestCode, int resultCode, HiCloudSafeIntent data);
}
