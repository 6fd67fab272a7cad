package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.cloud.pay.model.PortraitAndGrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class NoticeUtil {


    public static List<String> getUserGroupExtIDs() {
        FilesLogger.i("NoticeActivityUtil", "getUserGroupExtIDs");
        List<PortraitAndGrade.UserTag> userTags = getUserTagsUseCache();
        List<String> userGroupExtIDs = userTags.stream().map(PortraitAndGrade.UserTag::getUserGroupExtID)
                .filter(s -> !TextUtils.isEmpty(s)).collect(Collectors.toList());
        return userGroupExtIDs;
    }

    /**
     * 获取用户标签使用缓存
     * @return 用户标签列表
     */
    public static List<PortraitAndGrade.UserTag> getUserTagsUseCache() {
        FilesLogger.i("NoticeActivityUtil", "getUserTagsUseCache");
        Gson gson = new Gson();
        long tagRequestTime = AccountManager2.getInstance().getUserTagsTime();
        long currentTime = System.currentTimeMillis();
        // 若配置内无用户身份信息以及时间超过1天，则重新获取
        if (tagRequestTime <= 0 || currentTime - tagRequestTime >= 24 * 60 * 60 * 1000) {
            RequestReport downloadRequest2 = new RequestReport();
            downloadRequest2.setBusinessCode("06008");
            downloadRequest2.setTraceId(EventCodes.buildTraceId("06008"));
            downloadRequest2.setChannel("com.huawei.hidisk\u0001_" + "cloudspace");
            downloadRequest2.setVersion("2.0");
            try {
                PortraitAndGrade portraitAndGrade = PortraitClient.getInstance().queryPortraitAndGrade(downloadRequest2);
                PortraitAndGrade.UserTagList userTagList = portraitAndGrade.getUserTagList();
                if (userTagList == null) {
                    return new ArrayList<>();
                }
                List<PortraitAndGrade.UserTag> userTags = userTagList.getUserTags();
                if (userTags == null) {
                    userTags = new ArrayList<>();
                }
                // 更新用户身份缓存，同时存入用户等级编码信息
                saveUserTags(portraitAndGrade);
                FilesLogger.i("NoticeActivityUtil", "getUserTagsFromServer userTags is: " + userTags.toString());
                return userTags;
            } catch (CloudException e) {
                FilesLogger.e("NoticeActivityUtil", "getUserTagsUseCache exception: "
                        + e.toString());
            }
        } else {
            String userTagsCache = AccountManager2.getInstance().getUserTagsCache();
            if (userTagsCache != null) {
                List<PortraitAndGrade.UserTag> temp = gson.fromJson(userTagsCache,
                        new TypeToken<List<PortraitAndGrade.UserTag>>() {
                        }.getType());
                List<PortraitAndGrade.UserTag> userTags = temp == null ? new ArrayList<>() : temp;
                FilesLogger.i("NoticeActivityUtil", "getUserTagsCache userTags is: " + userTagsCache);
                return userTags;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 保存用户标签
     * @param response 更新请求后的响应体
     */
    public static void saveUserTags(PortraitAndGrade response) {
        Gson gson = new Gson();
        PortraitAndGrade.UserTagList userTagList = response.getUserTagList();
        PortraitAndGrade.GradeRights gradeRights = response.getGradeRights();
        if (Objects.nonNull(userTagList) && Objects.nonNull(userTagList.getUserTags())) {
            AccountManager2.getInstance().setUserTagsCache(gson.toJson(userTagList.getUserTags()));
        }
        if (Objects.nonNull(gradeRights)) {
            String gradeCode = gradeRights.getGradeCode();
            if (!TextUtils.isEmpty(gradeCode)) {
                AccountManager2.getInstance().setGradeCode(gradeCode);
            }
        }
    }
}
