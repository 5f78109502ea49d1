package app.platform;

import android.os.Looper;

import w8.EventBus;
import w8.HandlerPoster;
import w8.MainThreadSupport;
import w8.Poster;

public class AndroidMainThreadSupport implements MainThreadSupport {
    @Override
    public boolean isMainThread() {
        // Compares the looper instances directly by identity.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        // Events are posted onto the main looper.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }
}
