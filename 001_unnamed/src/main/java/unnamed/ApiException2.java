/*
 * Exception that carries one message string, handed straight to BaseException.
 */
package unnamed;

public class ApiException2 extends BaseException {
    public ApiException2(String info){
        super(info);
    }
}
