/*
 * Offers chainable setters for two long and five int values; each one ignores its argument, stores
 * nothing and returns the same instance, so the calls can only be chained.
 */
package unnamed;

public class ChainedOptions {
    public ChainedOptions setFirstLong(long valueHiPart) {
        return this;
    }

    public ChainedOptions setFirstInt(int valueMidPart) {
        return this;
    }

    public ChainedOptions setSecondLong(long valueHiPart) {
        return this;
    }

    public ChainedOptions setSecondInt(int valueMidPart) {
        return this;
    }

    public ChainedOptions setThirdInt(int valueMidPart) {
        return this;
    }

    public ChainedOptions setFourthInt(int valueMidPart) {
        return this;
    }

    public ChainedOptions setFifthInt(int valueMidPart) {
        return this;
    }
}
