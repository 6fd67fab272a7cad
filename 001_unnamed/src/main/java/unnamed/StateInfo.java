/*
 * Holds a width and height that can be copied with clone(); if cloning fails, clone logs the error
 * and returns this same instance instead of a copy.
 */
package unnamed;

/**
 * 业务状态信息.
 */
public class StateInfo implements Cloneable
{

    /**
     * 宽度.
     */
    public int width = 0;

    /**
     * 高度.
     */
    public int height = 0;




    /**
     * 克隆一份.
     */
    @Override
    public StateInfo clone() {
        try {
            return (StateInfo)super.clone();
        }
        catch (CloneNotSupportedException e) {
            FilesLogger.e("BusinessStateInfo", "clone CloneNotSupportedException: " + e.toString());
        }
        return this;
    }

}
