// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedBackRequest: the feedback list query: whose problem, from where and how many.
package com.huawei.phoneservice.feedbackcommon.entity;

public class FeedBackRequest {
    private String accessToken;
    private String problemId;
    private String startWith;
    private int pageSize;
    private String problemSourceCode;
    private int orderType;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setStartWith(String startWith) {
        this.startWith = startWith;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProblemSourceCode(String problemSourceCode) {
        this.problemSourceCode = problemSourceCode;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
