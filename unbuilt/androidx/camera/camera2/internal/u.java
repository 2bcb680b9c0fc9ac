/*
 * AsyncFunction that passes a stored TorchTask and its input, cast to Void, to TorchTask.a for
 * kind 0 or to TorchTask.d for any other kind, and returns the future that call gives.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.utils.futures.AsyncFunction;

import unnamed.ListenableFuture;

public final class u implements AsyncFunction {

    public final int d;
    public final Camera2CapturePipeline.TorchTask e;

    public u(Camera2CapturePipeline.TorchTask task, int kind) {
        this.d = kind;
        this.e = task;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public final ListenableFuture apply(Object obj) {
        // d selects which TorchTask step is run
        switch (d) {
            case 0:
                return Camera2CapturePipeline.TorchTask.a(e, (Void) obj);
            default:
                return Camera2CapturePipeline.TorchTask.d(e, (Void) obj);
        }
    }
}
