/*
 * Callback that receives one boolean result from a login attempt.
 */
package unnamed;

public interface LoginResultListener {
    void loginResult(boolean result);
}
