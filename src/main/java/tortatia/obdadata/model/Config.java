/*
 * Immutable record of one named data-generation setting. App looks it up by name and draws tuple
 * counts from these bounds as inclusive ranges. The constructor stores its five arguments
 * unchanged.
 */
package tortatia.obdadata.model;

public class Config {

    private final String name;

    private final int minUnaryTuples;

    private final int maxUnaryTuples;

    /**
     * App applies this range to every predicate whose arity is not one, not only binary ones.
     */
    private final int minBinaryTuples;

    private final int maxBinaryTuples;

    public Config(String name, int minUnaryTuples, int maxUnaryTuples, int minBinaryTuples, int maxBinaryTuples) {
        this.name = name;
        this.minUnaryTuples = minUnaryTuples;
        this.maxUnaryTuples = maxUnaryTuples;
        this.minBinaryTuples = minBinaryTuples;
        this.maxBinaryTuples = maxBinaryTuples;
    }

    public String name() {
        return this.name;
    }

    public int minUnaryTuples() {
        return this.minUnaryTuples;
    }

    public int maxUnaryTuples() {
        return this.maxUnaryTuples;
    }

    public int minBinaryTuples() {
        return this.minBinaryTuples;
    }

    public int maxBinaryTuples() {
        return this.maxBinaryTuples;
    }
}
