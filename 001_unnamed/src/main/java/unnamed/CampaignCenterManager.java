package unnamed;

import android.content.Context;

/**
 * The cloud campaign (activity) center. No campaign is fetched on this build, so on logout there
 * is only its preferences file to empty.
 */
public final class CampaignCenterManager {
    private static final CampaignCenterManager INSTANCE = new CampaignCenterManager();

    private CampaignCenterManager() {
    }

    public static CampaignCenterManager getInstance() {
        return INSTANCE;
    }

    public void clear(Context context) {
        if (context != null) {
            PrefsUtil.clear(context, "campaign_center");
        }
    }
}
