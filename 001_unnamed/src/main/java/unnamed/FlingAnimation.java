/*
 * Fling animation whose target is the model's end value. getStateAt samples position, velocity and
 * acceleration from the FlingModel at a scaled time.
 */
package unnamed;

public class FlingAnimation extends Animation2<FlingAnimation> {
    public FlingAnimation(float startValue, float friction) {
        super(DynamicAnimation.v, new FlingModel(startValue, friction));
        ((FlingModel) getModel()).setValueThreshold(getValueThreshold());
    }

    @Override
    public float getTargetValue() {
        return getEndValue();
    }

    public AnimationState getStateAt(float elapsedTime) {
        // elapsedTime is scaled by the duration in seconds, so 0.5 with a duration of 400 samples
        // the model at 0.2.
        float timeConstraint = elapsedTime * getDuration() / 1000.0f;
        return new AnimationState(timeConstraint, getModel().getPosition(timeConstraint), getModel().getVelocity(timeConstraint), getModel().getAcceleration(timeConstraint));
    }
}
