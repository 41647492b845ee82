package app.state;

/**
 * Holds a sizes array, a count and a selected index.
 */
public final class SizeState {
    /** Sizes array. */
    private int[] sizes;

    /** Number of sizes. */
    private int count;

    /** Selected size index. */
    private Integer index = 0;

    /**
     * Returns sizes list.
     * @return sizes array
     */
    public final int[] getSizes() {
        // Returns the stored array itself, so changes by the caller show here.
        return sizes;
    }

    /**
     * Returns size count.
     * @return number of sizes
     */
    public final int getCount() {
        return count;
    }

    /**
     * Returns currently selected index.
     * @return size index
     */
    public final Integer getIndex() {
        return index;
    }

    /**
     * Sets sizes list.
     * @param sizes new sizes array
     */
    public final void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    /**
     * Sets size count.
     * @param count number of sizes
     */
    public final void setCount(int count) {
        // Nothing ties count to sizes.length.
        this.count = count;
    }

    /**
     * Sets size index.
     * @param index selected size index
     */
    public final void setIndex(Integer index) {
        // Not checked against count or sizes, and null is accepted.
        this.index = index;
    }
}
