/*
 * Runnable that holds a CameraCaptureCallback, a capture config id and one payload object, and
 * when run passes all three to one of two static methods on
 * Camera2CameraControlImpl.CameraCaptureCallbackSet. The kind given to the constructor picks the
 * method and the cast applied to the payload. The fields are final, so one instance always makes
 * the same call.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;

public final class a implements Runnable {
    public final int d;
    public final CameraCaptureCallback e;
    public final int f;
    public final Object g;

    public a(
            CameraCaptureCallback callback,
            int captureConfigId,
            Object arg,
            int kind
    ) {
        this.d = kind;
        this.e = callback;
        this.f = captureConfigId;
        this.g = arg;
    }

    @Override
    public void run() {
        // d tells whether g holds a failure (0) or a result
        switch (d) {
            case 0:
                Camera2CameraControlImpl.CameraCaptureCallbackSet.a(
                        e, f, (CameraCaptureFailure) g);
                break;
            // Every kind other than 0 reaches this branch, so a non-null payload that is not a
            // CameraCaptureResult throws ClassCastException here.
            default:
                Camera2CameraControlImpl.CameraCaptureCallbackSet.b(
                        e, f, (CameraCaptureResult) g);
                break;
        }
    }
}
