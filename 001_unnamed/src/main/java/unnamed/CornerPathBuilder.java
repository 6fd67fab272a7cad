/*
 * Traces a closed outline around a rectangle, one side at a time: each side's EdgeShape is filled
 * by its EdgeTreatment, rotated by (index + 1) * 90 degrees and moved to a corner of the bounds,
 * then joined to the next side by an inner-corner shape. buildPath sets all edge and corner
 * matrices first, then appends edges and corners in index order, reporting each to an optional
 * PathListener. Corners that need clipping go to edgePath, which is unioned into the result at the
 * end.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/** Builds the outline path of a shape from its four edges and corners. */
public class CornerPathBuilder {

  /** A listener to know when the path has been built. */
  public interface PathListener {

    /** Notifies that the corner path is built. */
    void onCornerPath(EdgeShape shape, Matrix matrix, int count);

    /** Notifies that the edge path is built. */
    void onEdgePath(EdgeShape shape, Matrix matrix, int count);
  }

  public final EdgeShape[] edges = new EdgeShape[4];
  /**
   * Map each side from its own coordinates into the bounds; addCornerPath also reads the next
   * side's matrix, so all four must be set before any path is added.
   */
  public final Matrix[] edgeMatrices = new Matrix[4];
  public final Matrix[] cornerMatrices = new Matrix[4];
  public final PointF tempPoint = new PointF();
  public final Path edgePath = new Path();
  public final Path rectPath = new Path();
  public final EdgeShape cornerEdge = new EdgeShape();
  /**
   * Scratch arrays for Matrix.mapPoints, which maps in place; they and the other scratch fields
   * are reused by every call.
   */
  public final float[] pointBuffer = new float[2];
  public final float[] pointBuffer2 = new float[2];
  public final Path cornerPath = new Path();
  public final Path intersectPath = new Path();
  public boolean shouldClip = true;

  public CornerPathBuilder() {
    for (int i = 0; i < 4; i++) {
      edges[i] = new EdgeShape();
      edgeMatrices[i] = new Matrix();
      cornerMatrices[i] = new Matrix();
    }
  }

  /** @param path The path to build. */
  public void buildPath(ShapeAppearance appearance, float interpolation, RectF bounds, Path path) {
    buildPath(appearance, interpolation, bounds, null, path);
  }

  /**
   * @param path The path to build.
   * @param listener A {@link PathListener} to listen to paths being built.
   */
  public void buildPath(
      ShapeAppearance appearance,
      float interpolation,
      RectF bounds,
      PathListener listener,
      Path path) {
    path.rewind();
    edgePath.rewind();
    rectPath.rewind();
    rectPath.addRect(bounds, Path.Direction.CW);
    ShapeParams shapeParams = new ShapeParams(appearance, interpolation, bounds, listener, path);
    // Side 3's corner reads side 0's edge and matrix, so this pass must finish before the next one
    // starts.
    for (int i = 0; i < 4; i++) {
      setEdgeMatrix(shapeParams, i);
      setCornerMatrix(i);
    }
    for (int i = 0; i < 4; i++) {
      addEdgePath(shapeParams, i);
      addCornerPath(shapeParams, i);
    }
    path.close();
    edgePath.close();
    if (!edgePath.isEmpty()) {
      path.op(edgePath, Path.Op.UNION);
    }
  }

  /**
   * Fills edges[index] through its EdgeTreatment, passing 90 and the corner treatment of the same
   * index, then builds a matrix that rotates first and translates second. Example with bounds (0,
   * 0, 100, 50) and index 0: angle 90 turns local (10, 0) into (0, 10), and the move to (right,
   * top) gives (100, 10).
   */
  public final void setEdgeMatrix(ShapeParams shapeParams, int index) {
    CornerTreatment cornerTreatment = getCornerTreatment(index, shapeParams.shapeAppearance);
    EdgeTreatment edgeTreatment = getEdgeTreatment(index, shapeParams.shapeAppearance);
    edgeTreatment.applyTo(
        edges[index], 90, shapeParams.interpolation, shapeParams.bounds, cornerTreatment);
    // Create a matrix to rotate and translate the edge path.
    float edgeAngle = getAngle(index);
    edgeMatrices[index].reset();
    getEdgePoint(index, shapeParams.bounds, tempPoint);
    edgeMatrices[index].setTranslate(tempPoint.x, tempPoint.y);
    edgeMatrices[index].preRotate(edgeAngle);
  }

