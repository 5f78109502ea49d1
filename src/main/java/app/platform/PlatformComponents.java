package app.platform;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

// A platform-specific object that contains components for eventBus to work
// properly on a specific platform.
public abstract class PlatformComponents {

    // If available, the object containing components for eventBus to run
    // on Android.
    private static final PlatformComponents platform =
            PlatformDetector.isMainLooperAvailable() ? PlatformDetector.createPlatform() : null;

    /**
     * The platform is resolved once during class initialization. It is null when no main looper
     * exists or creation failed.
     */
    public static boolean isPlatformAvailable() {
        return platform != null;
    }

    public final Logger logger;
    public final MainThreadSupport mainThreadSupport;

    // Constructs a new platform component object.
    public PlatformComponents(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    /**
     * May return null; check isPlatformAvailable first.
     */
    public static PlatformComponents getPlatform() {
        return platform;
    }
}
