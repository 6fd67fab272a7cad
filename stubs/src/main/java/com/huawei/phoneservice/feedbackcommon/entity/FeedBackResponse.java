// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedBackResponse: the feedback server's list of problems and answers in a thread.
package com.huawei.phoneservice.feedbackcommon.entity;

import java.util.List;

public class FeedBackResponse {
    private List<ProblemEnity> dataList;

    public List<ProblemEnity> getDataList() {
        return dataList;
    }

    public static class ProblemEnity {
        private String problemId;
        private String problemDesc;
        private String answer;
        private String createTime;
        private String problemCatalogCode;
        private String contact;
        private boolean isRead;

        public String getProblemId() {
            return problemId;
        }

        public String getProblemDesc() {
            return problemDesc;
        }

        public String getAnswer() {
            return answer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProblemCatalogCode() {
            return problemCatalogCode;
        }

        public String getContact() {
            return contact;
        }

        public boolean getIsRead() {
            return isRead;
        }
    }
}
