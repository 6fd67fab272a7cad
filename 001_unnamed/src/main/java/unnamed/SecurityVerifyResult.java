package unnamed;

/**
 * What a verification screen hands back to the safe's entry flow: the path the new safe goes to,
 * with its label.
 */
public class SecurityVerifyResult {
    public final String path;
    public final String label;

    public SecurityVerifyResult(String path, String label) {
        this.path = path;
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }
}
