/*
 * AsyncFunction that runs one of four ScreenFlashTask static steps on a stored task, chosen by
 * kind, and returns that step's future. It passes its input cast to Void and calls i for kind 0, e
 * for 1, d for 2 and c for any other value.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

import unnamed.ListenableFuture;

public final class s implements AsyncFunction {

    public final int d;
    public final Camera2CapturePipeline.ScreenFlashTask e;

    public s(Camera2CapturePipeline.ScreenFlashTask task, int kind) {
        this.d = kind;
        this.e = task;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public final ListenableFuture apply(Object obj) {
        // d selects which ScreenFlashTask step is run
        switch (d) {
            case 0:
                return Camera2CapturePipeline.ScreenFlashTask.i(e, (Void) obj);
            case 1:
                return Camera2CapturePipeline.ScreenFlashTask.e(e, (Void) obj);
            case 2:
                return Camera2CapturePipeline.ScreenFlashTask.d(e, (Void) obj);
            // Negative kinds and kinds above 2 all reach c.
            default:
                return Camera2CapturePipeline.ScreenFlashTask.c(e, (Void) obj);
        }
    }
}
