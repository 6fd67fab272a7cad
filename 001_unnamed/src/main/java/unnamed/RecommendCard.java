/*
 * Mutable holder for one recommendation card: every field is public and most have plain getters
 * and setters, with no validation. The nested CardInfo is held by reference through setDetail and
 * getDetail.
 */
package unnamed;

public class RecommendCard {
    public String activityType;
    public String activityId;
    /**
     * selected and dismissable start false and the int fields start at 0 until set.
     */
    public boolean selected;
    public int priority;
    public String title;
    public String subtitle;

    public String description;
    public String extraText;
    public String imageUrl;
    public String label;
    public boolean dismissable;
    public String link;
    public int count;
    public int sortOrder;
    public CardInfo cardDetail;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * sortOrder has no setter, so it changes only through direct writes to the public field; a
     * fresh card reports 0.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    @Override

    public String toString() {
        // Prints only activityId, activityType and priority, leaving out title, link, imageUrl and
        // the rest; for example id "a1", type "t" and priority 2 give
        // RecommendCard{activityId='a1', activityType='t', priority=2}, and a null id prints as
        // 'null'.
        return "RecommendCard{"
                + "activityId='" + activityId + '\''
                + ", activityType='" + activityType + '\''
                + ", priority=" + priority + '}';
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }


    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * @return activity type
     */
    public String getActivityType() {
        return this.activityType;
    }

    /**
     * 活动id
     *
     * @return activity id
     */
    public String getActivityId() {
        return this.activityId;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores the given reference as is, so later changes to that CardInfo show through getDetail;
     * passing null clears it.
     */
    public void setDetail(CardInfo cardDetail) {
        this.cardDetail = cardDetail;
    }

    public CardInfo getDetail() {
        return this.cardDetail;
    }
}
