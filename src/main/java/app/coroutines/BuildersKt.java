/*
 * Static entry points that pass every argument unchanged to BuildersKt__Builders_commonKt and
 * return its result, giving Java callers launch and withContext under one class name.
 */
package app.coroutines;

import j7.Unit;
import k7.Continuation;
import k7.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineStart;

// Java facade forwarding to the coroutine builder implementations.
public final class BuildersKt {
    public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt__Builders_commonKt.launch(scope, context, start, block);
    }

    /**
     * mask and handler are passed through unchanged, so the meaning of the mask bits is set by the
     * target method.
     */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2 block, int mask, Object handler) {
        return BuildersKt__Builders_commonKt.launch$default(scope, context, start, block, mask, handler);
    }

    /**
     * Takes the caller's continuation as the last argument and returns whatever the target
     * returns, typed as Object.
     */
    public static final <T> Object withContext(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
            Continuation<? super T> continuation) {
        return BuildersKt__Builders_commonKt.withContext(context, block, continuation);
    }
}
