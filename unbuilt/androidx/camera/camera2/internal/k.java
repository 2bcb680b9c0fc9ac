/*
 * Runnable that passes a Camera2CameraImpl to one of three static methods: Camera2CameraImpl.d for
 * kind 0, Camera2CameraImpl.a for kind 1 and Camera2CameraImpl.m for any other kind.
 */
package androidx.camera.camera2.internal;

public final class k implements Runnable {
    public final int d;
    public final Camera2CameraImpl e;

    public k(Camera2CameraImpl camera, int kind) {
        this.d = kind;
        this.e = camera;
    }


    @Override
    public void run() {
        // d selects which Camera2CameraImpl call is made
        switch (d) {
            case 0:
                Camera2CameraImpl.d(e);
                break;
            case 1:
                Camera2CameraImpl.a(e);
                break;
            default:
                Camera2CameraImpl.m(e);
                break;
        }
    }
}
