package app.range;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression {
  public IntRange(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof IntRange) {
      // All empty ranges are equal whatever their bounds, matching the single hashCode -1 below.
      if (isEmpty() && ((IntRange) other).isEmpty()) return true;
      return (getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For 2..5 this gives 31*2+5 = 67.
    return isEmpty() ? -1 : (31 * getFirst() + getLast());
  }

  @Override
  public boolean isEmpty() {
    // A range like 1..0 holds no values, and contains rejects every value.
    return getFirst() > getLast();
  }

  /**
   * Checks if the specified [value] belongs to this range.
   */
  public boolean contains(int value) {
    return getFirst() <= value && value <= getLast();
  }

  public Integer getEndInclusive() {
    return getLast();
  }

  public Integer getStart() {
    return getFirst();
  }

  @Override
  public String toString() {
    return getFirst() + ".." + getLast();
  }

  /**
   * Gives access to the empty range.
   */
  public static final class Companion {
    private Companion() {
    }

    public IntRange getEmpty() {
      return EMPTY;
    }
  }

  /**
   * An empty range of values of type Int.
   */
  private static final IntRange EMPTY = new IntRange(1, 0);

  public static final IntRange getEMPTY() {
    return EMPTY;
  }

  public static final Companion Companion = new Companion();
}
