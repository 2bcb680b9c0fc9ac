/*
 * Runnable that calls the static ScreenFlashTask.f with no arguments.
 */
package androidx.camera.camera2.internal;

public final class t implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        Camera2CapturePipeline.ScreenFlashTask.f();
    }
}
