// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class ProblemInfo: the problem a follow-up feedback continues.
package com.huawei.phoneservice.feedback.entity;

public class ProblemInfo {
    private final String problemId;
    private final String problemCatalogCode;
    private String contact;

    public ProblemInfo(String problemId, String problemCatalogCode) {
        this.problemId = problemId;
        this.problemCatalogCode = problemCatalogCode;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
