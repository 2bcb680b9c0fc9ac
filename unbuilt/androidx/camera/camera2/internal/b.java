/*
 * Runnable that holds a kind, an untyped payload and an int id, and when run hands the payload and
 * id to one of two static methods chosen by kind.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CameraCaptureCallback;

import java.util.LinkedHashSet;

public final class b implements Runnable {
    public final int d;
    public final Object f;
    public final int e;

    /**
     * Kind comes last among the arguments but is stored in d.
     */
    public b(
            Object arg,
            int id,
            int kind
    ) {
        this.d = kind;
        this.f = arg;
        this.e = id;
    }

    @Override
    public void run() {
        // d selects the target call and how f is interpreted
        switch (d) {
            // Kind 0 casts the payload to CameraCaptureCallback; any other kind casts it to
            // LinkedHashSet.
            case 0:
                Camera2CameraControlImpl.CameraCaptureCallbackSet.c(
                            (CameraCaptureCallback) f, e);
                break;
            default:
                CaptureSessionRepository$1.a(
                        (LinkedHashSet) f, e);
                break;
        }
    }
}
