/*
 * Builds a fixed, ordered list of sixteen service name strings once, during class initialization,
 * and publishes it as a read-only list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ServiceConfigs {

    public static final List<String> serviceNames;

    static {
        List<String> names = new ArrayList<>();
        names.add("ROOT");
        names.add("config");
        names.add("config-suffix");
        names.add("terms");
        names.add("termsBase");
        names.add("banner");
        names.add("opensource");
        names.add("portal");
        names.add("consumer");
        names.add("clone");
        names.add("robortim");
        names.add("smartrobot");
        names.add("generalconfig");
        names.add("phonefinder");
        names.add("uba");
        names.add("HIANALYTICS");
        // The wrapper makes add or remove calls throw UnsupportedOperationException, and no other
        // reference to the backing list is kept.
        serviceNames = Collections.unmodifiableList(names);
    }

}
