/*
 * Registers Callback listeners under string event names and calls each of them with emit's
 * arguments. Listeners live in a concurrent map of concurrent queues, so adding, removing and
 * emitting can happen on different threads; emit walks the queue's weakly consistent iterator, so
 * a listener added during an emit may or may not be called. addOnceListener wraps a listener in
 * OneTimeCallback, which removes itself and forwards only the first call. Every method returns
 * this so calls can be chained.
 */
package app.eventbus;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventBus {
    private ConcurrentMap<String, ConcurrentLinkedQueue<Callback>> listeners;

    public EventBus() {
        listeners = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Callback>>();
    }

    /**
     * Matches the caller's listener against a queued entry and unwraps OneTimeCallback, so a
     * once-listener can be removed by passing the original callback.
     */
    private static boolean sameListener(Callback first, Callback second) {
        if (first.equals(second)) {
            return true;
        }

        if (second instanceof  OneTimeCallback) {
            return first.equals(((OneTimeCallback) second).listener);
        }

        return false;
    }

    public EventBus emit(String eventName, Object... arguments) {
        ConcurrentLinkedQueue<Callback> queue =
                listeners.get(eventName);

        if (queue != null) {
            for (Callback listener: queue) {
                listener.call(arguments);
            }
        }

        return this;
    }

    public EventBus removeAll() {
        listeners.clear();
        return this;
    }

    public EventBus removeEvent(String eventName) {
        listeners.remove(eventName);
        return this;
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two calls; the
     * event's queue stays in the map even when it becomes empty.
     */
    public EventBus removeListener(String eventName, Callback listener) {
        ConcurrentLinkedQueue<Callback> queue =
                listeners.get(eventName);

        if (queue != null) {
            for (Iterator<Callback> iterator = queue.iterator(); iterator.hasNext();) {
                Callback current = iterator.next();
                if (sameListener(listener, current)) {
                    iterator.remove();
                    break;
                }
            }
        }

        return this;
    }

    public EventBus addListener(String eventName, Callback listener) {
        ConcurrentLinkedQueue<Callback> queue =
                listeners.get(eventName);

        // Check if a queue already exists for this event.
        if (queue == null) {
            // putIfAbsent settles a race between two threads creating a queue for the same event:
            // the thread that loses adopts the winner's queue, so no listener is lost.
            queue = new ConcurrentLinkedQueue<Callback>();
            ConcurrentLinkedQueue<Callback> maybeDifferentQueue =
                    listeners.putIfAbsent(eventName, queue);

            // Deal with a situation where another thread (unlikely) could
            // have set a queue in the meantime.
            if (maybeDifferentQueue != null) {
                queue = maybeDifferentQueue;
            }
        }

        queue.add(listener);
        return this;
    }

    public EventBus addOnceListener(String eventName, Callback listener) {
        addListener(eventName, new OneTimeCallback(eventName, listener));
        return this;
    }

    public interface Callback {
        void call(Object... arguments);
    }

    private class OneTimeCallback implements Callback {
        public final String eventName;
        public final Callback listener;
        private final AtomicBoolean called = new AtomicBoolean(false);

        public OneTimeCallback(String eventName, Callback listener) {
            this.eventName = eventName;
            this.listener = listener;
        }

        @Override
        public void call(Object... arguments) {
            // compareAndSet lets at most one call through, even when concurrent or nested emits
            // reach this wrapper before it leaves the queue.
            if (!called.compareAndSet(false, true)) {
                return;
            }
            // The wrapper is removed before forwarding, so it leaves the queue even if the
            // listener throws.
            removeListener(this.eventName, this);
            listener.call(arguments);
        }
    }
}
