/*
 * Stores bitmaps in a grouped linked map keyed by exact width, height and config, so get only
 * returns a bitmap that matches all three. Both put and get take a Key2 from KeyPool and set its
 * fields. Key2 equality and hashing use only those fields, so a freshly set key finds an entry
 * stored under another key instance. keyFor renders the same attributes as text for getKey and
 * toString. removeLast leaves the choice of which bitmap to remove to GroupedLinkedMap.
 */
package unnamed;

import android.graphics.Bitmap;

public class AttributeStrategy implements PoolStrategy {
  /**
   * Key2 instances are drawn from this pool with take() and can be handed back through
   * Key2.offer().
   */
  public final KeyPool keyPool = new KeyPool();
  public final GroupedLinkedMap<Key2, Bitmap> groupedMap = new GroupedLinkedMap<>();

  @Override
  public void put(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    Bitmap.Config config = bitmap.getConfig();

    // The key that is stored is one drawn from the pool and filled with this bitmap's own
    // dimensions and config.
    Key2 key = keyPool.get(width, height, config);
    groupedMap.put(key, bitmap);
  }

  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    // This lookup key equals any stored key with the same width, height and config, because
    // Key2.equals compares fields, not identity.
    Key2 key = keyPool.get(width, height, config);
    return groupedMap.get(key);
  }

  @Override
  public Bitmap removeLast() {
    return groupedMap.removeLast();
  }

  @Override
  public String getKey(int width, int height, Bitmap.Config config) {
    return keyFor(width, height, config);
  }

  @Override
  public String getKey(Bitmap bitmap) {
    return keyFor(bitmap);
  }

  @Override
  public int getSize(Bitmap bitmap) {
    return CollectionUtils.getBitmapSize(bitmap);
  }

  @Override
  public String toString() {
    return "AttributeStrategy:\n  " + groupedMap;
  }

  public static String keyFor(Bitmap bitmap) {
    return keyFor(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
  }

  public static String keyFor(int width, int height, Bitmap.Config config) {
    // Example: 100, 200, ARGB_8888 gives "[100x200], ARGB_8888".
    return "[" + width + "x" + height + "], " + config;
  }

  // 定义一个静态内部类 KeyPool，继承自 ObjectPool 类，用于存储 Key2 对象。
  public static class KeyPool extends ObjectPool<Key2> {
    public Key2 get(int width, int height, Bitmap.Config config) {
      // 从对象池中获取一个 Key2 对象，并设置其 width、height 和 config 属性，然后返回该对象。
      Key2 result = take();
      // All three fields are overwritten on every take, so a reused key never carries values from
      // its earlier use.
      result.set(width, height, config);
      return result;
    }

    @Override
    public Key2 create() {
      // 重写 ObjectPool 的 create() 方法，用于创建 Key2 对象。
      return new Key2(this);
    }
  }

  // 定义一个静态内部类 Key2，实现了 Poolable 接口，用于存储宽高和配置信息的键。
  public static class Key2 implements Poolable {
    /**
     * The pool that offer() returns this key to.
     */
    public final KeyPool pool;
    public int width;
    public int height;
    public Bitmap.Config config;

    public Key2(KeyPool pool) {
      this.pool = pool;
    }

    // 设置 Key2 对象的 width、height 和 config 属性。
    public void set(int width, int height, Bitmap.Config config) {
      this.width = width;
      this.height = height;
      this.config = config;
    }

    @Override
    public void offer() {
      // 重写 Poolable 接口的 offer() 方法，将 Key2 对象放回对象池中。
      pool.offer(this);
    }

    @Override
    public String toString() {
      return keyFor(width, height, config);
    }

    @Override
    @SuppressWarnings("CheckStyle")
    public boolean equals(Object o) {
      if (o instanceof Key2) {
        Key2 other = (Key2) o;
        // Config is compared by reference, which is value equality for enum constants; two null
        // configs also match.
        return width == other.width && height == other.height && config == other.config;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: width 100, height 200, null config gives 100*31+200 = 3300, then 3300*31+0 =
      // 102300.
      int result = width;
      result = 31 * result + height;
      result = 31 * result + (config != null ? config.hashCode() : 0);
      return result;
    }
  }
}
