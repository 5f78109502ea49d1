package listener;

/**
 * Receives the result of the update check (UpdateChecker) on the main thread. SplashActivity picks
 * the next screen from it.
 */
public interface LoginCheckListener {

    void onLoginCheck(boolean isNewUpdateAvailable, int buildNumber, String banner, String url);
}
