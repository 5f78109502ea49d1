/*
 * Static entry points that forward unchanged to JobKt__JobKt: they create completable jobs with an
 * optional parent, cancel the job held in a context, and check that a job or context is still
 * active.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import k7.CoroutineContext;

// Java facade forwarding to the job helper implementations.
public final class JobKt {
    public static final CompletableJob Job(Job parent) {
        return JobKt__JobKt.Job(parent);
    }

    /**
     * mask and handler are forwarded unchanged, so the target decides which arguments take their
     * defaults.
     */
    public static CompletableJob Job$default(Job parent, int mask, Object handler) {
        return JobKt__JobKt.Job$default(parent, mask, handler);
    }

    /**
     * The cause is a java.util.concurrent.CancellationException and is passed on as it is.
     */
    public static final void cancel(CoroutineContext context, CancellationException cause) {
        JobKt__JobKt.cancel(context, cause);
    }

    public static void cancel$default(CoroutineContext context, CancellationException cause, int mask,
            Object handler) {
        JobKt__JobKt.cancel$default(context, cause, mask, handler);
    }

    public static final void ensureActive(CoroutineContext context) {
        JobKt__JobKt.ensureActive(context);
    }

    /**
     * This overload checks a Job directly, while the one above checks the job found in a context.
     */
    public static final void ensureActive(Job job) {
        JobKt__JobKt.ensureActive(job);
    }
}
