/*
 * Pairs a codec method with an optional options object and rejects, at construction, options the
 * method's support entry does not accept. Equality compares both fields, while the hash uses only
 * the method.
 */
package unnamed;

import java.util.Objects;

public class MethodWithOptions {
    public final CodecMethod method;
    public final Object options;

    public MethodWithOptions(CodecMethod method) {
        this(method, (Object) null);
    }

    public MethodWithOptions(CodecMethod method, Object options) {
        this.method = method;
        this.options = options;
        // Null options skip the check entirely, so any method accepts having no options.
        if (options != null && !MethodSupport.forMethod(method).supportsOptions(options))
            throw new IllegalArgumentException("The " + method + " method doesn\'t support options of type " + options.getClass());
    }

    public CodecMethod getMethod() {
        return this.method;
    }

    public Object getOptions() {
        return this.options;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ((obj == null) || (MethodWithOptions.class != obj.getClass()))
            return false;
        MethodWithOptions other = (MethodWithOptions) obj;
        if ((!Objects.equals(this.method, other.method)) || (!Objects.equals(this.options, other.options))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hashing only the method stays consistent with equals, because equal instances always
        // share an equal method.
        return this.method == null ? 0 : this.method.hashCode();
    }
}
