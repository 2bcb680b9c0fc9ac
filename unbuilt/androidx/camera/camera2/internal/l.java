/*
 * Runnable that passes an ErrorTimeoutReopenScheduler.ScheduleNode to that class's static method b
 * when kind is 0, or to its static method a for any other kind.
 */
package androidx.camera.camera2.internal;

public final class l implements Runnable {
    public final int d;
    public final Camera2CameraImpl.ErrorTimeoutReopenScheduler.ScheduleNode e;

    /**
     * Kind is stored in d and is read only by run.
     */
    public l(Camera2CameraImpl.ErrorTimeoutReopenScheduler.ScheduleNode node, int kind) {
        this.d = kind;
        this.e = node;
    }

    @Override
    public void run() {
        // d selects which ScheduleNode call is made
        switch (d) {
            case 0:
                Camera2CameraImpl.ErrorTimeoutReopenScheduler.ScheduleNode.b(e);
                break;
            default:
                Camera2CameraImpl.ErrorTimeoutReopenScheduler.ScheduleNode.a(e);
                break;
        }
    }
}
