/*
 * Describes a field: a name plus annotations keyed by their annotation type, with equality and
 * hashing based on both. The builder collects annotations in its own map, and build() copies it
 * into an unmodifiable map, so later addProperty calls do not change descriptors already built.
 * of() gives a descriptor with no properties.
 */
package proto.encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;

    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> map) {
        this.name = name;
        this.properties = map;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return this.name;
    }

    public <T extends Annotation> T getProperty(Class<T> clazz) {
        // The cast holds because addProperty stores each annotation under its own
        // annotationType(); a type never added returns null.
        return (T) (this.properties.get(clazz));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }

        FieldDescriptor javaBean = (FieldDescriptor) obj;
        // Property maps compare by content, so descriptors built separately with equal annotations
        // are equal; hashCode combines the same two parts to stay consistent.
        return this.name.equals(javaBean.name) && this.properties.equals(javaBean.properties);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public String toString() {
        // Lists only the annotation values, whose own string form already names their types.
        return "FieldDescriptor{"
                + "name="
                + this.name
                + ", properties="
                + this.properties.values()
                + "}";
    }

    /**
     * Builder for {@link FieldDescriptor}.
     */
    public static final class Builder {

        private final String name;
        private Map<Class<?>, Object> properties = null;

        Builder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            // Copying into a new HashMap before wrapping keeps the descriptor independent of this
            // builder's map.
            return new FieldDescriptor(
                    name,
                    properties == null
                            ? Collections.emptyMap()
                            : Collections.unmodifiableMap(new HashMap<>(properties)));
        }

        public <T extends Annotation> Builder addProperty(T field) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            // A second annotation of the same type replaces the first.
            properties.put(field.annotationType(), field);
            return this;
        }
    }
}
