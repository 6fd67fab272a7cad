/*
 * Holds two shared Scope objects, each built once from a string that ScopeConstants returns.
 */
package unnamed;

import com.huawei.hms.support.api.entity.auth.Scope;

public class AuthScopes {
    public static final Scope primaryScope = new Scope(ScopeConstants.getPrimaryScope());

    public static final Scope secondaryScope = new Scope(ScopeConstants.getSecondaryScope());
}
