/*
 * Helpers for argument arrays whose last element may be a throwable: getLastThrowable returns that
 * element or null, and removeLastArg returns a new array without it, rejecting null or empty
 * input. Example: ["a", e] gives e, then ["a"].
 */
package unnamed;

public final class ThrowableArgs {
    public static Throwable getLastThrowable(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object lastArg = args[args.length - 1];
        if (!(lastArg instanceof Throwable)) {
            return null;
        }
        return (Throwable) lastArg;
    }

    public static Object[] removeLastArg(Object[] args) {
        if (args == null || args.length == 0) {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
        int newLength = args.length - 1;

        Object[] result = new Object[newLength];
        // A one-element array yields an empty result, with nothing to copy.
        if (newLength > 0) {
            System.arraycopy(args, 0, result, 0, newLength);
        }
        return result;
    }
}
