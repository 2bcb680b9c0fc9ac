/*
 * Runnable that passes a ZoomControl, a Completer and a ZoomState to ZoomControl.a when kind is 0,
 * or to ZoomControl.b otherwise, keeping that argument order in both calls.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ZoomState;

import unnamed.Completer;

public final class i0 implements Runnable {
    public final int d;
    public final ZoomControl e;
    public final Completer f;
    public final ZoomState g;

    public i0(ZoomControl control, Completer completer, ZoomState zoomState, int kind) {
        this.d = kind;
        this.e = control;
        this.f = completer;
        this.g = zoomState;
    }

    @Override
    public void run() {
        // d selects which ZoomControl call is made
        switch (d) {
            case 0:
                ZoomControl.a(e, f, g);
                break;
            default:
                ZoomControl.b(e, f, g);
                break;
        }
    }
}
