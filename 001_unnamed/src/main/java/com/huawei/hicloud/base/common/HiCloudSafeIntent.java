/*
 * Wraps an Intent in the library's SafeIntent and adds a string-extra lookup that returns the
 * given default when the extra is missing or empty.
 */
package com.huawei.hicloud.base.common;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;

public class HiCloudSafeIntent extends SafeIntent {
    public HiCloudSafeIntent(Intent intent) {
        super(intent);
    }

    public String getStringExtraOrDefault(String key, String defalut) {
        String result = getStringExtra(key);
        return TextUtils.isEmpty(result) ? defalut : result;
    }
}
