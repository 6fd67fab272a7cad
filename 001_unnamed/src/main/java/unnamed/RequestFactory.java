/*
 * Builds request keys by passing every load parameter unchanged to the RequestKey constructor,
 * with no validation.
 */
package unnamed;

import java.util.Map;

public class RequestFactory {
    public RequestKey newRequest(
            Object model,
            SignatureKey signature,
            int width,
            int height,
            Map<Class<?>, ResourceTransformation<?>> transformations,
            Class<?> transcodeClass,
            Class<?> dataClass,
            LoadOptions options
    ) {
        // Each call creates a new key instance.
        return new RequestKey(model, signature, width, height, transformations, transcodeClass, dataClass, options);
    }
}
