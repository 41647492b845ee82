/*
 * Immutable pair of longs, start tagged 1 and end tagged 2, built through TimeSpanBuilder with
 * both defaulting to 0; the getters are declared end first, but the tags keep start first.
 */
package telemetry.model;

import proto.GMSType;

public final class TimeSpan {

  private static final TimeSpan DEFAULT = newBuilder().build();

  private final long start;

  private final long end;

  TimeSpan(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public static TimeSpanBuilder newBuilder() {
    return new TimeSpanBuilder();
  }

  @GMSType(tag = 2)
  public long getEnd() {
    return end;
  }

  @GMSType(tag = 1)
  public long getStart() {
    return start;
  }

  public static final class TimeSpanBuilder {

    private long start = 0;

    private long end = 0;

    TimeSpanBuilder() {
    }

    public TimeSpan build() {
      return new TimeSpan(start, end);
    }

    public TimeSpanBuilder setEnd(long end) {
      this.end = end;
      return this;
    }

    public TimeSpanBuilder setStart(long start) {
      this.start = start;
      return this;
    }
  }
}
