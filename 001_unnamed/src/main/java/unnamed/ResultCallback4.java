package unnamed;

/**
 * Single-method callback; S is the type of the value passed back.
 */
public interface ResultCallback4<S> {

    /**
     * 回调带参数
     *
     * @param param 回调参数
     */
    void onResult(S param);
}
