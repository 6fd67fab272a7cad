/*
 * Appends a short label for an object to a builder: its class's simple name, or the part of its
 * full name after the last dot, then a brace and its identity hash in hex.
 */
package unnamed;

public class ObjectDescriber {
    public static void appendObjectSummary(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String name = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so fall back to the full name minus its
        // package, e.g. a.b.Outer$1 becomes Outer$1.
        if (name == null || name.length() <= 0) {
            name = obj.getClass().getName();
            int end = name.lastIndexOf('.');
            if (end > 0) {
                name = name.substring(end + 1);
            }
        }
        sb.append(name);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }
}
