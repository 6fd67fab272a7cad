/*
 * Plain data holder for one media entry's metadata, with public fields set and read directly and
 * no logic besides a text form for logging.
 */
package unnamed;

public class MediaItem2
{
  public String album;
  public int mediaType;
  public String artist;
  public int id;
  public String path;
  public long modifyTime;

  public byte operation;
  public int duration;
  public boolean isSelected;
  public long fileSize;
  public String title;
  public String mimeType;
  public int size;
  public int width;
  public int height;
  public String displayName;
  public boolean isHidden;
  public long dateTaken;
  public int sortOrder;
  public long dateAdded;
  public int cloudStatus;

  @Override
  public String toString()
  {
    // Only path, modifyTime, mediaType, dateTaken, operation and duration appear; names, sizes,
    // dimensions and selection state are left out.
    return " path:" + this.path + " modifyTime:" + this.modifyTime + " mediaType:" + this.mediaType + " datetaken:" + this.dateTaken + " operation:" + (int) this.operation + " duration:" + this.duration;
  }

}
