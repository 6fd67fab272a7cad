package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Resolves a model into the keys and fetcher that load its data, for a requested width and height.
 */
public interface ModelLoader<Model, Data> {

    class LoadData<Data> {
        public final ik sourceKey;
        public final List<ik> alternateKeys;
        public final tk<Data> fetcher;

        /**
         * Uses an empty, immutable alternate-key list.
         */
        public LoadData(ik sourceKey, tk<Data> fetcher) {
            this(sourceKey, Collections.emptyList(), fetcher);
        }

        public LoadData(ik sourceKey, List<ik> alternateKeys,
                        tk<Data> fetcher) {
            // All three arguments pass through ys.a before being stored.
            this.sourceKey = ys.a(sourceKey);
            this.alternateKeys = (List<ik>) ys.a((Object) alternateKeys);
            this.fetcher = ys.a(fetcher);
        }
    }

    LoadData<Data> buildLoadData(Model model,
                                 int width, int height,
                                 lk options);

    boolean handles(Model model);
}
