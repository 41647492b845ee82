package app.range;

import java.util.NoSuchElementException;

import collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * The step is the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
  private final int end;
  private boolean hasNextValue;
private int nextValue;
private final int step;

  public IntProgressionIterator(int first, int last, int step) {
    this.step = step;
    this.end = last;
    // Empty when step points away from last; nextValue then holds last.
    this.hasNextValue = step > 0 ? first <= last : first >= last;
    this.nextValue = this.hasNextValue ? first : last;
  }

  @Override
  public boolean hasNext() {
    return hasNextValue;
  }

  @Override
  public int nextInt() {
    int value = nextValue;
    // last must be reachable from first in whole steps; stopping on end avoids stepping past
    // Integer.MAX_VALUE.
    if (value == end) {
      if (!hasNextValue) throw new NoSuchElementException();
      hasNextValue = false;
    } else {
      nextValue += step;
    }
    return value;
  }
}
