/*
 * Runnable that passes a FocusMeteringControl and a long to one of four static
 * FocusMeteringControl methods: j for kind 0, h for 1, d for 2 and c for any other kind.
 */
package androidx.camera.camera2.internal;

public final class w implements Runnable {
    public final int d;
    public final FocusMeteringControl e;
    public final long f;

    /**
     * The long is stored in f and passed unchanged as the second argument in every branch.
     */
    public w(int kind, long timeout, FocusMeteringControl focusMeteringControl) {
        this.d = kind;
        this.e = focusMeteringControl;
        this.f = timeout;
    }

    @Override
    public void run() {
        // d selects which FocusMeteringControl call is made
        switch (d) {
            case 0:
                FocusMeteringControl.j(e, f);
                break;

            case 1:
                FocusMeteringControl.h(e, f);
                break;

            case 2:
                FocusMeteringControl.d(e, f);
                break;

            default:
                FocusMeteringControl.c(e, f);
                break;
        }
    }
}
