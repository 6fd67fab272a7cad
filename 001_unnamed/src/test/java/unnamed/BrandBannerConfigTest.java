/*
 * Writes the files the brand banners are read from: a brand config with a live banner summer and
 * an expired banner spring, a position config in device-protected storage, and a language XML
 * parsed by FmBrandLanguageDownloader with command 5, plus a stored local path for every picture.
 * getAvailableBannerList must keep only summer, and getRecentBannerList must turn it into one card
 * whose title, remark, type, priority and fixed flag come from the language rows and the position
 * config. Deleting the brand config then gives a null list and no cards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The brand banners of the Recent tab come from the config the app downloaded and stored: a
 * banner in its display time lands at the slot its position config gives it, with its text from
 * the stored language rows; an expired banner and a missing config give none.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandBannerConfigTest {
    /**
     * Picture types as width*height; banner() adds one picture per size, and the test stores a
     * local path for each.
     */
    private static final String[] SIZES = {"2340*390", "1314*438", "3713*412", "2304*384"};

    /**
     * Banner JSON with an empty beginTime, the given endTime in ms, title_ and remark_ keys the
     * language rows resolve, and one picture url built from the id and each size.
     */
    private static String banner(String id, long endTime) {
        StringBuilder pictures = new StringBuilder();
        for (String size : SIZES) {
            pictures.append(pictures.length() == 0 ? "" : ",").append("{\"type\":\"").append(size)
                    .append("\",\"url\":\"https://pictures.invalid/").append(id).append(size).append(".png\"}");
        }
        return "{\"activityId\":\"" + id + "\",\"activityType\":\"brand\",\"title\":\"title_" + id
                + "\",\"remark\":\"remark_" + id + "\",\"beginTime\":\"\",\"endTime\":\"" + endTime
                + "\",\"goto\":{\"type\":\"web\",\"target\":\"https://pages.invalid/" + id + "\"},\"pictures\":["
                + pictures + "]}";
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent directories, such as the device-protected files folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aStoredBannerLandsAtItsPositionAndAnExpiredOrMissingOneGivesNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Summer ends 86400000 ms, one day, after now and spring one day before, so only summer is
        // in its display time.
        long now = System.currentTimeMillis();
        File config = new File(context.getFilesDir(), "HiCloudBrandFileMgrBanner.json");
        write(config, "{\"id\":\"brand\",\"version\":\"3\",\"brandMarkets\":{\"banners\":["
                + banner("summer", now + 86400000L) + "," + banner("spring", now - 86400000L) + "]}}");
        // Position config: summer has priority 2 and is fixed, spring has priority 1; the card
        // must carry summer's values.
        write(new File(context.createDeviceProtectedStorageContext().getFilesDir(), "HiCloudFMPositionMgr.json"),
                "{\"fmPositionMgr\":{\"bannerConfigs\":[{\"entryId\":\"fileMgr\",\"activities\":["
                + "{\"activityId\":\"summer\",\"activityType\":\"cloud_brand_markets\",\"priority\":2,\"fixedPriority\":true},"
                + "{\"activityId\":\"spring\",\"activityType\":\"cloud_brand_markets\",\"priority\":1}]}]}}");
        // The texts come from the stored language file of the config (command 5: parse it).
        write(new File(context.getFilesDir(), "fm_brand_market_banner_language.xml"),
                "<resource><" + LocaleUtil.getLanguage() + "><text name=\"title_summer\" value=\"Summer photos\"/>"
                + "<text name=\"remark_summer\" value=\"Back them up\"/></" + LocaleUtil.getLanguage() + "></resource>");
        // Version 3 matches the brand config's version and is what getLanguageVersion must report
        // afterwards.
        CommonLanguage language = new CommonLanguage();
        language.setVersion(3);
        // Parsing the stored language file must return 1.
        assertEquals(Integer.valueOf(1), new FmBrandLanguageDownloader(language, 5).call());
        for (String id : new String[] {"summer", "spring"}) {
            for (String size : SIZES) {
                // Stores a local file path for every picture url of both banners, the same urls
                // the banner JSON names.
                PrefsUtil.putString(context, "fm_brand_market_banner_pic_info",
                        "https://pictures.invalid/" + id + size + ".png", context.getFilesDir() + "/" + id + size);
            }
        }

        // A manager of this test's app (the shared one keeps the files folder it saw first).
        BrandBannerManager.InstanceHolder.instance = new BrandBannerManager();
        BrandBannerManager manager = BrandBannerManager.getInstance();
        // The manager must see the language version set above.
        assertEquals(3, manager.getLanguageVersion());
        List<BannerActivityInfo> available = manager.getAvailableBannerList();
        assertEquals(1, available.size());
        assertEquals("summer", available.get(0).getActivityId());

        ArrayList<BannerItem> cards = manager.getRecentBannerList(context, available);
        assertEquals(1, cards.size());
        BannerItem card = cards.get(0);
        assertEquals("summer", card.getActivityId());
        assertEquals("Summer photos", card.getTitle());
        assertEquals("Back them up", card.getRemark());
        assertEquals("cloud_brand_markets", card.getActivityType());
        assertEquals(2, card.getPriority());
        assertTrue(card.isFixedPriority());

        assertTrue(config.delete());
        // With the config file gone the available list is null, and a null list yields an empty
        // card list.
        assertNull(manager.getAvailableBannerList());
        assertTrue(manager.getRecentBannerList(context, null).isEmpty());
    }
}
