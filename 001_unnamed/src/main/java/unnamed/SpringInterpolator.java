/*
 * Builds an interpolator on top of a b instance. Each constructor creates one from stiffness,
 * damping and mass, snaps it to 0, sets its end position and velocity, and passes it to
 * applySpring. getInterpolation reads that stored model back through getSpringModel(), turns the
 * sample into a time using getDuration(), and normalizes the resulting position against the
 * start-to-end distance. Convenience overloads supply a fresh AnimationValue(0); two others take
 * an AnimationTarget instead.
 */
package unnamed;

import android.util.Log;

import com.huawei.dynamicanimation.b;

public class SpringInterpolator extends AnimationInterpolatorBase<SpringInterpolator> {

    /**
     * Constructor of SpringInterpolator
     *
     * @param value interpolated data
     */
    public SpringInterpolator(AnimationValue value) {
        super(value, null);

        // The default uses the fixed values 800 and 15 together with getMass(), and ends at 1 with
        // velocity 0.
        b springModel = new b(800, 15, getMass());
        springModel
                .setValueThreshold(Math.abs(1f) * b.DEFAULT_VALUE_THRESHOLD);
        springModel.snap(0f);
        springModel.setEndPosition(1f, 0f, -1);
        applySpring(springModel);
    }

    public SpringInterpolator() {
        this(new AnimationValue(0));
    }

    public SpringInterpolator(AnimationValue value, float stiffness, float damping,
                              float finalPosition, float velocity) {
        super(value, null);

        b springModel = new b(stiffness, damping, getMass());
        // The threshold grows with the start-to-end distance. For example, finalPosition 0 gives a
        // threshold of 0.
        springModel.setValueThreshold(Math.abs(finalPosition - 0f) * b.DEFAULT_VALUE_THRESHOLD);
        springModel.snap(0f);
        springModel.setEndPosition(finalPosition, velocity, -1);
        applySpring(springModel);
    }

    public SpringInterpolator(float stiffness, float damping, float finalPosition, float velocity) {
        this(new AnimationValue(0), stiffness, damping, finalPosition, velocity);
    }

    public SpringInterpolator(AnimationValue value, float stiffness, float damping,
                              float finalPosition, float velocity, float mass) {
        super(value, null);

        // This variant uses the given mass and sets no value threshold.
        b springModel = new b(stiffness, damping, mass);
        springModel.snap(0f);
        springModel.setEndPosition(finalPosition, velocity, -1);
        applySpring(springModel);
    }

    public SpringInterpolator(float stiffness, float damping, float finalPosition,
            float velocity, float mass) {
        this(new AnimationValue(0), stiffness, damping, finalPosition, velocity, mass);
    }

    /**
     * constructor of SpringInterpolator
     *
     * @param target    animated target
     * @param stiffness stiffness
     * @param damping damping
     */
    public <K> SpringInterpolator(AnimationTarget<K> target, float stiffness, float damping,
                              float finalPosition) {
        super(target, null);

        // The AnimationTarget constructors set no value threshold. This four-argument form always
        // starts with velocity 0.
        b springModel = new b(stiffness, damping, getMass());
        springModel.snap(0f);
        springModel.setEndPosition(finalPosition, 0f, -1);
        applySpring(springModel);
    }

    /**
     * constructor of SpringInterpolator
     *
     * @param target      animated target
     * @param stiffness   stiffness
     * @param damping     damping
     * @param finalPosition finalPosition position
     * @param velocity    initial velocity
     */
    public <K> SpringInterpolator(AnimationTarget<K> target, float stiffness, float damping,
            float finalPosition, float velocity) {
        super(target, null);

        b springModel = new b(stiffness, damping, getMass());
        springModel.snap(0f);
        springModel.setEndPosition(finalPosition, velocity, -1);
        applySpring(springModel);
    }

    @Override
    public float getInterpolation(final float sampleTime) {
        // The super call runs for its side effects only; its return value is discarded.
        super.getInterpolation(sampleTime);
        // A sample of exactly 1 returns 1 without querying the model, so the animation ends
        // exactly on target.
        if (Float.compare(sampleTime, 1F) == 0) {
            return 1;
        }
        // Example: sampleTime 0.5 with getDuration() 400 gives time 0.2.
        float time = sampleTime * getDuration() / 1000;
        float position = getSpringModel().getPosition(time);
        // The equilibrium check only writes a log entry and does not change the result.
        if (getSpringModel().isAtEquilibrium(time)) {
            Log.i("SpringInterpolator", "done at" + time);
        }
        float fraction = getSpringModel().getEndPosition() - getSpringModel().getStartPosition();
        float overShoot = 0;
        // Overshoot is added only when the stored model is a b instance, using the absolute value
        // of getFirstExtremumX().
        if (getSpringModel() instanceof b) {
            overShoot = Math.abs(((b) getSpringModel()).getFirstExtremumX());
        }
        float range = overShoot + fraction;
        // When start equals end, the position is shifted by range before dividing. Example:
        // overShoot 0.2, fraction 0, position -0.1 gives (-0.1+0.2)/0.2 = 0.5.
        if (FloatMath.isNearZero(fraction)) {
            return (position + range) / range;
        }
        // Example: start 0, end 2 and position 1 give 0.5.
        return position / (fraction);
    }
}
