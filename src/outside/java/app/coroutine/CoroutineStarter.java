/*
 * Starts coroutines through the dispatcher by resuming an intercepted continuation with
 * ScaleResult.INSTANCE as its first value. An exception thrown while starting is passed to a
 * completion as a failure outcome and then rethrown unchecked through sneakyThrow.
 */
package app.coroutine;

import async.Continuation;

import base.Failures;
import base.Outcome;
import base.ScaleResult;

import functions.Func1;
import functions.Func2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import suspension.Suspensions;

public final class CoroutineStarter {

    /**
     * Resumes the completion with the failure first and then throws the same exception, so both
     * the completion and the caller see it.
     */
    private static void resumeWithException(Continuation<?> completion, Throwable exception) {
        try {
            Outcome.Companion companion = Outcome.Companion;
            completion.resumeWith(Outcome.wrap(Failures.create(exception)));
            throw exception;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Errors while intercepting or resuming go to fatalCompletion, not to continuation.
     */
    public static final void startCoroutineCancellable(Continuation<? super ScaleResult> continuation, Continuation<?> fatalCompletion ) {
        try {
            Continuation cont = Suspensions.intercepted(continuation);
            Outcome.Companion companion = Outcome.Companion;
            DispatchedContinuationKt.resumeCancellableWith$default(cont, Outcome.wrap(ScaleResult.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            resumeWithException(fatalCompletion, e);
        }

    }

    public static final <R, T> void startCoroutine(Func2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Func1<? super Throwable, ScaleResult> onCancellation) {
        try {
            // The block and receiver are bound to completion in a new continuation before
            // interception.
            Continuation intercepted = Suspensions.intercepted(Suspensions.create(block, receiver, completion));
            Outcome.Companion companion = Outcome.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Outcome.wrap(ScaleResult.INSTANCE), onCancellation);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    /**
     * Bit 4 of mask drops the cancellation handler, so mask 4 passes null while mask 0 keeps
     * onCancellation. marker is not read.
     */
    public static void startCoroutine(Func2 block, Object receiver, Continuation completion,
                                      Func1 onCancellation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }

        startCoroutine(block, receiver, completion, onCancellation);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
