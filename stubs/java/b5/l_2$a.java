/*
 * Stand-in for an SDK concurrency helper (CallbackToFutureAdapter-like) (not served): the completer implementation whose this$0 future is completed
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package b5;

import androidx.concurrent.futures.ResolvableFuture;

public class l_2$a implements l_2.b_2 {
    public ResolvableFuture<Object> this$0;
}
