/*
 * Runs a two-argument suspending block at once on the calling thread instead of dispatching it.
 * startCoroutineUndispatched installs the completion's thread context around the call and passes
 * an immediate value or a thrown error to the completion. invokeUndispatchedWith hands the outcome
 * to a scope coroutine's job state, then returns its value or the suspended marker, or throws its
 * error.
 */
package app.coroutine;

import async.Continuation;
import async.ExecutionContext;

import base.Failures;
import base.Outcome;

import functions.Func2;

import jobs.CompletedWithError;
import jobs.JobStates;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

import probes.CoroutineProbes;

import suspension.Suspensions;

import types.FunctionCasts;

public final class CoroutineIntrinsics {

   public static final <R, T> void startCoroutineUndispatched(Func2<? super R, ? super Continuation<? super T>, ?> 
           block, R receiver, Continuation<? super T> completion) {
      // The completion returned by the probes is the one given to the block and resumed with
      // results.
      Continuation actualCompletion = CoroutineProbes.onCreated(completion);

      Object result;
      try {
         ExecutionContext context = completion.getContext();
         Object oldValue = ThreadContextKt.updateThreadContext(context, null);

         try {
            result = ((Func2) FunctionCasts.checkFunctionArity(block, 2)).invoke(receiver, actualCompletion);
         } finally {
            // Restored in finally, so the caller's thread context comes back even when the block
            // throws.
            ThreadContextKt.restoreThreadContext(context, oldValue);
         }
      } catch (Throwable e) {
         Outcome.Companion companion = Outcome.Companion;
         actualCompletion.resumeWith(Outcome.wrap(Failures.create(e)));
         return;
      }

      // On the suspended marker nothing is resumed here, and the suspended block is left to resume
      // the completion later.
      if (result != Suspensions.suspendedMarker()) {
         actualCompletion.resumeWith(Outcome.wrap(result));
      }

   }

   public static final <T, R> Object invokeUndispatchedWith(ScopeCoroutine<? super T> coroutine, R receiver, Func2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
      try {
         Object result;
         try {
            result = ((Func2) FunctionCasts.checkFunctionArity(block, 2)).invoke(receiver, coroutine);
         } catch (Throwable e) {
            // A thrown error becomes a completed-with-error state, so it takes the same completion
            // path as a normal result.
            result = new CompletedWithError(e, false, 2, null);
         }

         if (result == Suspensions.suspendedMarker()) {
            return Suspensions.suspendedMarker();
         } else {
            Object continueResult = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
            // While the job still waits for children, the call reports suspension instead of a
            // value.
            if (continueResult == JobStates.COMPLETING_WAITING_CHILDREN) {
               return Suspensions.suspendedMarker();
            } else if (continueResult instanceof CompletedWithError) {
               throw ((CompletedWithError)continueResult).cause;
            } else {
               return JobStates.unbox(continueResult);
            }
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
