package unnamed;

import com.huawei.cloud.pay.model.PortraitAndGrade;

/**
 * Client of the cloud pay service that tells the user's tags and grade. That service is the
 * maker's and does not answer this app: every query fails with a CloudException, which the
 * callers take as "no tags".
 */
public class ServiceClient {
    private static final ServiceClient INSTANCE = new ServiceClient();

    public static ServiceClient getInstance() {
        return INSTANCE;
    }

    public PortraitAndGrade queryPortraitAndGrade(StatsEvent statsEvent) throws CloudException {
        throw new CloudException(1001, "portrait service unavailable", "queryPortraitAndGrade");
    }
}
