/*
 * A page of Change records with category and cursor strings, where set and clone cast the
 * GenericJson results back to ChangeList.
 */
package com.huawei.cloud.services.drive.model;

import java.util.List;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public final class ChangeList extends GenericJson {
    @Key
    private String category;

    @Key
    private List<Change> changes;

    @Key
    private String newStartCursor;

    @Key
    private String nextCursor;

    public String getCategory() {
        return this.category;
    }

    public ChangeList setCategory(String category) {
        this.category = category;
        return this;
    }

    public List<Change> getChanges() {
        return this.changes;
    }

    public ChangeList setChanges(List<Change> changes) {
        this.changes = changes;
        return this;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public ChangeList setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
        return this;
    }

    public String getNewStartCursor() {
        return this.newStartCursor;
    }

    public ChangeList setNewStartCursor(String newStartCursor) {
        this.newStartCursor = newStartCursor;
        return this;
    }

    public ChangeList set(String fieldName, Object value) {
        return(ChangeList) super.set(fieldName, value);
    }

    public ChangeList clone() {
        return(ChangeList) super.clone();
    }
}
