/*
 * A key built from three Class references, meant for hash-based lookups. equals and hashCode both
 * use all three fields. The first two must be non-null, while the third may be null. setClasses
 * lets one instance be refilled with new classes.
 */
package unnamed;

public class TripleClassKey {
    public Class<?> firstClass;
    public Class<?> secondClass;
    public Class<?> thirdClass;

    public TripleClassKey() {
    }

    public TripleClassKey(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass) {
        setClasses(firstClass, secondClass, thirdClass);
    }

    public void setClasses(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.thirdClass = thirdClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality needs the exact same runtime class, so a subclass instance never equals a
        // TripleClassKey.
        if (!(o == null || TripleClassKey.class != o.getClass())) {
            TripleClassKey tripleClassKey = (TripleClassKey) o;
            // firstClass and secondClass are dereferenced directly, so a key with either one null
            // throws here.
            if (!firstClass.equals(tripleClassKey.firstClass)) {
                return false;
            }
            if (!secondClass.equals(tripleClassKey.secondClass)) {
                return false;
            }
            if (!java.util.Objects.equals(thirdClass, tripleClassKey.thirdClass)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination in which a null third class adds 0. If the first two
        // hash to 1 and 2 and the third is null, the result is (1 × 31 + 2) × 31 = 1023.
        return (((firstClass.hashCode() * 31) + secondClass.hashCode()) * 31) + (thirdClass != null ? thirdClass.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints only the first two classes; thirdClass does not appear in the text.
        return "MultiClassKey{first=" + this.firstClass + ", second=" + this.secondClass + '}';
    }
}
