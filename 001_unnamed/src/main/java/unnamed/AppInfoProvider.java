package unnamed;

import java.util.List;

/**
 * A trusted app: its package name and its accepted signature digests.
 */
public abstract class AppInfoProvider {
    public abstract String getPackageName();

    public abstract List<String> getSignatures();
}
