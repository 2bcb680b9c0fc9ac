/*
 * Runnable whose constructor overload picks one of two deferred calls: Camera2CameraImpl.p with a
 * completer and a camera id, or ScreenFlashTask.a with an AtomicReference and a completer. Field g
 * is typed Serializable, which both String and AtomicReference implement, so one field can hold
 * either. Run then casts g back to the type its branch needs.
 */
package androidx.camera.camera2.internal;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Completer;

public final class j implements Runnable {
    public final int d;
    public final Object f;
    public final Completer e;
    public final Serializable g;

    public j(Camera2CameraImpl owner, Completer completer, String cameraId) {
        this.d = 0;
        this.f = owner;
        this.e = completer;
        this.g = cameraId;
    }
    public j(
            Camera2CapturePipeline.ScreenFlashTask owner, AtomicReference previousTime, Completer completer) {
        this.d = 1;
        this.f = owner;
        this.g = previousTime;
        this.e = completer;
    }

    @Override
    public void run() {
        // d is 0 for the Camera2CameraImpl constructor, 1 for the ScreenFlashTask one
        switch (d) {
            case 0:
                Camera2CameraImpl.p((Camera2CameraImpl) f, e, (String) g);
                break;

            default:
                Camera2CapturePipeline.ScreenFlashTask.a((Camera2CapturePipeline.ScreenFlashTask) f, (AtomicReference) g, e);
                break;
        }
    }
}
