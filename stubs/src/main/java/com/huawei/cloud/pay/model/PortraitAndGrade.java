// Stand-in for the cloud pay SDK's PortraitAndGrade reply (the maker's SDK is not served):
// the user's tags and grade rights, with the members the app reads.
package com.huawei.cloud.pay.model;

import java.util.List;

public class PortraitAndGrade {
    private UserTagList userTagList;

    private GradeRights gradeRights;

    public UserTagList getUserTagList() {
        return userTagList;
    }

    public GradeRights getGradeRights() {
        return gradeRights;
    }

    public static class UserTagList {
        private List<UserTag> userTags;

        public List<UserTag> getUserTags() {
            return userTags;
        }
    }

    public static class UserTag {
        private String userGroupExtID;

        public String getUserGroupExtID() {
            return userGroupExtID;
        }

        @Override
        public String toString() {
            return "UserTag{userGroupExtID=" + userGroupExtID + "}";
        }
    }

    public static class GradeRights {
        private String gradeCode;

        public String getGradeCode() {
            return gradeCode;
        }
    }
}
