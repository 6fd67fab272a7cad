// Stand-in for the maker's secure SDK class SafeIntent (an Intent copy whose getters never throw).
package com.huawei.secure.android.common.intent;

import android.content.Intent;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }
}
