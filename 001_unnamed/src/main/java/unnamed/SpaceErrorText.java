package unnamed;

import com.huawei.hidisk.common.R;

/**
 * Text shown when a paste runs out of space (code 57).
 */
public final class SpaceErrorText {
    public static final int resId = R.string.hint_no_enough_space;

    private SpaceErrorText() {
    }
}
