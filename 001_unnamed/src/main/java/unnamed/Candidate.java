package unnamed;

/** One candidate that CandidateFilter ranks: by order, type, kind and level, then by score. */
public class Candidate {
    private String name;
    private int score;
    private int level;
    private int kind;
    private int type;
    private int order;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getKind() {
        return kind;
    }

    public int getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }
}
