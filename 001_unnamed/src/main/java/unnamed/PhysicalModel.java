package unnamed;

/**
 * A physical motion (fling, spring...) over time: where it is, how fast, and where it ends.
 */
public interface PhysicalModel {
    /**
     * @param time seconds since the start
     * @return the position at that time
     */
    float getPosition(float time);

    /**
     * @param time seconds since the start
     * @return the velocity at that time
     */
    float getVelocity(float time);

    /**
     * @param time seconds since the start
     * @return the acceleration at that time
     */
    float getAcceleration(float time);

    /**
     * @return the position the motion comes to rest at
     */
    float getFinalPosition();

    /**
     * @return the largest value the motion reaches
     */
    float getMaxValue();

    /**
     * @return the smallest value the motion reaches
     */
    float getMinValue();
}
