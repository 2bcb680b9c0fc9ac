/*
 * AsyncFunction whose apply forwards its input, with two objects captured at construction, to one
 * of three static methods and returns that method's future. Kind 0 feeds a CaptureSession and an
 * ImmediateSurface to Camera2CameraImpl.h. Kind 1 feeds a ScreenFlashTask and a Callback to
 * ScreenFlashTask.j. Any other kind feeds two lists to SynchronizedCaptureSessionBaseImpl.c.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.ImmediateSurface;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import java.util.List;

import unnamed.Callback;
import unnamed.ListenableFuture;

public final class i implements AsyncFunction {
    public final int d;
    public final Object e;
    public final Object f;

    public i(int kind, Object owner, Object arg1) {
        this.d = kind;
        this.e = owner;
        this.f = arg1;
    }

    @Override
    public final ListenableFuture apply(Object v) {
        // d selects the target call and how e and f are interpreted
        switch (d) {
            case 0:
                return Camera2CameraImpl.h((CaptureSession) e, (ImmediateSurface) f, (Void) v);
            // Only this branch passes the input on without a cast.
            case 1:
                return Camera2CapturePipeline.ScreenFlashTask.j((Camera2CapturePipeline.ScreenFlashTask) e, (Callback) f, v);
            default:
                return SynchronizedCaptureSessionBaseImpl.c((SynchronizedCaptureSessionBaseImpl) e, (List) f, (List) v);
        }
    }
}
