/*
 * Builds dependency-injection components that each add one LibraryVersion to a set binding. The
 * version comes either from a fixed name and version, or from a Context requested from the
 * container and turned into a string by a caller-supplied extractor.
 */
package components;

import android.content.Context;

import di.Component;
import di.ComponentContainer;
import di.Dependency;

public class LibraryComponents {

    public static interface ContextValueExtractor<T> {
        public String extract(T t);
    }

    public static Component<?> createComponent(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static Component<?> createContextComponent(final String name, final ContextValueExtractor<Context> extractor) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(cc -> createContextInstance(name, extractor, cc)).build();
    }

    /**
     * Runs only when the container builds the component, so the Context is read and the extractor
     * applied at that time, not when the component is declared.
     */
    private static LibraryVersion createContextInstance(String name, ContextValueExtractor<Context> extractor, ComponentContainer cc) {
        Context ctx = cc.get(Context.class);
        String value = extractor.extract(ctx);
        return LibraryVersion.create(name, value);
    }

}
