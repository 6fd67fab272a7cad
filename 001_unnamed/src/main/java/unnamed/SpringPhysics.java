package unnamed;

/**
 * Model object that is used for describing a spring's behavior.
 */
public class SpringPhysics {
    public float startValue;
    public float startVelocity;
    public float endValue;
    public float valueAccuracy;
    public float stiffness;
    public float damping;
    public float mass;
    public float timeEstimateSpan;

    public SpringSolver calcSpring;
    public float velocityAccuracy;

    /**
     * Default constructor to set a give Spring.
     */
    public SpringPhysics() {
        startValue = 0f; //initial spring value
        startVelocity = 0f; //initial spring velocity
        endValue = 1f; // end spring value
        valueAccuracy = 0.001f;
        stiffness = 228f;
        damping = 30f;
        mass = 1f;

        timeEstimateSpan = 1 / 1000f;
        // The static solver returns 0, so getPosition gives endValue (1 by default) until
        // updateSolver is called.
        calcSpring = new StaticSolver();

        // Kept at 62.5 × valueAccuracy; the default 0.001 gives 0.0625. setValueAccuracy keeps the
        // same ratio.
        velocityAccuracy = valueAccuracy * 62.5f;
    }

    /**
     * Updates solver. This method should always be called if the user updates any spring property.
     * Returns the instance of spring system so the method call can be chained.
     */
    public SpringPhysics updateSolver() {
        calcSpring = createSolver();
        return this;
    }

    /**
     * Gets the ending value of spring.
     */
    public float getEndValue() {
        return endValue;
    }

    /**
     * Gets the spring value(position) using spring solver at a given time offset.
     */
    public float getPosition(long timeOffsetInMs) {
        // Milliseconds become seconds, so 250 ms is evaluated at 0.25 s.
        return endValue + calcSpring.getPositionAt(timeOffsetInMs / 1000f);
    }

    /**
     * Gets the spring velocity using spring solver at a given time range.
     */
    public float getVelocity(long timeOffsetInMs) {
        return calcSpring.getVelocityAt(timeOffsetInMs / 1000f);
    }

    /**
     * Checks if the spring has reached a steady state.
     */
    public boolean isAtRest(float position, float velocity) {
        return Math.abs(velocity) < velocityAccuracy
                && (Math.abs(position - endValue) < valueAccuracy);
    }

    /**
     * Sets starting value of spring system.
     * Note that the user must update is solver before it makes effects of the changes.
     */
    public SpringPhysics setStartValue(float finalPosition) {
        startValue = finalPosition;
        return this;
    }

    /**
     * Sets starting velocity of spring system.
     * Note that the user must update is solver before it makes effects of the changes.
     */
    public SpringPhysics setStartVelocity(float initialVelocity) {
        startVelocity = initialVelocity;
        return this ;
    }

    /**
     * Sets ending value system.
     * Note that the user must update is solver before it makes effects of the changes.
     */
    public SpringPhysics setEndValue(float endValue) {
        this.endValue = endValue;
        return this;
    }

    /**
     * Sets value accuracy for spring system. The default is 0.001;
     * Note that the user must update is solver before it makes effects of the changes.
     */
    public SpringPhysics setValueAccuracy(float accuracy) {
        valueAccuracy = accuracy;
        velocityAccuracy = 62.5f * valueAccuracy;
        return this;
    }

    /**
     * Sets spring damping for spring system.
     * Note that the user must update its solver before it makes effects of the changes.
     */
    public SpringPhysics setDamping(float damping) {
        this.damping = damping;
        return this;
    }

    /**
     * Sets spring stiffness for spring system.
     * Note that the user must update is solver before it makes effects of the changes.
     */
    public SpringPhysics setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    @Override
    public String toString() {
        return "Spring{" +
                "startValue=" + startValue +
                ", startVelocity=" + startVelocity +
                ", endValue=" + endValue +
                ", valueAccuracy=" + valueAccuracy +
                ", stiffness=" + stiffness +
                ", damping=" + damping +
                ", mass=" + mass +
                ", timeEstimateSpan=" + timeEstimateSpan +
                ", calcSpring=" + calcSpring +
                ", velocityAccuracy=" + velocityAccuracy +
                '}';
    }

    public interface SpringSolver {
        /**
         * Interface to compute the value and velocity of the spring at a given time offset.
         */
        float getPositionAt(float timeOffsetInSecond);

        float getVelocityAt(float timeOffsetInSecond);
    }

