/*
 * Extends a media album with tree data: a depth, an owner, a mutable child list and an identifier
 * fixed at construction. fromOther copies the album's id, name, type, path and description into a
 * new node under the given owner. Its children start empty and its depth starts at zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContentNode
  extends MediaAlbum
{
  private static final long serialVersionUID = -8594931227753948082L;
  public int depth;
  public NodeOwner owner = new NodeOwner();
  public final List<MediaItem> children = new ArrayList<>();
  /**
   * Computed once per instance as the current time in seconds plus a random int, which may be
   * negative.
   */
  public final long unique_id = System.currentTimeMillis() / 1000L + new Random().nextInt();
  
  public static ContentNode fromOther(NodeOwner owner, MediaAlbum album)
  {
    ContentNode node = new ContentNode();
    node.owner = owner;
    node.setId(album.getId());
    node.setName(album.getName());
    node.setType(album.getType());
    node.setPath(album.getPath());
    node.setDescription(album.getDescription());
    return node;
  }
  
  public static ContentNode create()
  {
    return new ContentNode();
  }
  
  public void setDepth(int depth)
  {
    this.depth = depth;
  }
  
  public int getDepth()
  {
    return this.depth;
  }
  
  public List<MediaItem> getChildren()
  {
    return this.children;
  }
  
  public NodeOwner getOwner()
  {
    return this.owner;
  }
  
  public long getUniqueId()
  {
    return this.unique_id;
  }
}
