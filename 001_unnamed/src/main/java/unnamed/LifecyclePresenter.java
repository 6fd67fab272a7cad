package unnamed;

/**
 * A feedback presenter told when its screen starts and ends.
 */
public interface LifecyclePresenter extends FeedbackContract.Presenter {
    void onStart();

    void onDestroy();
}
