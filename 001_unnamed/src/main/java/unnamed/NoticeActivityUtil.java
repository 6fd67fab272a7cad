package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.cloud.pay.model.PortraitAndGrade;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NoticeActivityUtil {
    public static List<String> getUserGroupExtIDs() {
        FilesLogger.i("NoticeActivityUtil", "getUserGroupExtIDs");
        List<String> userGroups = getUserTagsUseCache().stream()
            .map(PortraitAndGrade.UserTag::getUserGroupExtID)
            .filter(id -> isValidGroupId(id))
            .collect(Collectors.toList());

        return userGroups;
    }

    public static List<PortraitAndGrade.UserTag> getUserTagsUseCache() {
        FilesLogger.i("NoticeActivityUtil", "getUserTagsUseCache");
        Gson gson = new Gson();
        List<PortraitAndGrade.UserTag> userTags;
        long oldUpdateTimestamp = AccountManager3.getInstance().getUserTagsUpdateTime();
        long curTime = System.currentTimeMillis();
        if (oldUpdateTimestamp > 0 && ((curTime - oldUpdateTimestamp) < (24 * 60 * 60 * 1000))) {
            String tags = AccountManager3.getInstance().getUserTags();
            if (tags == null) {
                return new ArrayList<>();
            }
            userTags = gson.fromJson(tags, new TypeToken<List<PortraitAndGrade.UserTag>>() {}.getType());
            if (userTags == null) {
                userTags = new ArrayList<>();
            }

            FilesLogger.i("NoticeActivityUtil", "getUserTagsCache userTags is: " + tags);
        } else {
            StatsEvent statsEvent =  new StatsEvent();
            statsEvent.setInterfaceCode("06008");
            statsEvent.setTraceId(EventCodeMapper.createTraceId("06008"));
            statsEvent.setAppId("com.huawei.hidisk" + '\u0001' + "_cloudspace");
            statsEvent.setVersion("2.0");
            try {
                PortraitAndGrade respBody = ServiceClient.getInstance().queryPortraitAndGrade(statsEvent);
                PortraitAndGrade.UserTagList userTagList = respBody.getUserTagList();
                if (userTagList == null) {
                    return new ArrayList<>();
                }
                userTags = userTagList.getUserTags();
                if (userTags == null) {
                    userTags = new ArrayList<>();
                }

                saveUserTagsAndGrade(respBody);
                FilesLogger.i("NoticeActivityUtil", "getUserTagsFromServer userTags is: " + userTags.toString());
            } catch (CloudException e) {
                FilesLogger.e("NoticeActivityUtil", "getUserTagsUseCache exception: " + e.toString());
                return new ArrayList<>();
            }
        }

        return userTags;
    }

    public static void saveUserTagsAndGrade(PortraitAndGrade queryServiceAndGradeBean) {
        Gson gson = new Gson();
        PortraitAndGrade.UserTagList userTagList = queryServiceAndGradeBean.getUserTagList();
        PortraitAndGrade.GradeRights gradeRights = queryServiceAndGradeBean.getGradeRights();
        if (userTagList != null) {
            List<PortraitAndGrade.UserTag> userTags = userTagList.getUserTags();
            if (userTags != null) {
                AccountManager3.getInstance().saveUserTagListStr(gson.toJson(userTags));
            }
        }

        if (gradeRights != null) {
            String gradeCode = gradeRights.getGradeCode();
            if (!TextUtils.isEmpty(gradeCode)) {
                AccountManager3.getInstance().setGradeCode(gradeCode);
            }
        }
    }

    public static boolean isValidGroupId(String id) {
        if (!TextUtils.isEmpty(id)) {
            return true;
        }

        return false;
    }
}
