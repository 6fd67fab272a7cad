/*
 * Pairs a resolved activity with its label, summary, icon and intent. It also gives it a
 * UserShareData taken from a map keyed by activity class name, so every instance for the same
 * activity shares one object.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.huawei.hidisk.common.model.been.UserShareData;

import java.util.HashMap;

public class DisplayResolveInfo {
    public ResolveInfo resolveInfo;
    public CharSequence label;
    public CharSequence summary;
    public Drawable icon;
    public Intent intent;
    public UserShareData shareData;

    public DisplayResolveInfo(ResolveInfo resolveInfo, CharSequence label,
            CharSequence summary, Intent intent, HashMap<String, UserShareData> shareDatas) {
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.summary = summary;
        this.intent = intent;
        // When resolveInfo is null the map is never read, so shareDatas may then be null.
        // Otherwise resolveInfo.activityInfo must be non-null.
        if ((resolveInfo == null) || (shareDatas.get(this.resolveInfo.activityInfo.name) == null)) {
            // Each null resolveInfo gets a fresh object that is not stored in the map.
            this.shareData = new UserShareData();
            if (resolveInfo != null) {
                shareDatas.put(this.resolveInfo.activityInfo.name, this.shareData);
            } else {
                FilesLogger.logInfo("DisplayResolveInfo", "null resolveinfo");
            }
        } else {
            this.shareData = shareDatas.get(this.resolveInfo.activityInfo.name);
        }
    }
}
