/*
 * Single-field adapter that implements six callback interfaces, so an instance wrapping one owner
 * object can be registered as any of them. Each interface method casts the stored object to a
 * different owner type and forwards to that type's static method. Only the methods whose owner
 * type matches the stored object can run without ClassCastException.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import unnamed.Function;
import unnamed.ListenableFuture;

public final class d implements MeteringRepeatingSession.SurfaceResetCallback, AsyncFunction,
        CameraBurstCaptureCallback.CaptureSequenceCallback, Function, ForceCloseCaptureSession.OnConfigured,
        ImageReaderProxy.OnImageAvailableListener {
    /**
     * Owner passed at construction; its runtime type decides which interface methods are usable.
     */
    public final Object d;

    public d(Object arg0) {
        this.d = arg0;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        return Camera2CapturePipeline.Pipeline.d((Camera2CapturePipeline.Pipeline) this.d, (Boolean) obj);
    }

    @Override
    public void onCaptureSequenceCompletedOrAborted(CameraCaptureSession session, int sequenceId, boolean completed) {
        CaptureSession.c((CaptureSession) this.d, session, sequenceId, completed);
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReader) {
        ZslControlImpl.a((ZslControlImpl) this.d, imageReader);
    }

    @Override
    public void onSurfaceReset() {
        Camera2CameraImpl.j((Camera2CameraImpl) this.d);
    }

    @Override
    public void run(SynchronizedCaptureSession session) {
        SynchronizedCaptureSessionImpl.e((SynchronizedCaptureSessionImpl) this.d, session);
    }

    @Override
    public Object transform(Object obj) {
        // The input is cast to Void, so only null gets past the cast.
        return ProcessingCaptureSession.a((ProcessingCaptureSession) this.d, (Void) obj);
    }
}
