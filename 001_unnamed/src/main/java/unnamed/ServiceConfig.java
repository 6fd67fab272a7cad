/*
 * Gives BaseConfig one shared key object, built once and returned by every getKey call.
 */
package unnamed;

public class ServiceConfig extends BaseConfig {

    public static final yq3 defaultKey = new yq3(28789);

    @Override
    public yq3 getKey() {
        return defaultKey;
    }
}
