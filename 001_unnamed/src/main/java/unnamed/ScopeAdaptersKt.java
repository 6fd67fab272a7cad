package unnamed;

public final class ScopeAdaptersKt {

    /**
     * Each call returns a new wrapper; nothing is cached or shared.
     */
    public static final zm3 bufferSink(sn3 sink) {
        return new nn3(sink);
    }

    public static final an3 bufferSource(un3 source) {
        return new on3(source);
    }
}
