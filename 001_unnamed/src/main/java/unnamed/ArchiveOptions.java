package unnamed;

/**
 * The password and the charset of entry names for an archive run; "Auto" detects the charset.
 */
public class ArchiveOptions {
    private final String password;

    private final String charsetName;

    public ArchiveOptions(String password, String charsetName) {
        this.password = password;
        this.charsetName = charsetName;
    }

    public String getPassword() {
        return password;
    }

    public String getCharsetName() {
        return charsetName;
    }
}
