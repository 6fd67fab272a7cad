package unnamed;

/**
 * The risk-control token that share create, update and delete requests carry in x-hw-risk-token.
 * The token comes from the maker's risk-control kit, which this build has not: it is empty.
 */
public final class RiskTokenProvider {
    private RiskTokenProvider() {
    }

    public static String getRiskToken() {
        return "";
    }
}
