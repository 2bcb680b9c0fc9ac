/*
 * Runnable that defers a call taking a flag and a Completer to either FocusMeteringControl.b or
 * TorchControl.b, with the constructor overload deciding which. The two constructors take the
 * completer and the flag in different orders, and run keeps each order in the call it makes.
 */
package androidx.camera.camera2.internal;

import unnamed.Completer;

public final class b0 implements Runnable {
    public final int d;
    public final Object g;
    public final boolean f;
    public final Completer e;

    public b0(FocusMeteringControl control, boolean enabled, Completer completer) {
        this.d = 0;
        this.g = control;
        this.f = enabled;
        this.e = completer;
    }
    public b0(TorchControl control, Completer completer, boolean enabled) {
        this.d = 1;
        this.g = control;
        this.e = completer;
        this.f = enabled;
    }

    @Override
    public void run() {
        // d is 0 for the FocusMeteringControl constructor, 1 for the TorchControl one
        switch (d) {
            case 0:
                FocusMeteringControl.b((FocusMeteringControl) g, f, e);
                break;
            default:
                // Here the completer comes before the flag, matching this constructor's argument
                // order rather than the field order.
                TorchControl.b((TorchControl) g, e, f);
                break;
        }
    }
}
