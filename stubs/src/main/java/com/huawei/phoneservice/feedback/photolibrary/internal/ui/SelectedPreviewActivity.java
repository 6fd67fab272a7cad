// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class SelectedPreviewActivity: the SDK's full-screen preview of picked pictures; shows nothing here.
package com.huawei.phoneservice.feedback.photolibrary.internal.ui;

import android.app.Activity;

public class SelectedPreviewActivity extends Activity {
}
