/*
 * Checks that a Long is at most the limit from a MaxValue annotation; init must run first, and a
 * null value always passes.
 */
package unnamed;

public class MaxLongValidator implements AnnotationProcessor<MaxValue, Long> {

    public long maxValue;
    public String name;

    @Override
    public void init(String paramName, MaxValue annotation) {
        this.name = AnnotationUtils.resolveName(annotation, paramName);
        this.maxValue = annotation.value();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isValid(Long val) {
        if (val == null) return true;
        return (val.compareTo(maxValue) <= 0);
    }
}
