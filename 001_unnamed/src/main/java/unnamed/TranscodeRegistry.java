/*
 * Caches transcode chains keyed by their data, resource and transcode classes, and guards the map
 * with a lock on the map itself. put stores a chain under a fresh key, with the shared
 * EMPTY_TRANSCODER in place of null, so isEmpty can tell a stored "no chain" from a lookup miss.
 * get borrows a reusable key from a one-slot pool, looks up the chain, and then puts the key back
 * in the pool.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 转译器存储池
 */
public class TranscodeRegistry {
  public static final TranscodeChain<?, ?, ?> EMPTY_TRANSCODER;

  static {
    // An Object-to-Object chain with a single DefaultTranscoder step; put stores it whenever it is
    // given a null chain.
    EMPTY_TRANSCODER =
        new TranscodeChain<>(Object.class, Object.class, Object.class,
            Collections.<DecodeStep<Object, Object, Object>>singletonList(
                new DecodeStep<>(
                    Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    new DefaultTranscoder<>(),
                    null)),
            null);
  }

  public final AbstractCacheMap<TripleClassKey, TranscodeChain<?, ?, ?>> cache = new AbstractCacheMap<>();
  /**
   * Holds at most one spare lookup key, so repeated gets can reuse one key without allocating a
   * new one.
   */
  public final AtomicReference<TripleClassKey> keyPool = new AtomicReference<>();

  public boolean isEmpty(TranscodeChain<?, ?, ?> transcoder) {
    return EMPTY_TRANSCODER.equals(transcoder);
  }

  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> TranscodeChain<Data, TResource, Transcode> get(
      Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    TranscodeChain<Data, TResource, Transcode> result;
    //从key缓存池中取出key
    TripleClassKey transcoderKey = getKey(dataClass, resourceClass, transcodeClass);
    //获取并返回对应的转译器
    synchronized (cache) {
      // Null when nothing was put for this triple; EMPTY_TRANSCODER when null was put.
      result = (TranscodeChain<Data, TResource, Transcode>) cache.get(transcoderKey);
    }
    //将key重新放回key缓存池中
    keyPool.set(transcoderKey);
    return result;
  }

  public void put(
      Class<?> dataClass, Class<?> resourceClass,
      Class<?> transcodeClass,
      TranscodeChain<?, ?, ?> transcoder) {
    synchronized (cache) {
      // A new key is needed here because pooled keys are mutated and reused.
      cache.put(new TripleClassKey(dataClass, resourceClass, transcodeClass),
          transcoder == null ? EMPTY_TRANSCODER : transcoder);
    }
  }

  /**
   * 从key的缓存池中取一个key将其赋值为一个待匹配的参数，该参数是用于区分该转译链的唯一参数
   * @param dataClass 解码成资源的类型
   * @param resourceClass 待转换的类型
   * @param transcodeClass 最终转换的类型
   * @return 已赋值的key
   */
  public final TripleClassKey getKey(
      Class<?> dataClass, Class<?> resourceClass,
      Class<?> transcodeClass) {
    // getAndSet(null) lets only one caller take the pooled key; any other concurrent caller finds
    // the slot empty and builds its own key.
    TripleClassKey key = keyPool.getAndSet(null);
    if (key == null) {
      key = new TripleClassKey();
    }
    key.setClasses(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
