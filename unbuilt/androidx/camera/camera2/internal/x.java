/*
 * Runnable that hands a FocusMeteringControl and a Completer to FocusMeteringControl.e when kind
 * is 0, or to FocusMeteringControl.f for any other kind. Neither branch touches the completer
 * directly.
 */
package androidx.camera.camera2.internal;

import unnamed.Completer;

public final class x implements Runnable {
    public final int d;
    public final FocusMeteringControl e;
    public final Completer f;

    public x(FocusMeteringControl control, Completer completer, int kind) {
        this.d = kind;
        this.e = control;
        this.f = completer;
    }

    @Override
    public void run() {
        // d selects which FocusMeteringControl call is made
        switch (d) {
            case 0:
                FocusMeteringControl.e(e, f);
                break;

            default:
                FocusMeteringControl.f(e, f);
                break;
        }
    }
}
