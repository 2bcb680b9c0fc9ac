/*
 * AsyncFunction whose apply takes a List input and forwards it, together with four values captured
 * at construction, to either ProcessingCaptureSession.d or SynchronizedCaptureSessionImpl.f,
 * returning the future that call produces. The constructor used fixes which target is called. Both
 * paths share the CameraDevice in field e, while f, g and h hold different types on each path.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.ListenableFuture;

public final class f0 implements AsyncFunction {
    public final int d;
    public final Object f;
    public final Object g;
    public final CameraDevice e;
    public final Object h;

    /**
     * Sets d to 0. Fields f, g and h hold the processing session, its session config and the
     * opener, and apply adds the incoming list as the last argument.
     */
    public f0(ProcessingCaptureSession processingCaptureSession, SessionConfig sessionConfig, CameraDevice cameraDevice, SynchronizedCaptureSession.Opener opener) {
        this.d = 0;
        f = processingCaptureSession;
        g = sessionConfig;
        this.e = cameraDevice;
        h = opener;
    }

    /**
     * Sets d to 1. Here g holds a SessionConfigurationCompat and h a second list, which apply
     * passes before the incoming one.
     */
    public f0(SynchronizedCaptureSessionImpl synchronizedCaptureSessionImpl, CameraDevice cameraDevice, SessionConfigurationCompat sessionConfigurationCompat, List list) {
        this.d = 1;
        f = synchronizedCaptureSessionImpl;
        this.e = cameraDevice;
        g = sessionConfigurationCompat;
        h = list;
    }

    /**
     * The declared InterruptedException and ExecutionException are checked exceptions, so callers
     * of apply must handle them.
     */
    @Override
    public final ListenableFuture apply(Object obj) throws InterruptedException, ExecutionException {
        // d is 0 for the ProcessingCaptureSession constructor, 1 for the SynchronizedCaptureSessionImpl one
        switch (d) {
            case 0:
                return ProcessingCaptureSession.d(
                        (ProcessingCaptureSession) f,
                        (SessionConfig) g,
                        e,
                        (SynchronizedCaptureSession.Opener) h,
                        (List) obj
                );
            default:
                return SynchronizedCaptureSessionImpl.f(
                        (SynchronizedCaptureSessionImpl) f,
                        e,
                        (SessionConfigurationCompat) g,
                        (List) h,
                        (List) obj
                );
        }
    }
}
