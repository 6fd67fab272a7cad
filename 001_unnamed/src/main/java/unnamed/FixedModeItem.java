/*
 * Abstract task base: reports type FIX, releases itself through the shared TaskScheduler3, and
 * always answers true to syncLock.
 */
package unnamed;

/*******************************
* 固定模式任务类
********************************/
public abstract class FixedModeItem extends TaskType {
    @Override
    public ItemType getEnum() {
        return ItemType.FIX;
    }

    @Override
    public void release() {
        TaskScheduler3.getInstance().releaseTask(this);
    }

    @Override
    public boolean syncLock() {
        return true;
    }
}
