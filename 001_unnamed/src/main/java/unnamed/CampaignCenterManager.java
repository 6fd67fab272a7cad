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

    /** The campaign entry of the given type; none, as no campaign is fetched. */
    public CampaignInfo getCampaignInfo(int type, Context context) {
        return null;
    }

    public String getCampaignTitle() {
        return null;
    }

    public String getActivityIdByType(int type) {
        return null;
    }

    /** Where a campaign picture of this url is kept. */
    public String getFilePath(String url) {
        Context context = AppContext2.getContext();
        String name = url == null ? "" : String.valueOf(url.hashCode());
        return (context == null ? "" : context.getFilesDir().getPath()) + "/campaign_center/" + name;
    }

    /** Asks the cloud for the campaign entry; -1, as there is no campaign service on this build. */
    public int requestCampaignEntry(Context context) {
        return -1;
    }
}
