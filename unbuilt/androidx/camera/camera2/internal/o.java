/*
 * Stateless adapter that implements Function, ResultListener.Checker and
 * RingBuffer.OnRemoveCallback, with kind choosing the static helper for the first two. Kinds 0, 1,
 * 3 and 5 have their own branch in transform, and kinds 2 and 4 have their own branch in check.
 * onRemove ignores kind and always calls ZslControlImpl.b.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.RingBuffer;

import java.util.List;

import unnamed.Function;

public final class o implements Function, Camera2CapturePipeline.ResultListener.Checker, RingBuffer.OnRemoveCallback {
    public final int d;

    public o(int kind) {
        this.d = kind;
    }


    @Override
    public Object transform(Object obj) {
        // d selects which static helper this instance forwards to
        switch (d) {
            case 0:
                return Camera2CapturePipeline.AePreCaptureTask.a((Void)obj);
            case 1:
                return Camera2CapturePipeline.CameraCapturePipelineImpl.a((TotalCaptureResult)obj);
            case 3:
                return Camera2CapturePipeline$Pipeline$1.a((List) obj);
            case 5:
                return Camera2CapturePipeline.ScreenFlashTask.b((TotalCaptureResult)obj);
            // Kinds 2 and 4 also land here, as does any kind outside 0 to 5.
            default:
                return Camera2CapturePipeline.TorchTask.c((TotalCaptureResult)obj);
        }
    }

    @Override
    public boolean check(TotalCaptureResult captureResult) {
        switch (d) {
            case 2:
                return Camera2CapturePipeline.Pipeline.c(captureResult);
            case 4:
                return Camera2CapturePipeline.ScreenFlashTask.h(captureResult);
            // Every kind except 2 and 4 reaches TorchTask.b, including the kinds that transform
            // handles.
            default:
                return Camera2CapturePipeline.TorchTask.b(captureResult);
        }
    }

    @Override
    public void onRemove(Object obj) {
        ZslControlImpl.b((ImageProxy) obj);
    }
}
