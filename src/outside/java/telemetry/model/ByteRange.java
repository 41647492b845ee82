/*
 * Immutable pair of longs, start tagged 1 and end tagged 2, built through ByteRangeBuilder with
 * both defaulting to 0.
 */
package telemetry.model;

import proto.GMSType;

public final class ByteRange {

  private static final ByteRange DEFAULT = newBuilder().build();

  private final long start;

  private final long end;

  ByteRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public static ByteRangeBuilder newBuilder() {
    return new ByteRangeBuilder();
  }

  @GMSType(tag = 1)
  public long getStart() {
    return start;
  }

  @GMSType(tag = 2)
  public long getEnd() {
    return end;
  }

  public static final class ByteRangeBuilder {

    private long start = 0;

    private long end = 0;

    ByteRangeBuilder() {
    }

    public ByteRange build() {
      // Values are passed as set; build enforces no order between start and end.
      return new ByteRange(start, end);
    }

    public ByteRangeBuilder setStart(long start) {
      this.start = start;
      return this;
    }

    public ByteRangeBuilder setEnd(long end) {
      this.end = end;
      return this;
    }
  }
}
