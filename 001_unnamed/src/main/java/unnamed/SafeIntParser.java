/*
 * Parses a string with Integer.parseInt, logging the exception's class name and returning -1 on
 * any failure, such as null or non-numeric input.
 */
package unnamed;

public class SafeIntParser {

    public static int parseIntSafe(String data){
        int result;
        try {
            result = Integer.parseInt(data);
        } catch (Exception e){
            AccountLog.logError("CloudSettings-Util","paseInt error " + e.getClass().getSimpleName(), true);
            result = -1;
        }
        return result;
    }
}
