/*
 * Runnable carrying one untyped payload. When run, it casts the payload according to kind and
 * makes one of eight calls across StateCallback.ScheduledReopen, Camera2CapturePipeline.Pipeline,
 * CaptureSession, CaptureSessionRepository$1, ProcessingCaptureSession and the two synchronized
 * capture session classes. Kinds 0 through 6 pick specific targets, and any other kind reaches
 * SynchronizedCaptureSessionImpl.g.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.DeferrableSurface;

import java.util.LinkedHashSet;

public final class m implements Runnable {
    public final int d;
    public final Object e;

    public m(Object arg, int kind) {
        this.d = kind;
        this.e = arg;
    }

    @Override
    public void run() {
        // d selects the target call and how e is interpreted
        switch (d) {
            case 0:
                Camera2CameraImpl.StateCallback.ScheduledReopen.a((Camera2CameraImpl.StateCallback.ScheduledReopen) e);
                break;
            // This is the only branch that calls an instance method directly on the payload, so a
            // null payload throws NullPointerException here.
            case 1:
                ((Camera2CapturePipeline.Pipeline) e).executePostCapture();
                break;
            case 2:
                CaptureSession.a((CaptureSession) e);
                break;
            case 3:
                CaptureSessionRepository$1.b((LinkedHashSet) e);
                break;
            case 4:
                ProcessingCaptureSession.e((ProcessingCaptureSession) e);
                break;
            case 5:
                ProcessingCaptureSession.b((DeferrableSurface) e);
                break;
            case 6:
                SynchronizedCaptureSessionBaseImpl.d((SynchronizedCaptureSessionBaseImpl) e);
                break;
            default:
                SynchronizedCaptureSessionImpl.g((SynchronizedCaptureSessionImpl) e);
                break;
        }
    }
}
