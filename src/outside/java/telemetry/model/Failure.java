/*
 * Immutable failure record holding a timestamp under tag 1 and a Reason under tag 3, built through
 * FailureBuilder with defaults 0 and REASON_UNKNOWN.
 */
package telemetry.model;

import proto.CodedEnum;
import proto.GMSType;

public final class Failure {

  private static final Failure DEFAULT = newBuilder().build();

  private final long timestamp;

  private final Reason reason;

  Failure(long timestamp, Reason reason) {
    this.timestamp = timestamp;
    this.reason = reason;
  }

  public static FailureBuilder newBuilder() {
    return new FailureBuilder();
  }

  @GMSType(tag = 1)
  public long getTimestamp() {
    return timestamp;
  }

  @GMSType(tag = 3)
  public Reason getReason() {
    return reason;
  }

  /**
   * Each constant carries an explicit code from 0 to 6, returned by getCode, so the code is not
   * taken from declaration order.
   */
  public enum Reason implements CodedEnum {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    private final int code;

    Reason(int code) {
      this.code = code;
    }

    @Override
    public int getCode() {
      return code;
    }
  }

  public static final class FailureBuilder {

    private long timestamp = 0;

    /**
     * Unless setReason is called, a built failure reports REASON_UNKNOWN, code 0.
     */
    private Reason reason = Failure.Reason.REASON_UNKNOWN;

    FailureBuilder() {
    }

    public Failure build() {
      return new Failure(timestamp, reason);
    }

    public FailureBuilder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public FailureBuilder setReason(Reason reason) {
      this.reason = reason;
      return this;
    }
  }
}