  public final void setCornerMatrix(int index) {
    pointBuffer[0] = edges[index].getEndX();
    pointBuffer[1] = edges[index].getEndY();
    edgeMatrices[index].mapPoints(pointBuffer);
    float edgeAngle = getAngle(index);
    cornerMatrices[index].reset();
    cornerMatrices[index].setTranslate(pointBuffer[0], pointBuffer[1]);
    cornerMatrices[index].preRotate(edgeAngle);
  }

  /**
   * Indexes 0 to 3 start at top-right, bottom-right, bottom-left and top-left; any other index
   * falls to top-right.
   */
  public final void getEdgePoint(int index, RectF bounds, PointF output) {
    switch (index) {
      case 1:
        output.set(bounds.right, bounds.bottom);
        break;
      case 2:
        output.set(bounds.left, bounds.bottom);
        break;
      case 3:
        output.set(bounds.left, bounds.top);
        break;
      default:
        output.set(bounds.right, bounds.top);
        break;
    }
  }

  /**
   * Side 0 opens the contour with moveTo; later sides continue with lineTo from where the previous
   * corner ended, so calls must come in index order.
   */
  public final void addEdgePath(ShapeParams shapeParams, int index) {
    pointBuffer[0] = edges[index].getStartX();
    pointBuffer[1] = edges[index].getStartY();
    edgeMatrices[index].mapPoints(pointBuffer);
    if (index == 0) {
      shapeParams.path.moveTo(pointBuffer[0], pointBuffer[1]);
    } else {
      shapeParams.path.lineTo(pointBuffer[0], pointBuffer[1]);
    }
    edges[index].addToPath(edgeMatrices[index], shapeParams.path);

    PathListener pathListener = shapeParams.listener;
    if (pathListener != null) {
      pathListener.onEdgePath(edges[index], edgeMatrices[index], index);
    }
  }

  public final void addCornerPath(ShapeParams shapeParams, int index) {
    int nextIndex = (index + 1) % 4;
    pointBuffer[0] = edges[index].getEndX();
    pointBuffer[1] = edges[index].getEndY();
    edgeMatrices[index].mapPoints(pointBuffer);
    pointBuffer2[0] = edges[nextIndex].getStartX();
    pointBuffer2[1] = edges[nextIndex].getStartY();
    edgeMatrices[nextIndex].mapPoints(pointBuffer2);
    // Despite its name this is the gap between this edge's end and the next edge's start. A gap of
    // 10 gives dist 9.999; a gap of 0 is clamped to 0 instead of turning negative.
    float angle = (float) Math.hypot(
            pointBuffer[0] - pointBuffer2[0], pointBuffer[1] - pointBuffer2[1]);
    float dist = Math.max(angle - 0.001f, 0);
    // The mapped distance of this edge's position from the bounds center, passed to applyOffset as
    // its second argument.
    float interiorAngle = getEdgeCenterDistance(shapeParams.bounds, index);

    cornerEdge.setPosition(0, 0);
    InnerCornerTreatment cornerTreatment = getInnerCornerTreatment(index, shapeParams.shapeAppearance);
    cornerTreatment.applyOffset(
            dist, interiorAngle, shapeParams.interpolation, cornerEdge);
    cornerPath.reset();
    cornerEdge.addToPath(cornerMatrices[index], cornerPath);
    // intersectsClip replaces its path argument with the intersection it tests, so the second test
    // sees cornerPath already narrowed by the first; the || stops at the first true test.
    if (shouldClip
            && (cornerTreatment.isSupported()
            || intersectsClip(cornerPath, index)
            || intersectsClip(cornerPath, nextIndex))) {
      // Cut the bounds rect out of the corner path and collect the corner separately.
      cornerPath.op(cornerPath, rectPath, Path.Op.DIFFERENCE);
      pointBuffer[0] = cornerEdge.getStartX();
      pointBuffer[1] = cornerEdge.getStartY();
      cornerMatrices[index].mapPoints(pointBuffer);
      edgePath.moveTo(pointBuffer[0], pointBuffer[1]);
      cornerEdge.addToPath(cornerMatrices[index], edgePath);
    } else {
      cornerEdge.addToPath(cornerMatrices[index], shapeParams.path);
    }
    PathListener pathListener = shapeParams.listener;
    if (pathListener != null) {
      pathListener.onCornerPath(cornerEdge, cornerMatrices[index], index);
    }
  }

