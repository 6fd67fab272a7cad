/*
 * Holds one stored file's metadata as mutable fields with accessors, identified by its numeric id.
 * Equality and hashing use only the id, so two instances with different paths or sizes but the
 * same id are equal. Ordering is separate: compareTo reads a global sort type on each call and
 * compares by path, original size or original modification time, breaking ties by path.
 */
package unnamed;

import android.icu.text.Collator;

import java.util.Locale;

public class BoxFileInfo
  implements Comparable<BoxFileInfo>
{
  /**
   * Sole key for equals and hashCode.
   */
  public long id;
  public int encryptType;
  public long origSize;
  public long curSize;
  public long origLastModified;
  public String origPath;
  public String curPath;
  public String thumbnailPath;
  public String userId;
  public String originCardDes;
  public int sortMode;
  public String remark;
  public String originCardPath;
  public String cardNote;
  
  public void setEncryptType(int encryptType)
  {
    this.encryptType = encryptType;
  }
  
  public long getCurSize()
  {
    return curSize;
  }
  
  public void setOriginCardDes(String originCardDes)
  {
    this.originCardDes = originCardDes;
  }
  
  public int getEncryptType()
  {
    return encryptType;
  }
  
  public void setCardNote(String cardNote)
  {
    this.cardNote = cardNote;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    // Requires an exact class match, so a subclass instance never equals a BoxFileInfo, even with
    // the same id.
    if (BoxFileInfo.class != object.getClass()) {
      return false;
    }
    BoxFileInfo other = (BoxFileInfo) object;
    return id == other.id;
  }
  
  public long getOrigLastModified()
  {
    return origLastModified;
  }
  
  public void setThumbnailPath(String thumbnailPath)
  {
    this.thumbnailPath = thumbnailPath;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public void onReset(String value) {}
  
  @Override
  public int hashCode()
  {
    // Folds the 64-bit id into an int by XOR of its high and low halves, then adds 31. For
    // example, id 5 gives 5 ^ 0 = 5 and a hash of 36. This matches equals, which also uses only
    // the id.
    long value = getId();
    return 31 + (int)(value ^ value >>> 32);
  }
  
  public int getSortMode()
  {
    return sortMode;
  }
  
  public String getCardNote()
  {
    return cardNote;
  }
  
  public String getThumbnailPath()
  {
    return thumbnailPath;
  }
  
  public String getRemark()
  {
    return remark;
  }
  
  @Override
  public String toString()
  {
    return "BoxFileInfo [id=" + id + ", encryptType=" + encryptType + ", orignSize=" + origSize + ", curSize=" + curSize + ", orignLastModified=" + origLastModified + ", orignPath=" + origPath + ", originCardDes=" + originCardDes + ", curPath=" + curPath + ", thumbnailPath=" + thumbnailPath + ", userId=" + userId + "]";
  }
  
  public void setCurSize(long curSize)
  {
    this.curSize = curSize;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setOrigLastModified(long origLastModified)
  {
    this.origLastModified = origLastModified;
  }
  
  public void setOrigSize(long origSize)
  {
    this.origSize = origSize;
  }
  
  public long getId()
  {
    return id;
  }
  
  public String getOrigPath()
  {
    return origPath;
  }
  
  public long getOrigSize()
  {
    return origSize;
  }
  
  public void setRemark(String remark)
  {
    this.remark = remark;
  }
  
  public String getCurPath()
  {
    return curPath;
  }
  
  public void setSortMode(int sortMode)
  {
    this.sortMode = sortMode;
  }
  
  public String getOriginCardPath()
  {
    return originCardPath;
  }
  
  public void setOrigPath(String origPath)
  {
    this.origPath = origPath;
  }
  
  public void setCurPath(String curPath)
  {
    this.curPath = curPath;
  }
  
  public void setOriginCardPath(String originCardPath)
  {
    this.originCardPath = originCardPath;
  }
  
  @Override
  public int compareTo(BoxFileInfo other)
  {
    // The mode is the app's sort type, read on every comparison; this object's sortMode field is
    // not consulted.
    int mode = HiDiskCommonUtil.getSortType();
    int result;
    if (mode == 0)
    {
      // Locale-aware comparison of original paths. A collator for the default locale is fetched on
      // every comparison, so a locale change takes effect on the next sort.
      result = Collator.getInstance(Locale.getDefault()).compare(getOrigPath(), other.getOrigPath());
    }
    else if (mode == 1)
    {
      result = Collator.getInstance(Locale.getDefault()).compare(getOrigPath(), other.getOrigPath());
    }
    else if (mode == 2)
    {
      // Sorts ascending by original size: 100 against 200 yields -1, and equal sizes fall through
      // to the path tie-break.
      long size = getOrigSize();
      long otherSize = other.getOrigSize();
      if (size != otherSize) {
        // Explicit comparison is used instead of subtracting the longs and casting, since that
        // difference could overflow an int.
        result = size > otherSize ? 1 : -1;
      } else {
        result = 0;
      }
    }
    else
    {
      // Any mode other than 0, 1 or 2 sorts ascending by original modification time.
      long lastModified = getOrigLastModified();
      long otherLastModified = other.getOrigLastModified();
      if (lastModified != otherLastModified) {
        result = lastModified > otherLastModified ? 1 : -1;
      } else {
        result = 0;
      }
    }
    // equal entries fall back to ordering by original path
    return result == 0 ? Collator.getInstance(Locale.getDefault()).compare(getOrigPath(), other.getOrigPath()) : result;
  }
}
