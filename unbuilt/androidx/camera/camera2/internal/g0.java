/*
 * Runnable that pairs a SynchronizedCaptureSessionBaseImpl with a SynchronizedCaptureSession and,
 * when run, passes both to static method b for kind 0 or to static method a for any other kind.
 */
package androidx.camera.camera2.internal;

public final class g0 implements Runnable {
    public final int d;
    public final SynchronizedCaptureSessionBaseImpl e;
    public final SynchronizedCaptureSession f;

    public g0(SynchronizedCaptureSessionBaseImpl owner, SynchronizedCaptureSession session, int kind) {
        this.d = kind;
        this.e = owner;
        this.f = session;
    }

    @Override
    public void run() {
        // d selects which SynchronizedCaptureSessionBaseImpl call is made
        switch (d) {
            case 0:
                SynchronizedCaptureSessionBaseImpl.b(e, f);
                break;

            default:
                SynchronizedCaptureSessionBaseImpl.a(e, f);
                break;
        }
    }
}
