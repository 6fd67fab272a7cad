/*
 * Holds one page of a change listing: the ChangeExpand entries, their category and two cursor
 * strings. The cursors are stored as opaque text; this class never reads, compares or builds them.
 * Setters return this for chaining, and set and clone cast the GenericJson result back to
 * ChangeListExpand.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

import java.util.List;

public class ChangeListExpand extends GenericJson {
    @Key
    public String category;
    /**
     * Null until set or parsed. getChanges hands back the stored list itself, so edits made
     * through it change this object.
     */
    @Key
    public List<ChangeExpand> changes;
    /**
     * Kept apart from nextCursor. Either one may be null, and the class does not check which one
     * is present.
     */
    @Key
    public String newStartCursor;
    @Key
    public String nextCursor;

    public String getCategory() {
        return this.category;
    }

    public List<ChangeExpand> getChanges() {
        return this.changes;
    }

    public String getNewStartCursor() {
        return this.newStartCursor;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public ChangeListExpand setCategory(String category) {
        this.category = category;
        return this;
    }

    public ChangeListExpand setChanges(List<ChangeExpand> changes) {
        this.changes = changes;
        return this;
    }

    public ChangeListExpand setNewStartCursor(String newStartCursor) {
        this.newStartCursor = newStartCursor;
        return this;
    }

    public ChangeListExpand setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
        return this;
    }

    @Override
    public ChangeListExpand set(String fieldName, Object value) {
        return (ChangeListExpand) super.set(fieldName, value);
    }

    @Override
    public ChangeListExpand clone() {
        return (ChangeListExpand) super.clone();
    }
}
