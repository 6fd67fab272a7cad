/*
 * Mutable holder for one scan's counters, finished flag, index and item store. It has plain
 * getters and setters with no validation or synchronization.
 */
package unnamed;

public class ScanProgress {
    public int totalCount;
    public int scannedCount;

    /**
     * Nothing ties this value to scannedCount or totalCount; each setter stores its value exactly
     * as given.
     */
    public int loadedCount;

    public boolean finished;

    public int index;

    /**
     * Created with the holder and has no setter, so the same ItemStore lasts for the holder's
     * whole life.
     */
    public ItemStore items = new ItemStore();

    public int getScannedCount(){return scannedCount;}

    public int getTotalCount(){return totalCount;}

    public int getLoadedCount(){return loadedCount;}

    public int getIndex(){return index;}

    public ItemStore getItems(){return items;}

    public boolean isFinished(){return finished;}

    public void setScannedCount(int count){this.scannedCount = count;}

    public void setTotalCount(int count){this.totalCount = count;}

    public void setLoadedCount(int count){this.loadedCount = count;}

    public void setFinished(boolean b){this.finished = b;}

    public void setIndex(int i){this.index = i;}

}
