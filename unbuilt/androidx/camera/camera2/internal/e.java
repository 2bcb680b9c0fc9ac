/*
 * Runnable that passes a Camera2CameraImpl and an ArrayList to Camera2CameraImpl.i when kind is 0,
 * or to Camera2CameraImpl.q for any other kind.
 */
package androidx.camera.camera2.internal;

import java.util.ArrayList;

public final class e implements Runnable {
    public final int d;
    public final Camera2CameraImpl e;
    public final ArrayList f;

    public e(Camera2CameraImpl camera, ArrayList list, int kind) {
        this.d = kind;
        this.e = camera;
        this.f = list;
    }

    @Override
    public void run() {
        // d selects which Camera2CameraImpl call receives the list
        switch (d) {
            case 0:
                Camera2CameraImpl.i(e, f);
                break;

            // Every non-zero kind, negative ones included, takes this branch.
            default:
                Camera2CameraImpl.q(e, f);
                break;
        }
    }
}
