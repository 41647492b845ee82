/*
 * Stands in for a native crash component that may only become available later through a Deferred.
 * When the component arrives, its instance is stored in an atomic reference. Until then, queries
 * answer with defaults: not available, no crash data, and a file store whose getters all return
 * null. Opening a session is queued on the Deferred instead, so it runs against the real component
 * once that is provided.
 */
package crashlytics;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import inject.Deferred;
import inject.Provider;
import session.SessionData;

public final class CrashlyticsNativeBridge implements CrashlyticsNativeComponent {

    /**
     * Shared by every bridge. All its getters return null, so callers must handle missing files
     * while the native component is absent.
     */
    private static final CrashFileStore noOpFiles = new NoOpCrashFiles();

    /**
     * Null until onNativeAvailable stores the provided instance. Being atomic, a value set from
     * the Deferred callback is visible to readers on other threads.
     */
    private final AtomicReference<CrashlyticsNativeComponent> nativeComponent = new AtomicReference<>(null);

    private final Deferred<CrashlyticsNativeComponent> deferredComponent;

    public CrashlyticsNativeBridge(Deferred<CrashlyticsNativeComponent> deferredComponent) {
        this.deferredComponent = deferredComponent;
        deferredComponent.whenAvailable(provider -> onNativeAvailable(provider));
    }

    private void onNativeAvailable(Provider<CrashlyticsNativeComponent> nativeProvider) {
        CrashlyticsLogger.getLogger().debug("Crashlytics native component now available.");
        this.nativeComponent.set(nativeProvider.get());
    }

    @Override
    public void openSession(final String sessionId, final String version, final long totalRam, final SessionData sessionData) {
        CrashlyticsLogger.getLogger().info("Deferring native open session: " + sessionId);
        // Not answered from nativeComponent. The open is handed to the Deferred so it is not lost
        // if the native component has not arrived yet, and the captured arguments are replayed on
        // the provider's instance.
        deferredComponent.whenAvailable(provider -> openSessionNow(sessionId, version, totalRam, sessionData, provider));
    }

    private static void openSessionNow(
            String sessionId,
            String version,
            long totalRam,
            SessionData sessionData,
            Provider<CrashlyticsNativeComponent> provider) {
        provider.get().openSession(sessionId, version, totalRam, sessionData);
    }

    @Override
    public CrashFileStore getSessionFiles(String sessionId) {
        final CrashlyticsNativeComponent component = nativeComponent.get();
        // Falls back to the shared no-op store rather than null, so callers always get an object
        // to query.
        return component == null ? noOpFiles : component.getSessionFiles(sessionId);
    }

    @Override
    public boolean isAvailable() {
        final CrashlyticsNativeComponent component = nativeComponent.get();
        return component != null && component.isAvailable();
    }

    @Override
    public boolean hasCrashData(String sessionId) {
        final CrashlyticsNativeComponent component = nativeComponent.get();
        return component != null && component.hasCrashData(sessionId);
    }

    private static final class NoOpCrashFiles implements CrashFileStore {
        @Override
        public File getBinaryImagesFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public File getAppFile() {
            return null;
        }

        @Override
        public File getDeviceFile() {
            return null;
        }

        @Override
        public File getMinidumpFile() {
            return null;
        }
    }

}
