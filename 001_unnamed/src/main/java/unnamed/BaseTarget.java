package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A base implementation of {@link LifecycleTarget} that stores the requested size and the
 * {@link Request2} associated with this load.
 *
 */
public abstract class BaseTarget<Z> implements LifecycleTarget<Z> {
  /**
   * request
   */
  private Request2 request;
  /**
   * width
   */
  private final int width;
  /**
   * height
   */
  private final int height;

  /**
   * Constructor of BaseTarget.
   */
  public BaseTarget() {
    // Integer.MIN_VALUE for both sides. This constructor throws unless isValidDimensions accepts
    // that value.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * Constructor of BaseTarget.
   *
   * @param width the width int
   * @param height the height int
   */
  public BaseTarget(final int width, final int height) {
    // Both sizes are checked together. Any rejected pair throws before a field is set.
    if (!CollectionUtils.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: " + width + " and height: " + height);
    }
    this.width = width;
    this.height = height;
  }

  @Override
  public final void getSize(final PairCallback cb) {
    // The fixed size is reported at once, on the caller's thread.
    cb.accept(width, height);
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Default no-op.
  }

  @Override
  public final void setRequest(final Request2 request) {
    // Only stored. A null clears the association.
    this.request = request;
  }

  @Override
  public final Request2 getRequest() {
    return request;
  }

  @Override
  public final void removeCallback(PairCallback cb) {
    // Default no-op.
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    // Default no-op.
  }

  @Override
  public void onDestroy() {
    // Default no-op.
  }

  @Override
  public void onStart() {
    // Default no-op.
  }

  @Override
  public void onStop() {
    // Default no-op.
  }
}
