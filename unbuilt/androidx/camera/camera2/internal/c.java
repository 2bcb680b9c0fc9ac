/*
 * Runnable holding a kind and two untyped payloads. When run, it casts the payloads to the types
 * the kind requires and calls one of six static methods on
 * Camera2CameraControlImpl.CameraControlSessionCallback, Camera2CameraImpl, Camera2CapturePipeline
 * and ProcessingCaptureSession. Kinds 0 through 4 each map to one target, and any other kind goes
 * to ProcessingCaptureSession.c.
 */
package androidx.camera.camera2.internal;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

public final class c implements Runnable {
    public final int d;
    public final Object e;
    public final Object f;

    /**
     * Nothing here checks that e and f match kind. The casts in run are the only check, so a
     * mismatched non-null payload throws ClassCastException when the task runs, not when it is
     * built.
     */
    public c(int kind, Object arg, Object arg1) {
        this.d = kind;
        this.e = arg;
        this.f = arg1;
    }

    @Override
    public void run() {
        // d selects the target call and how e and f are interpreted
        switch (d) {
            case 0:
                Camera2CameraControlImpl.CameraControlSessionCallback.a(
                        (Camera2CameraControlImpl.CameraControlSessionCallback) e, (TotalCaptureResult) f);
                break;
            case 1:
                Camera2CameraImpl.b((Surface) e, (SurfaceTexture) f);
                break;
            case 2:
                Camera2CameraImpl.c((Camera2CameraImpl) e, (String) f);
                break;
            case 3:
                Camera2CameraImpl.g((SessionConfig.ErrorListener) e, (SessionConfig) f);
                break;
            case 4:
                Camera2CapturePipeline.a((Camera2CameraControlImpl) e, (Camera2CapturePipeline.ResultListener) f);
                break;
            // Negative kinds and kinds above 4 all land here.
            default:
                ProcessingCaptureSession.c((ProcessingCaptureSession) e, (DeferrableSurface) f);
                break;
        }
    }
}
