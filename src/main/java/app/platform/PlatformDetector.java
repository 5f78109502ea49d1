/*
 * Uses reflection to probe whether EventBus's Android parts can be used. isMainLooperAvailable
 * calls Looper.getMainLooper reflectively so the check also runs off Android, and
 * isAndroidAvailable tests whether the Android components class loads. createPlatform creates that
 * class through its no-argument constructor.
 */
package app.platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

// A set of functions that helps eventBus determine if it is running on a
// specific platform.
public class PlatformDetector {
    public static boolean isAndroidAvailable() {
        try {
            Class.forName(AndroidComponentsImpl.class.getName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static PlatformComponents createPlatform() {
        try {
            Class<? extends PlatformComponents> impl =
                    (Class<? extends PlatformComponents>) Class.forName(
                            AndroidComponentsImpl.class.getName());
            // Any Throwable, such as a missing constructor or one that throws, makes this return
            // null, which PlatformComponents treats as no platform.
            return impl.getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class<?> looper = Class.forName("android.os.Looper");
            Method getMainLooper = looper.getDeclaredMethod("getMainLooper");
            // Returns false when the class or method is absent or the call fails, and also when
            // the main looper itself is null.
            return getMainLooper.invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }
}
