/*
 * A FailedResult for a cancelled continuation: a null cause becomes a CancellationException naming
 * the continuation, and handled passes to the superclass unchanged.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends FailedResult {
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed$volatile");
    /**
     * Starts at 0 and is changed through resumedUpdater, which finds it by this exact name and
     * needs a volatile int.
     */
    private volatile int _resumed$volatile = 0;

    public CancelledContinuation(ContinuationHandle continuation, Throwable cause, boolean handled) {
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
    }
}
