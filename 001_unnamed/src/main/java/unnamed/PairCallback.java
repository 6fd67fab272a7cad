/*
 * Callback with one method that takes two ints, so a lambda can implement it.
 */
package unnamed;

/**
 * 回调抽象接口，接收两个整形参数
 */
public interface PairCallback {
	void accept(int x, int y);
}