  /**
   * For sides 1 and 3 it measures along x, otherwise along y. Example: bounds (0, 0, 100, 50),
   * side 1, mapped point (90, 50) gives |50 - 90| = 40.
   */
  public final float getEdgeCenterDistance(RectF bounds, int index) {
    pointBuffer[0] = edges[index].x;
    pointBuffer[1] = edges[index].y;
    edgeMatrices[index].mapPoints(pointBuffer);
    return (index == 1 || index == 3)
            ? Math.abs(bounds.centerX() - pointBuffer[0])
            : Math.abs(bounds.centerY() - pointBuffer[1]);
  }

  /**
   * Any index other than 1, 2 or 3 selects the top inner corner; the two pickers below use the
   * same default.
   */
  public final InnerCornerTreatment getInnerCornerTreatment(int index, ShapeAppearance shapeAppearance) {
    switch (index) {
      case 1:
        return shapeAppearance.getRightInnerCorner();
      case 2:
        return shapeAppearance.getBottomInnerCorner();
      case 3:
        return shapeAppearance.getLeftInnerCorner();
      default:
        return shapeAppearance.getTopInnerCorner();
    }
  }

  public final CornerTreatment getCornerTreatment(int index, ShapeAppearance shapeAppearance) {
    switch (index) {
      case 1:
        return shapeAppearance.getTopRightCorner();
      case 2:
        return shapeAppearance.getBottomRightCorner();
      case 3:
        return shapeAppearance.getBottomLeftCorner();
      default:
        return shapeAppearance.getTopLeftCorner();
    }
  }

  public final EdgeTreatment getEdgeTreatment(int index, ShapeAppearance shapeAppearance) {
    switch (index) {
      case 1:
        return shapeAppearance.getRightEdge();
      case 2:
        return shapeAppearance.getBottomEdge();
      case 3:
        return shapeAppearance.getLeftEdge();
      default:
        return shapeAppearance.getTopEdge();
    }
  }

  /**
   * Builds edge index into intersectPath, intersects it into originalShape in place and reports
   * whether the result's bounds are non-empty, that is, have positive width and height.
   */
  public final boolean intersectsClip(Path originalShape, int index) {
    intersectPath.reset();
    edges[index].addToPath(edgeMatrices[index], intersectPath);

    RectF bounds = new RectF();
    originalShape.computeBounds(bounds, true);
    intersectPath.computeBounds(bounds, true);
    originalShape.op(intersectPath, Path.Op.INTERSECT);
    originalShape.computeBounds(bounds, true);

    return !bounds.isEmpty() || (bounds.width() > 1 && bounds.height() > 1);
  }

  public final float getAngle(int index) {
    return (index + 1) * 90;
  }

  public static final class ShapeParams {
    public final PathListener listener;
    public final ShapeAppearance shapeAppearance;
    public final float interpolation;
    public final RectF bounds;
    public final Path path;

    public ShapeParams(
        ShapeAppearance shapeAppearance,
        float interpolation,
        RectF bounds,
        PathListener listener,
        Path path) {
      this.listener = listener;
      this.shapeAppearance = shapeAppearance;
      this.interpolation = interpolation;
      this.bounds = bounds;
      this.path = path;
    }
  }

  /**
   * The holder class defers creating the shared instance until getInstance is first called. Its
   * scratch fields are shared too, so buildPath calls on it must not overlap.
   */
  public static class InstanceHolder {
    public static final CornerPathBuilder INSTANCE = new CornerPathBuilder();
  }

  public static CornerPathBuilder getInstance() {
    return InstanceHolder.INSTANCE;
  }
}
