package unnamed;

import com.huawei.hidisk.common.R;

/**
 * Text of the paste progress dialog while a cloud file is being downloaded first (code 58).
 */
public final class ErrorCode2 {
    public static final int progressTitle = R.string.downloading;

    private ErrorCode2() {
    }
}
