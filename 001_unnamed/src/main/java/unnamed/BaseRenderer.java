/*
 * Base for renderers of a shared model: draw first calls model.update and then the subclass's
 * onDraw, so each frame is drawn from fresh state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseRenderer<S extends RenderModel> {
    public DrawCallback callback;
    public S model;

    public BaseRenderer(S model) {
        this.model = model;
    }

    public abstract void drawItem(Canvas canvas, Paint paint, float left, float top, int index);

    public abstract void drawOverlay(Canvas canvas, Paint paint);

    public abstract void onDraw(Canvas canvas, float unitWidth);

    public abstract int getWidth();

    public abstract int getHeight();

    public void draw(Canvas canvas, float unitWidth) {
        // Updating here means subclasses need not refresh the model themselves.
        model.update();
        onDraw(canvas, unitWidth);
    }

    public void setCallback(DrawCallback callback) {
        this.callback = callback;
    }
}
