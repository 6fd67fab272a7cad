package unnamed;

public class BusinessStateInfo implements Cloneable {
    /**
     * 业务状态码
     */
    public int stateCode = 0;

    /**
     * 子状态码
     */
    public int subState = 0;

    /**
     * The safe's running task, 0 when idle.
     */
    public int state = 0;

    /**
     * The task that ran before the safe went idle, kept while state is 0.
     */
    public int step = 0;

    @Override
    public BusinessStateInfo clone() {
        try {
            return (BusinessStateInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            FilesLogger.e("BusinessStateInfo", "clone CloneNotSupportedException: " + e.toString());
            return this;
        }
    }
}
