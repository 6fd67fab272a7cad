/*
 * A plain record of fourteen profile fields, filled through its final setters or through the
 * nested Builder. The Builder creates one ProfileInfo up front. Each of its with- calls goes
 * through a static apply- helper, which calls the matching setter and returns the Builder for
 * chaining. build hands back that same instance. The region, author and note fields have getters
 * but no setter or builder method, so they stay null unless the public field is assigned directly.
 */
package unnamed;

public class ProfileInfo {
    public String owner;
    public String tag;
    public String key;
    public String detail;
    public String region;
    public String title;
    public String summary;
    public String source;
    public String author;
    public String target;
    /**
     * Defaults to false when never set.
     */
    public boolean enabled;
    public String note;
    /**
     * Boxed, so it is null until set; unboxing getPriority() straight into an int before then
     * throws NullPointerException.
     */
    public Integer priority;
    public String label;

    public String getOwner() {
        return this.owner;
    }

    /**
     * The setters are final, so a subclass cannot change what the Builder and apply- helpers
     * write.
     */
    public final void setOwner(String owner2) {
        this.owner = owner2;
    }

    public String getTag() {
        return this.tag;
    }

    public final void setTag(String tag2) {
        this.tag = tag2;
    }

    public String getRegion() {
        return this.region;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getKey() {
        return this.key;
    }

    public final void setKey(String key2) {
        this.key = key2;
    }

    public String getNote() {
        return this.note;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public final void setPriority(Integer priority2) {
        this.priority = priority2;
    }

    public String getDetail() {
        return this.detail;
    }

    public final void setDetail(String detail2) {
        this.detail = detail2;
    }

    public String getTitle() {
        return this.title;
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary2) {
        this.summary = summary2;
    }

    public String getSource() {
        return this.source;
    }

    public final void setSource(String source2) {
        this.source = source2;
    }

    public String getTarget() {
        return this.target;
    }

    public final void setTarget(String target2) {
        this.target = target2;
    }

    public String getLabel() {
        return this.label;
    }

    public final void setLabel(String label2) {
        this.label = label2;
    }

    /**
     * Example: new Builder().withTitle("a").withEnabled(true).build() gives title "a", enabled
     * true, and every other field null.
     */
    public static class Builder {
        /**
         * The only instance this Builder ever touches. Calling build twice returns the same
         * object. A with- call made after build changes an object that has already been handed
         * out.
         */
        public ProfileInfo product = new ProfileInfo();

        public Builder withLabel(String label) {
            ProfileInfo.applyLabel(this.product, label);
            return this;
        }

        public Builder withKey(String key) {
            ProfileInfo.applyKey(this.product, key);
            return this;
        }

        public Builder withPriority(Integer priority) {
            ProfileInfo.applyPriority(this.product, priority);
            return this;
        }

        public Builder withTitle(String title) {
            ProfileInfo.applyTitle(this.product, title);
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            ProfileInfo.applyEnabled(this.product, enabled);
            return this;
        }

        public Builder withDetail(String detail) {
            ProfileInfo.applyDetail(this.product, detail);
            return this;
        }

        public Builder withSummary(String summary) {
            ProfileInfo.applySummary(this.product, summary);
            return this;
        }

        public Builder withSource(String source) {
            ProfileInfo.applySource(this.product, source);
            return this;
        }

        public Builder withTarget(String target) {
            ProfileInfo.applyTarget(this.product, target);
            return this;
        }

        public Builder withOwner(String owner) {
            ProfileInfo.applyOwner(this.product, owner);
            return this;
        }

        public Builder withTag(String tag) {
            ProfileInfo.applyTag(this.product, tag);
            return this;
        }

        /**
         * Returns the shared instance without copying or checking that any field was set.
         */
        public ProfileInfo build() {
            return this.product;
        }
    }

    /**
     * The apply- helpers are public and static, so they work on any existing ProfileInfo, not only
     * on one inside a Builder. Each forwards to the final setter, and a null product throws
     * NullPointerException.
     */
    public static void applyLabel(ProfileInfo product, String label) {
        product.setLabel(label);
    }

    public static void applyKey(ProfileInfo product, String key) {
        product.setKey(key);
    }

    /**
     * Passing null clears a priority set earlier.
     */
    public static void applyPriority(ProfileInfo product, Integer priority) {
        product.setPriority(priority);
    }

    public static void applyTitle(ProfileInfo product, String title) {
        product.setTitle(title);
    }

    public static void applyEnabled(ProfileInfo product, boolean enabled) {
        product.setEnabled(enabled);
    }

    public static void applyDetail(ProfileInfo product, String detail) {
        product.setDetail(detail);
    }

    public static void applySummary(ProfileInfo product, String summary) {
        product.setSummary(summary);
    }

    public static void applySource(ProfileInfo product, String source) {
        product.setSource(source);
    }

    public static void applyTarget(ProfileInfo product, String target) {
        product.setTarget(target);
    }

    public static void applyOwner(ProfileInfo product, String owner) {
        product.setOwner(owner);
    }

    public static void applyTag(ProfileInfo product, String tag) {
        product.setTag(tag);
    }
}
