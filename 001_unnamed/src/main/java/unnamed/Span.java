/*
 * Pairs a start and an end int with their SpanOwner; the fields are public, so the getters return
 * whatever was last assigned.
 */
package unnamed;

public class Span {
    public int start;
    public int end;
    public SpanOwner owner;

    public Span(int start, int end, SpanOwner owner) {
        this.start = start;
        this.end = end;
        this.owner = owner;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public SpanOwner getOwner() {
        return owner;
    }
}
