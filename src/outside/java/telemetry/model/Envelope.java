/*
 * Immutable wrapper for one ByteRange under tag 1, built through EnvelopeBuilder.
 */
package telemetry.model;

import proto.GMSType;

public final class Envelope {

  private static final Envelope DEFAULT = newBuilder().build();

  private final ByteRange range;

  Envelope(ByteRange range) {
    this.range = range;
  }

  public static EnvelopeBuilder newBuilder() {
    return new EnvelopeBuilder();
  }

  @GMSType(tag = 1)
  public ByteRange getRange() {
    return range;
  }

  public static final class EnvelopeBuilder {

    /**
     * Stays null unless setRange is called, so getRange may return null.
     */
    private ByteRange range = null;

    EnvelopeBuilder() {
    }

    public Envelope build() {
      return new Envelope(range);
    }

    public EnvelopeBuilder setRange(ByteRange range) {
      this.range = range;
      return this;
    }
  }
}
