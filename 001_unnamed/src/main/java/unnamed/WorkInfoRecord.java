/*
 * Holds one record of twenty values with a getter and a setter for each, all reading or writing
 * the field directly with no checks, and builds a one-line text form of the record.
 */
package unnamed;

public class WorkInfoRecord {
    /**
     * The fields are public as well, so the accessors are optional; strings start as null and
     * numbers as 0 until set.
     */
    public String alias;
    public int category;
    public String cq;
    public String cq2;
    public long createTime;
    public String createrId;
    public String createrType;
    public String encryptSalt1;
    public String encryptSalt2;
    public long id;
    public int originPos;
    public int qt;
    public int qtId;
    public int qtId2;
    public String salt;
    public String userId;
    public String workInfo1;
    public String workInfo2;
    public String workInfo3;
    public int workType;

    /**
     * Lists nineteen fields, all but category, in a fixed order under the label MyInfo with id
     * shown as _id; null strings appear as the text null.
     */
    @Override
    public String toString() {
        return "MyInfo [_id=" + this.id + ", workType=" + this.workType + ", workInfo1=" + this.workInfo1 + ", workInfo2=" + this.workInfo2 + ", workInfo3=" + this.workInfo3 + ", encryptSalt1=" + this.encryptSalt1 + ", encryptSalt2=" + this.encryptSalt2 + ", qtId=" + this.qtId + ", qtId2=" + this.qtId2 + ", salt=" + this.salt + ", createTime=" + this.createTime + ", createrType=" + this.createrType + ", createrId=" + this.createrId + ", originPos=" + this.originPos + ", alias=" + this.alias + ", userId=" + this.userId + ", cq=" + this.cq + ", cq2=" + this.cq2 + ", qt=" + this.qt + "]";
    }

    /**
     * Getters return the field as stored, with no defaults substituted.
     */
    public String getAlias() {
        return this.alias;
    }

    public int getCategory() {
        return this.category;
    }

    public String getCq() {
        return this.cq;
    }

    public String getCq2() {
        return this.cq2;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCreaterId() {
        return this.createrId;
    }

    public String getCreaterType() {
        return this.createrType;
    }

    public String getEncryptSalt1() {
        return this.encryptSalt1;
    }

    public String getEncryptSalt2() {
        return this.encryptSalt2;
    }

    public long getId() {
        return this.id;
    }

    public int getOriginPos() {
        return this.originPos;
    }

    public int getQt() {
        return this.qt;
    }

    public int getQtId() {
        return this.qtId;
    }

    public int getQtId2() {
        return this.qtId2;
    }

    public String getSalt() {
        return this.salt;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getWorkInfo1() {
        return this.workInfo1;
    }

    public String getWorkInfo2() {
        return this.workInfo2;
    }

    public String getWorkInfo3() {
        return this.workInfo3;
    }

    public int getWorkType() {
        return this.workType;
    }

    /**
     * Setters store the value as given; null strings and any number are accepted.
     */
    public void setAlias(String value) {
        this.alias = value;
    }

    public void setCategory(int value) {
        this.category = value;
    }

    public void setCq(String value) {
        this.cq = value;
    }

    public void setCq2(String value) {
        this.cq2 = value;
    }

    public void setCreateTime(long value) {
        this.createTime = value;
    }

    public void setCreaterId(String value) {
        this.createrId = value;
    }

    public void setCreaterType(String value) {
        this.createrType = value;
    }

    public void setEncryptSalt1(String value) {
        this.encryptSalt1 = value;
    }

    public void setEncryptSalt2(String value) {
        this.encryptSalt2 = value;
    }

    public void setId(long value) {
        this.id = value;
    }

    public void setOriginPos(int value) {
        this.originPos = value;
    }

    public void setQt(int value) {
        this.qt = value;
    }

    public void setQtId(int value) {
        this.qtId = value;
    }

    public void setQtId2(int value) {
        this.qtId2 = value;
    }

    public void setSalt(String value) {
        this.salt = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public void setWorkInfo1(String value) {
        this.workInfo1 = value;
    }

    public void setWorkInfo2(String value) {
        this.workInfo2 = value;
    }

    public void setWorkInfo3(String value) {
        this.workInfo3 = value;
    }

    public void setWorkType(int value) {
        this.workType = value;
    }
}
