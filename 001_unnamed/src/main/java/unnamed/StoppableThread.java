/*
 * Thread with a volatile stop flag, which another thread can set and this thread read without
 * locking.
 */
package unnamed;

public class StoppableThread extends Thread
{

    public volatile boolean stopped;

    public StoppableThread()
    {
    }

    public void setStopped(boolean flag)
    {
        stopped = flag;
    }
}