    /**
     * Creates spring solver based on spring properties. Returns the spring solver. If the spring
     * mass is 0, or the two overdamped rates are nearly equal, returns the current solver.
     * If the discriminant is 0, returns a CriticallyDampedSolver; if it is positive, returns an
     * OverdampedSolver; otherwise returns an UnderdampedSolver.
     */
    public final SpringSolver createSolver() {
        // Zero mass would divide by zero in 2m, so the current solver is kept.
        if (mass == 0) {
            return calcSpring;
        }

        float initialRelativeValue = startValue - endValue;

        float combinedDamping = damping;
        // This is the discriminant c² − 4mk. With the defaults, 30² − 4·1·228 = 900 − 912 = −12,
        // which selects the underdamped solver.
        float combinedSpringConstant = combinedDamping * combinedDamping - 4 * mass * stiffness;

        // Exact float equality; only a discriminant of exactly 0 picks the critical solver.
        if (combinedSpringConstant == 0.0f) {
            float cd = -combinedDamping / (2.0f * mass);
            float cd_initialVelocity = startVelocity - cd * initialRelativeValue;
            return new CriticallyDampedSolver(initialRelativeValue, cd_initialVelocity, cd);
        } else if (combinedSpringConstant > 0.0f) {
            float gammaPlus = (float) ((-combinedDamping + Math.sqrt(combinedSpringConstant))
                    / (2.0f * mass));
            float gammaMinus = (float) ((-combinedDamping - Math.sqrt(combinedSpringConstant))
                    / (2.0f * mass));

            float rateDifference = gammaPlus - gammaMinus;
            // Nearly equal rates would blow up the division for c2, so the current solver is kept
            // instead.
            if (Math.abs(rateDifference) < 1e-06f) {
                return calcSpring;
            }
            // Chosen so that c1 + c2 equals the initial offset and c1·gammaMinus + c2·gammaPlus
            // equals startVelocity at t = 0.
            float c2 = (startVelocity - gammaMinus * initialRelativeValue)
                    / rateDifference;
            float c1 = initialRelativeValue - c2;
            return new OverdampedSolver(c1, c2, gammaMinus, gammaPlus);
        } else {
            // With the defaults, omega_d = √12 / 2 ≈ 1.732 rad/s and the decay rate cd = −15.
            float omega_d = (float) (Math.sqrt(-combinedSpringConstant) / (2.0f * mass));
            float cd = -combinedDamping / (2.0f * mass);

            // Velocity at t = 0 is B·omega_d + cd·A, so this B makes it equal startVelocity.
            float B = (startVelocity - cd * initialRelativeValue) / omega_d;
            float A = initialRelativeValue;

            return new UnderdampedSolver(A, B, omega_d, cd);
        }
    }

    public class UnderdampedSolver implements SpringSolver {
        public float sinCoefficient;
        public float cosCoefficient;
        public float angularFrequency;
        public float decayRate;

        /**
         * Argument order is cosine coefficient first and sine coefficient second, which differs
         * from the field order.
         */
        public UnderdampedSolver(float cosCoefficient, float sinCoefficient, float angularFrequency,
                                 float decayRate) {
            this.sinCoefficient = sinCoefficient;
            this.cosCoefficient = cosCoefficient;
            this.angularFrequency = angularFrequency;
            this.decayRate = decayRate;
        }

        @Override
        public float getPositionAt(float timeOffsetInSecond) {
            float eToTheRt = (float) Math.pow(Math.E, decayRate * timeOffsetInSecond);
            float result = eToTheRt
                    * (cosCoefficient * (float) Math.cos(angularFrequency * timeOffsetInSecond)
                    + sinCoefficient * (float) Math.sin(angularFrequency * timeOffsetInSecond));
            return result;
        }

        @Override
        public float getVelocityAt(float timeOffsetInSecond) {
            float eToTheRt = (float) Math.pow(Math.E, decayRate * timeOffsetInSecond);
            float cosTh = (float) Math.cos(angularFrequency * timeOffsetInSecond);
            float sinTh = (float) Math.sin(angularFrequency * timeOffsetInSecond);
            // This is the time derivative of getPositionAt: the oscillation term plus decayRate
            // times the position.
            float velocity = eToTheRt * (sinCoefficient * angularFrequency * cosTh
                    - angularFrequency * cosCoefficient * sinTh)
                    + decayRate * eToTheRt * (sinCoefficient * sinTh + cosCoefficient * cosTh);
            return velocity;
        }
    }

    public class OverdampedSolver implements SpringSolver {
        public float firstCoefficient;
        public float secondCoefficient;
        public float firstRate;
        public float secondRate;

        public OverdampedSolver(float firstCoefficient, float secondCoefficient, float firstRate,
                                float secondRate) {
            this.firstCoefficient = firstCoefficient;
            this.secondCoefficient = secondCoefficient;
            this.firstRate = firstRate;
            this.secondRate = secondRate;
        }

        @Override
        public float getPositionAt(float timeOffsetInSecond) {
            return firstCoefficient * (float) Math.pow(Math.E, firstRate * timeOffsetInSecond)
                    + secondCoefficient * (float) Math.pow(Math.E, secondRate * timeOffsetInSecond);
        }

        @Override
        public float getVelocityAt(float timeOffsetInSecond) {
            return firstCoefficient * firstRate * (float) Math.pow(Math.E, firstRate * timeOffsetInSecond)
                    + secondCoefficient * secondRate * (float) Math.pow(Math.E, secondRate * timeOffsetInSecond);
        }
    }

    public class CriticallyDampedSolver implements SpringSolver {
        public float offset;
        public float slope;
        public float rate;

        public CriticallyDampedSolver(float offset, float slope, float rate) {
            this.offset = offset;
            this.slope = slope;
            this.rate = rate;
        }

        @Override
        public float getPositionAt(float timeOffsetInSecond) {
            return (float) ((offset + slope * timeOffsetInSecond) * Math.pow(Math.E, rate * timeOffsetInSecond));
        }

        @Override
        public float getVelocityAt(float timeOffsetInSecond) {
            float eToTheRt = (float) Math.pow(Math.E, rate * timeOffsetInSecond);
            // At t = 0 this is rate·offset + slope, which createSolver makes equal to
            // startVelocity.
            return rate * (offset + timeOffsetInSecond * slope) * eToTheRt + slope * eToTheRt;
        }
    }

    public class StaticSolver implements SpringSolver {
        @Override
        public float getPositionAt(float timeOffsetInSecond) {
            return 0;
        }

        @Override
        public float getVelocityAt(float timeOffsetInSecond) {
            return 0;
        }
    }
}
