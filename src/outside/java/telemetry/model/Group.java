/*
 * Immutable named list of Failure records, name under tag 1 and failures under tag 2, built
 * through GroupBuilder.
 */
package telemetry.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proto.GMSType;

public final class Group {

  private static final Group DEFAULT = newBuilder().build();

  private final String name;

  private final List<Failure> failures;

  Group(String name, List<Failure> failures) {
    this.name = name;
    this.failures = failures;
  }

  public static GroupBuilder newBuilder() {
    return new GroupBuilder();
  }

  @GMSType(tag = 2)
  public List<Failure> getFailures() {
    return failures;
  }

  @GMSType(tag = 1)
  public String getName() {
    return name;
  }

  public static final class GroupBuilder {

    private String name = "";

    private List<Failure> failures = new ArrayList<>();

    GroupBuilder() {
    }

    public Group build() {
      // Unlike Batch, the list is wrapped without copying, so later changes to a list passed to
      // setFailures show through the built group; a null list makes unmodifiableList throw
      // NullPointerException.
      return new Group(name, Collections.unmodifiableList(failures));
    }

    public GroupBuilder setFailures(List<Failure> failures) {
      this.failures = failures;
      return this;
    }

    public GroupBuilder setName(String name) {
      this.name = name;
      return this;
    }
  }
}
