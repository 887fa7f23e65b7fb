/*
 * Holds an integer size and a NumericValue, with fluent setters that return the same instance for
 * chaining, while the static configure recomputes the shared defaults from a hash count.
 */
package unnamed;

public class BloomFilter {
    public static int DEFAULT_HASH_COUNT = 10;
    public static int DEFAULT_CAPACITY = 15;
    private int size;
    public NumericValue value = new NumericValue(0.0);
    public static int maxHashCount = 10;

    public BloomFilter withText(String content) {
        value.withNote(content);
        return this;
    }

    public BloomFilter withValue(NumericValue value) {
        this.value = value;
        return this;
    }


    public BloomFilter(int size) {
        value = new NumericValue(Double.NaN, Double.NaN);
        this.size = size;
    }

    /**
     * Each derived value scales with ln2 divided by ln(hashCount): hashCount 2 gives a factor of
     * 1, so maxHashCount becomes 35 and DEFAULT_CAPACITY 52, while hashCount 4 halves them to 17
     * and 26; hashCount 1 divides by zero and the int cast turns the infinite result into
     * Integer.MAX_VALUE.
     */
    public static void configure(int hashCount) {
        DEFAULT_HASH_COUNT = hashCount;
        double ln2 = Math.log(2);
        maxHashCount = (int) Math.floor((35) * ln2 / Math.log(hashCount));
        DEFAULT_CAPACITY = (int) Math.floor((62 - 10.0) * ln2 / Math.log(hashCount));
    }

    public int getSize() {
        return size;
    }

    public BloomFilter withNote(String s) {
        return this;
    }



    public boolean isNotEmpty() {
        return size > 0;
    }

    public BloomFilter(NumericValue value) {
        this.value = value;
        this.size = value.size;
    }
}
