/*
 * Routes getInterpolation and getCurrentValue to whichever delegate current holds. That is either
 * the path interpolator built in the constructor or a cubic interpolator created on the first
 * setCubic. Each setter switches current before applying its parameters, so the last setter called
 * decides the behaviour.
 */
package unnamed;

public class SwitchableInterpolator extends Interpolator2 {
    public InterpolatorBase current;
    public PathInterpolator pathInterpolator;
    public CubicInterpolator cubicInterpolator;

    public SwitchableInterpolator() {
        this.pathInterpolator = new PathInterpolator();
        this.current = this.pathInterpolator;
    }

    public void setPath(float f, float f2, float f3, float f4, float f5, float f6) {
        this.current = this.pathInterpolator;
        this.pathInterpolator.setPathParams(f, f2, f3, f4, f5, f6);
    }

    public boolean isPath() {
        return this.current == this.pathInterpolator;
    }

    @Override
    public float getInterpolation(float f2) {
        return this.current.getInterpolation(f2);
    }

    public void setCubic(float f, float f2, float f3, float f4, float f5, float f6, float f7, int i) {
        // Created once and reused; later setCubic calls only replace its parameters.
        if (this.cubicInterpolator == null) {
            this.cubicInterpolator = new CubicInterpolator();
        }
        this.current = this.cubicInterpolator;
        this.cubicInterpolator.setCubicParams(f, f2, f3, f4, f5, f6, f7, i);
    }

    @Override
    public float getCurrentValue() {
        return this.current.getValue();
    }
}
