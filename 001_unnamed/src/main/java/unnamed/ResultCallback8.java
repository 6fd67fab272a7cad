/*
 * Result callback: failure with an integer code and message, or success with the response string.
 */
package unnamed;

public interface ResultCallback8 {
    void onFailure(int errorCode, String errorMsg);

    void onSuccess(String responseStr);
}
