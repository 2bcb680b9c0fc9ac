/*
 * Runnable that hands a Camera2CameraImpl and a Completer to Camera2CameraImpl.o when kind is 0,
 * or to Camera2CameraImpl.k for any other kind.
 */
package androidx.camera.camera2.internal;

import unnamed.Completer;

public final class h implements Runnable {
    public final int d;
    public final Camera2CameraImpl e;
    public final Completer f;

    public h(Camera2CameraImpl camera, Completer stateChangeCompleter, int kind) {
        this.d = kind;
        this.e = camera;
        this.f = stateChangeCompleter;
    }


    /**
     * Neither branch completes the completer itself; it is only passed through.
     */
    @Override
    public void run() {
        // d selects which Camera2CameraImpl call receives the completer
        switch (d) {
            case 0:
                Camera2CameraImpl.o(e, f);
                break;

            default:
                Camera2CameraImpl.k(e, f);
                break;
        }
    }
}
