/*
 * Keeps a static table from each constraint annotation type to a ValidatorGroup of candidate
 * validator classes, filled once in the static initializer. getValidatorClass looks up the group
 * for an annotation, asks it to match the target class, and turns a failed match into a
 * ValidationException. Which candidate wins for a given target is decided inside the group's match
 * method.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps each constraint annotation to the validators of its supported target types.
 */
public class ConstraintValidatorRegistry {
    /**
     * Public and mutable, so other code can add or replace an annotation's group after class
     * loading; as a ConcurrentHashMap it rejects null keys and values.
     */
    public static final Map<Class<? extends Annotation>, ValidatorMatcher<?>> VALIDATORS = new ConcurrentHashMap<>();

    static {
        VALIDATORS.put(NotNull.class,
                new ValidatorGroup<>(NotNullValidator.class));
        // One annotation may list many validator classes; picking the one that fits the target
        // class is left to ValidatorGroup.match.
        VALIDATORS.put(NotEmpty.class, new ValidatorGroup<>(
                NotEmptyValidator.class,
                CollectionNotEmptyValidator.class,
                MapNotEmptyValidator.class,
                BooleanArrayNotEmptyValidator.class,
                ByteArrayNotEmptyValidator.class,
                CharArrayNotEmptyValidator.class,
                DoubleArrayNotEmptyValidator.class,
                FloatArrayNotEmptyValidator.class,
                IntArrayNotEmptyValidator.class,
                LongArrayNotEmptyValidator.class,
                ShortArrayNotEmptyValidator.class,
                ArrayNotEmptyValidator.class
        ));
        VALIDATORS.put(NotBlank.class,
                new ValidatorGroup<>(
                        NotBlankValidator.class,
                        CollectionNotBlankValidator.class,
                        MapNotBlankValidator.class,
                        ArrayNotBlankValidator.class
                ));
        VALIDATORS.put(LengthRange.class,
                new ValidatorGroup<>(
                        StringLengthValidator.class,
                        CollectionLengthValidator.class,
                        MapLengthValidator.class,
                        BooleanArrayLengthValidator.class,
                        ByteArrayLengthRule.class,
                        CharArrayLengthValidator.class,
                        DoubleArrayLengthValidator.class,
                        FloatArrayLengthValidator.class,
                        IntArrayLengthValidator.class,
                        LongArrayLengthValidator.class,
                        ShortArrayLengthValidator.class,
                        ArrayLengthValidator.class
                ));
        VALIDATORS.put(Pattern.class, new ValidatorGroup<>(PatternValidator.class));
        VALIDATORS.put(LongRange.class,
                new ValidatorGroup<>(
                        IntMinValidator.class,
                        LongMinValidator.class
                ));
        VALIDATORS.put(MaxValue.class,
                new ValidatorGroup<>(
                        IntMaxValidator.class,
                        LongMaxValidator.class
                ));
        VALIDATORS.put(IntRange.class,
                new ValidatorGroup<>(
                        IntRangeValidator.class
                ));
        VALIDATORS.put(Range.class, new ValidatorGroup<>(LongRangeValidator.class));
        VALIDATORS.put(AssertTrue.class, new ValidatorGroup<>(AssertTrueValidator.class));
        VALIDATORS.put(MessageField.class, new ValidatorGroup<>(MessageFieldValidator.class));
        VALIDATORS.put(AssertFalse.class, new ValidatorGroup<>(AssertFalseValidator.class));
    }

    public static <A extends Annotation> Class<? extends Validator<A, ?>>
    getValidatorClass(final Class<A> annotationClass, Class<?> targetClass)
            throws ValidationException {
        // The unchecked cast holds because every put in the static block pairs a key with a group
        // for that same annotation; an unregistered annotationClass makes get return null, so
        // match throws NullPointerException rather than ValidationException.
        ValidatorMatcher<A> matcher = (ValidatorMatcher<A>) VALIDATORS.get(annotationClass);
        Class<? extends Validator<A, ?>> validatorClass = matcher.match(targetClass);
        // A null match means no listed validator accepts the target; for example the message reads
        // "unsupported target class:Integer for constraint:Pattern".
        if (validatorClass == null) {
            throw new ValidationException("unsupported target class:" + targetClass.getSimpleName() +
                    " for constraint:" + annotationClass.getSimpleName());
        }
        return validatorClass;
    }
}
