package unnamed;

import java.util.ArrayList;

/**
 * The entry of the cloud campaign center: its id and the banner pictures by size.
 */
public class CampaignInfo {
    private String campaignId;

    private ArrayList<BannerPicture> pictures;

    public String getCampaignId() {
        return campaignId;
    }

    public ArrayList<BannerPicture> getPictures() {
        return pictures;
    }
}
