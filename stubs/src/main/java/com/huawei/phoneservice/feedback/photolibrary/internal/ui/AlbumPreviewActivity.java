// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class AlbumPreviewActivity: the full-screen preview of an album's media; shows nothing here.
package com.huawei.phoneservice.feedback.photolibrary.internal.ui;

import android.app.Activity;

public class AlbumPreviewActivity extends Activity {
}
