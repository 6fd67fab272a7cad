package unnamed;

/**
 * What a Span (a start..end range of text) belongs to.
 */
public interface SpanOwner {
}
