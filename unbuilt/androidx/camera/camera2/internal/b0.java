package androidx.camera.camera2.internal;

import unnamed.Completer;

public final class b0 implements Runnable {
    public final int d;
    public final Object g;
    public final boolean f;
    public final Completer e;

    /**
     * Each constructor fixes d itself, so the kind always matches the type stored in g and the
     * cast in run holds.
     */
    public b0(FocusMeteringControl arg0, boolean arg1, Completer arg2) {
        this.d = 0;
        this.g = arg0;
        this.f = arg1;
        this.e = arg2;
    }
    public b0(TorchControl arg0, Completer arg2, boolean arg1) {
        this.d = 1;
        this.g = arg0;
        this.e = arg2;
        this.f = arg1;
    }

    @Override
    public void run() {
        // d is 0 for the FocusMeteringControl constructor, 1 for the TorchControl one
        switch (d) {
            case 0:
                FocusMeteringControl.b((FocusMeteringControl) g, f, e);
                break;
            default:
                // The argument order differs per branch: the boolean comes before the completer
                // for focus and after it for torch.
                TorchControl.b((TorchControl) g, e, f);
                break;
        }
    }
}
