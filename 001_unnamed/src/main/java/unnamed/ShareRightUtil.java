/*
 * Decides whether link sharing is allowed for the current user by matching the user's group tags
 * against the configured group ids. getUserTagList serves tags from a stored JSON cache that is
 * under 24 hours old; otherwise it asks the server and stores the reply through cacheUserTags.
 * checkLinkShareEnabled runs that decision, saves the result in preferences and then notifies a
 * callback. generateShareCode builds the trace id sent with the server query.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.cloud.pay.model.PortraitAndGrade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ShareRightUtil {
    private static final String TAG = "ShareRightUtil";

    private static final String OPERATION_TYPE = "01";

    private static final String SERVICE_TYPE = "06008";

    /**
     * Builds "<id>_01_<epoch seconds>_<8 random digits>"; for example, id "06008" gives
     * "06008_01_" followed by the seconds, "_" and digits such as "04719263". A null or empty id
     * becomes "00000". The digits may start with zero.
     */
    public static String generateShareCode(String autoCreatesId) {
        if (autoCreatesId == null || autoCreatesId.length() == 0) {
            autoCreatesId = "00000";
        }

        StringBuilder tmpStr = new StringBuilder();
        StringBuilder currentTime = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            currentTime.append(random.nextInt(10));
        }
        tmpStr.append(autoCreatesId).append("_").append(OPERATION_TYPE).append("_").
            append(System.currentTimeMillis() / 1000).append("_").append(currentTime);

        return tmpStr.toString();
    }

    /**
     * Share link is enabled
     *
     * @return boolean
     */
    public static boolean isLinkShareAllowed() {
        // A null id list denies sharing, while an empty list allows it for every user without
        // loading any tags.
        String[] groupTagList = FileDeleter.getLinkShareUserGroupIds();
        if (groupTagList == null) {
            FilesLogger.w(TAG, "share link userGroupExtIDs is null");
            return false;
        } else if (groupTagList.length == 0) {
            FilesLogger.w(TAG, "share link userGroupExtIDs is empty");
            return true;
        } else {
            List<String> tagList = new ArrayList<>(Arrays.asList(groupTagList));

            // Tags are only loaded, and the server may only be queried, when the id list is
            // non-empty.
            if (hasMatchingTag(new ArrayList<>(tagList), getUserTagList())) {
                FilesLogger.i(TAG, "share link user tag in range");
                return true;
            } else {
                return false;
            }
        }
    }

    public static List<PortraitAndGrade.UserTag> getUserTagList() {
        Gson gson = new Gson();
        long userTagCacheTime = AccountManager3.getInstance().getUserTagCacheTime();
        long currTime = System.currentTimeMillis();
        List<PortraitAndGrade.UserTag> userTagList;
        // The cache counts as fresh when its time is set and less than 86,400,000 ms (24 hours)
        // old; for example, tags cached 23 hours ago are reused, while tags cached 25 hours ago
        // trigger a server query.
        if (userTagCacheTime > 0 && currTime - userTagCacheTime < 24 * 60 * 60 * 1000) {
            String userTagListStr = AccountManager3.getInstance().getUserTagListStr();
            // A stored null string still counts as a cache hit and gives an empty list with no
            // server call.
            if (userTagListStr == null) {
                userTagList = new ArrayList<>();

                FilesLogger.i(TAG, "share link userTagListStr is null");
                return userTagList;
            } else {
                userTagList = gson.fromJson(userTagListStr,
                        new TypeToken<List<PortraitAndGrade.UserTag>>(){}.getType());

                // Gson returns null for empty JSON text, so the result is replaced with an empty
                // list.
                if (userTagList == null) {
                    FilesLogger.i(TAG, "share link userTagListStr is null");
                    userTagList = new ArrayList<>();
                }
                FilesLogger.i(TAG, "share link getUserTagUseCache, userTagList is " + userTagList.toString());
                return userTagList;
            }
        }

        StatsEvent statsEvent = new StatsEvent();
        statsEvent.setServiceType(SERVICE_TYPE);
        statsEvent.setTraceId(generateShareCode(SERVICE_TYPE));
        statsEvent.setExtraInfo("");
        statsEvent.setVersion("2.0");
        try {
            PortraitAndGrade portraitAndGrade = ServiceClient.getInstance().queryPortraitAndGrade(statsEvent);
            PortraitAndGrade.UserTagList userTagListEntity = portraitAndGrade.getUserTagList();
            // A reply without a tag list returns empty without caching anything, so the next call
            // queries the server again.
            if (userTagListEntity == null) {
                FilesLogger.i(TAG, "share link getUserTagsFromServer userTagList is null");
                return new ArrayList<>();
            }

            List<PortraitAndGrade.UserTag> userTags = userTagListEntity.getUserTags();
            if (userTags == null) {
                userTags = new ArrayList<>();
            }

            // Caching happens only after a successful reply; on CloudException an empty list is
            // returned and the stored values stay as they were.
            cacheUserTags(portraitAndGrade);
            FilesLogger.i(TAG, "share link getUserTagsFromServer userTags is: "
                + userTags.toString());
            return userTags;
        } catch (CloudException e) {
            FilesLogger.e(TAG, "share link getUserTagsUseCache exception: " + e.toString());
            return new ArrayList<>();
        }
    }

    /**
     * Each part is stored only when present: tags when the list is non-null, and the grade code
     * when it is non-empty. Otherwise the earlier stored value is kept.
     */
    public static void cacheUserTags(PortraitAndGrade portraitAndGrade) {
        Gson gson = new Gson();
        PortraitAndGrade.UserTagList userTagListEntity = portraitAndGrade.getUserTagList();
        PortraitAndGrade.GradeRights gradeRights = portraitAndGrade.getGradeRights();
        if (userTagListEntity != null) {
            List<PortraitAndGrade.UserTag> userTags = userTagListEntity.getUserTags();

            if (userTags != null) {
                AccountManager3.getInstance().saveUserTagListStr(gson.toJson(userTags));
            }
        }

        if (gradeRights != null) {
            String major = gradeRights.getGradeCode();
            if (!TextUtils.isEmpty(major)) {
                AccountManager3.getInstance().saveGradeCode(major);
            }
        }
    }

    /**
     * The result is written to the "init_client" preferences under "link_share_user_portrait"
     * before the callback runs, so the callback can read the new value. The callback runs whether
     * the result is true or false.
     */
    public static boolean checkLinkShareEnabled(Callback callback) {
        boolean enableLinkShare = ShareRightUtil.isLinkShareAllowed();
        PrefsUtil.putBoolean(AppContext2.getContext(), "init_client",
                "link_share_user_portrait", enableLinkShare);
        FilesLogger.i(TAG, "share link enableLinkShare: " + enableLinkShare);
        if (callback != null) {
            callback.onEvent();
        }
        return enableLinkShare;
    }

    /**
     * Checks whether any user tag matches one of the configured group ids.
     */
    public static boolean hasMatchingTag(ArrayList<String> tagList,
                                          List<PortraitAndGrade.UserTag> userTagList) {
        // Null tags, empty tag ids and empty configured ids are logged and skipped. The first
        // equal pair returns true, and an empty user tag list gives false.
        for (PortraitAndGrade.UserTag userTag : userTagList) {
            if (userTag == null) {
                FilesLogger.e(TAG, "share link userTag is null");
                continue;
            }
            String omTag = userTag.getUserGroupExtID();
            if (TextUtils.isEmpty(omTag)) {
                FilesLogger.e(TAG, "share link tag is empty");
                continue;
            }

            for (String omTagId : tagList) {
                if (TextUtils.isEmpty(omTagId)) {
                    FilesLogger.e(TAG, "share link omTag is empty");
                    continue;
                }
                if (omTagId.equals(omTag)) {
                    FilesLogger.i(TAG, "share link match tag: " + omTagId);
                    return true;
                }
            }
        }
        return false;
    }
}
