/*
 * Holds one page of a comment listing: the comments, a category string and a nextCursor string,
 * each marked @JsonField for BaseConfig. Every setter returns this so calls can be chained.
 */
package com.huawei.cloud.services.drive.model;

import java.util.List;

import unnamed.BaseConfig;
import unnamed.JsonField;

public final class CommentList extends BaseConfig {
    @JsonField
    private String category;

    @JsonField
    private List<Comment> comments;

    @JsonField
    private String nextCursor;

    public String getCategory() {
        return this.category;
    }

    public CommentList setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public CommentList setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
        return this;
    }

    public List<Comment> getComments() {
        return this.comments;
    }

    public CommentList setComments(List<Comment> comments) {
        this.comments = comments;
        return this;
    }

    /**
     * set and clone call BaseConfig and cast its result back to CommentList, so chained calls keep
     * the concrete type.
     */
    public CommentList set(String fieldName, Object value) {
        return(CommentList) super.set(fieldName, value);
    }

    public CommentList clone() {
        return(CommentList) super.clone();
    }
}
