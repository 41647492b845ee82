/*
 * Takes values either through emit, which takes a continuation, or through tryEmit.
 */
package flow;

import scale.ScaleResult;

import async.Continuation;

public interface MessageSink {
   Object emit(Object value, Continuation<? super ScaleResult> continuation);
   void tryEmit(Object value);
}
