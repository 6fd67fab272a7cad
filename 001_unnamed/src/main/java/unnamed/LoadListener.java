/*
 * Callbacks for a Glide image load that either fails or delivers a resource of type R, each
 * returning a boolean.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public interface LoadListener<R> {
    boolean onLoadFailed(LoadException loadException, Object model, Target<R> lifecycleTarget, boolean isFirst);

    boolean onResourceReady(R resource, Object model, Target<R> lifecycleTarget, DataSource dataSource, boolean isFirst);
}
