/*
 * Immutable message built through BatchBuilder from a time window, a list of groups, an envelope
 * and a label, tagged 1 to 4 through GMSType. toBytes passes the whole object to StringIds.encode.
 */
package telemetry.model;

import encoding.StringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proto.GMSType;

public final class Batch {

  /**
   * Built from an untouched builder: null window and metadata, no items, empty label.
   */
  private static final Batch DEFAULT = newBuilder().build();

  private final TimeSpan window;

  private final List<Group> items;

  private final Envelope metadata;

  private final String label;

  Batch(TimeSpan window, List<Group> items, Envelope metadata, String label) {
    this.window = window;
    this.items = items;
    this.metadata = metadata;
    this.label = label;
  }

  public static BatchBuilder newBuilder() {
    return new BatchBuilder();
  }

  @GMSType(tag = 4)
  public String getLabel() {
    return label;
  }

  @GMSType(tag = 3)
  public Envelope getMetadata() {
    return metadata;
  }

  @GMSType(tag = 2)
  public List<Group> getItems() {
    return items;
  }

  @GMSType(tag = 1)
  public TimeSpan getWindow() {
    return window;
  }

  public byte[] toBytes() {
    return StringIds.encode(this);
  }

  public static final class BatchBuilder {

    private TimeSpan window = null;

    /**
     * addItem appends here; build copies this list, so later additions do not reach batches
     * already built.
     */
    private List<Group> items = new ArrayList<>();

    private Envelope metadata = null;

    private String label = "";

    BatchBuilder() {
    }

    public BatchBuilder addItem(Group items) {
      this.items.add(items);
      return this;
    }

    public Batch build() {
      // The copy is wrapped unmodifiable, so callers of getItems cannot change it.
      return new Batch(window, Collections.unmodifiableList(new ArrayList<>(items)), metadata, label);
    }

    public BatchBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public BatchBuilder setMetadata(Envelope metadata) {
      this.metadata = metadata;
      return this;
    }

    public BatchBuilder setWindow(TimeSpan window) {
      this.window = window;
      return this;
    }
  }
}
