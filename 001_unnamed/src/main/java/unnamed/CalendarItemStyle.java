/*
 * Turns a calendar item style resource into an immutable set of insets, fill, text and stroke
 * colors, stroke width and shape model, and later paints a TextView with them. create reads the
 * style's attributes and hands them to the constructor, which checks the insets. applyTo builds
 * fresh drawables on each call, so one style object can dress many views. The inset getters expose
 * the vertical insets of the same Rect.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import com.google.android.material.R;

public final class CalendarItemStyle {
    public final Rect insets;
    public final ColorStateList fillColor;
    public final ColorStateList strokeColor;
    public final int strokeWidth;
    public final ShapeModel shapeAppearanceModel;
    public final ColorStateList textColor;

    /**
     * Each inset side must be non-negative; the Rect is kept by reference, so later changes to it
     * by the caller show through.
     */
    public CalendarItemStyle(ColorStateList fillColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth, ShapeModel shapeAppearanceModel, Rect insets) {
        ArgumentChecks.checkNonNegative(insets.left);
        ArgumentChecks.checkNonNegative(insets.top);
        ArgumentChecks.checkNonNegative(insets.right);
        ArgumentChecks.checkNonNegative(insets.bottom);
        this.insets = insets;
        this.textColor = textColor;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * styleResId must be non-zero. Missing dimensions default to 0; insets use
     * getDimensionPixelOffset, which truncates, while the stroke width uses getDimensionPixelSize,
     * which rounds and keeps a non-zero size from becoming 0.
     */
    public static CalendarItemStyle create(Context context, int itemStyle) {
        ArgumentChecks.checkArgument(itemStyle != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray styledAttributes = context.obtainStyledAttributes(itemStyle, R.styleable.MaterialCalendarItem);
        int insetLeft = styledAttributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0);
        int insetTop = styledAttributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0);
        int insetRight = styledAttributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0);
        int insetBottom = styledAttributes.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0);
        Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        ColorStateList fillColor = ResourceColors.getColorStateList(context, styledAttributes, R.styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor = ResourceColors.getColorStateList(context, styledAttributes, R.styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor = ResourceColors.getColorStateList(context, styledAttributes, R.styleable.MaterialCalendarItem_itemStrokeColor);
        int strokeWidth = styledAttributes.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        int appearance = styledAttributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearance, 0);
        int appearanceOverlay = styledAttributes.getResourceId(R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0);
        ShapeModel model = ShapeModel.create(context, appearance, appearanceOverlay).build();
        // The TypedArray is recycled only after the last attribute read, since it must not be read
        // after recycling.
        styledAttributes.recycle();
        CalendarItemStyle s = new CalendarItemStyle(fillColor, textColor, strokeColor, strokeWidth, model, insets);
        return s;
    }

    /**
     * Only fillDrawable gets the fill color and the stroke; strokeDrawable carries just the shape
     * and is passed as the ripple's mask, which limits the ripple to the item's outline. textColor
     * must be non-null, as the ripple color is derived from it.
     */
    public void applyTo(TextView tv) {
        ShapeModelDrawable fillDrawable = new ShapeModelDrawable();
        ShapeModelDrawable strokeDrawable = new ShapeModelDrawable();
        fillDrawable.setShapeAppearanceModel(this.shapeAppearanceModel);
        strokeDrawable.setShapeAppearanceModel(this.shapeAppearanceModel);
        fillDrawable.setFillColor(this.fillColor);
        fillDrawable.setStroke(this.strokeWidth, this.strokeColor);
        tv.setTextColor(this.textColor);
        // Alpha 30 of 255 gives a faint ripple tinted with the text color.
        ColorStateList rippleColor = this.textColor.withAlpha(30);
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, fillDrawable, strokeDrawable);
        // Insetting the whole ripple keeps both the background and the touch feedback inside the
        // inset margins.
        InsetDrawable insetDrawable = new InsetDrawable(rippleDrawable, this.insets.left, this.insets.top, this.insets.right, this.insets.bottom);
        ViewPositioner.setBackground(tv, insetDrawable);
    }

    public int getInsetBottom() {
        int i = this.insets.bottom;
        return i;
    }

    public int getInsetTop() {
        int i = this.insets.top;
        return i;
    }
}
