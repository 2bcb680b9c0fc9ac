/*
 * Capture result listener that forwards each TotalCaptureResult, together with a stored
 * FocusMeteringControl, an int and a long, to FocusMeteringControl.a and returns that call's
 * boolean unchanged.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

public final class z implements Camera2CameraControlImpl.CaptureResultListener {
    public final FocusMeteringControl a;
    public final int b;
    public final long c;

    public z(int captureFailed, long timeout, FocusMeteringControl focusMeteringControl) {
        this.a = focusMeteringControl;
        this.b = captureFailed;
        this.c = timeout;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        return FocusMeteringControl.a(a, b, c, totalCaptureResult);
    }
}
