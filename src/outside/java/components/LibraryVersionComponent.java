/*
 * Produces a user-agent string from every LibraryVersion in the container's set binding, followed
 * by any library versions that PlatformInfo reports. Each library is written as name/version, and
 * entries are separated by single spaces. The registered set is formatted once in the constructor.
 * The platform part is read and formatted again on every getUserAgent call.
 */
package components;

import java.util.Iterator;
import java.util.Set;

import di.Component;
import di.ComponentContainer;
import di.Dependency;

public class LibraryVersionComponent implements UserAgentProvider {

    private final String libraryVersions;

    private final PlatformInfo platformInfo;

    LibraryVersionComponent(Set<LibraryVersion> libs, PlatformInfo platformInfo) {
        this.libraryVersions = describeLibraries(libs);
        this.platformInfo = platformInfo;
    }

    public static Component<UserAgentProvider> getComponent() {
        return Component.builder(UserAgentProvider.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> createInstance(container)).build();
    }

    private static UserAgentProvider createInstance(ComponentContainer container) {
        Set<LibraryVersion> libs = container.setOf(LibraryVersion.class);
        PlatformInfo platformInfo = PlatformInfo.getInstance();
        return new LibraryVersionComponent(libs, platformInfo);
    }

    /**
     * An empty set gives an empty string. For libraries a 1.0 and b 2.0 the result is "a/1.0
     * b/2.0", in the set's iteration order. There is no trailing space because the separator is
     * only added when another element follows.
     */
    private static String describeLibraries(Set<LibraryVersion> libs) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iter = libs.iterator();
        while (iter.hasNext()) {
            LibraryVersion lib = iter.next();
            sb.append(lib.getLibraryName());
            sb.append('/');
            sb.append(lib.getVersion());

            if (iter.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no platform versions the cached string is returned unchanged, which avoids a
        // dangling space separator.
        if (this.platformInfo.getLibraryVersions().isEmpty()) {
            return this.libraryVersions;
        } else {
            return this.libraryVersions + " " + describeLibraries(this.platformInfo.getLibraryVersions());
        }
    }

}
