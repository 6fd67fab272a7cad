// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedBackRateRequest: a rating of one answered problem (score "1" useful, "0" useless).
package com.huawei.phoneservice.feedbackcommon.entity;

public class FeedBackRateRequest {
    private String accessToken;
    private String problemId;
    private String score;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
