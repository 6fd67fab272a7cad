/*
 * Contract for loaders that turn a model into LoadData for a requested size. LoadData holds a
 * source key, any alternate keys and the DataFetcher that will get the data. handles tells whether
 * the loader accepts a given model.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.Preconditions;

import java.util.Collections;
import java.util.List;

public interface ModelLoader<Model, Data> {

    class LoadData<Data> {
        public final Key sourceKey;
        public final List<Key> alternateKeys;
        public final DataFetcher<Data> fetcher;

        public LoadData(Key sourceKey, DataFetcher<Data> fetcher) {
            // With no alternate keys given, an empty immutable list is used, so alternateKeys is
            // never null.
            this(sourceKey, Collections.emptyList(), fetcher);
        }

        public LoadData(Key sourceKey, List<Key> alternateKeys,
                        DataFetcher<Data> fetcher) {
            // All three arguments pass through Preconditions.checkNotNull before being stored.
            this.sourceKey = Preconditions.checkNotNull(sourceKey);
            this.alternateKeys = (List<Key>) Preconditions.checkNotNull((Object) alternateKeys);
            this.fetcher = Preconditions.checkNotNull(fetcher);
        }
    }

    LoadData<Data> buildLoadData(Model model,
                                 int width, int height,
                                 Options options);

    boolean handles(Model model);
}
