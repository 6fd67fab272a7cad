package unnamed;

import com.huawei.hicloud.request.basic.bean.QueryUserGradeRightRsp;

/**
 * The membership-grade query of the maker's cloud account service for one channel. That service
 * is not reachable from this build, so the query always fails with a CloudException and the
 * stored grade stays as it is.
 */
public class UserGradeRequest {
    private final String channel;

    public UserGradeRequest(String channel) {
        this.channel = channel;
    }

    public QueryUserGradeRightRsp query() throws CloudException {
        throw new CloudException(4001, "grade service unavailable", "UserGradeRequest " + channel);
    }
}
