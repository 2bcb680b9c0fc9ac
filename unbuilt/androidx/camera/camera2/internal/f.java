/*
 * Runnable that captures a camera, a camera id string, a session config, a use-case config, a
 * stream spec and a list. When run, it hands all six unchanged and in that order to one of three
 * Camera2CameraImpl static methods. The kind set at construction picks n for 0, f for 1 and l for
 * any other value.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.List;

public final class f implements Runnable {
    public final int d;
    public final Camera2CameraImpl e;
    public final String f;
    public final SessionConfig g;
    public final UseCaseConfig h;
    public final StreamSpec i;
    public final List j;

    /**
     * Kind is the last argument but is stored in d. The other arguments map in order to fields e
     * through j, and run passes those fields on in the same order.
     */
    public f(
            Camera2CameraImpl camera,
            String cameraId,
            SessionConfig sessionConfig,
            UseCaseConfig useCaseConfig,
            StreamSpec streamSpec,
            List useCases,
            int kind
    ) {
        this.d = kind;
        this.e = camera;
        this.f = cameraId;
        this.g = sessionConfig;
        this.h = useCaseConfig;
        this.i = streamSpec;
        this.j = useCases;
    }

    @Override
    public void run() {
        // d selects which Camera2CameraImpl call receives the stored arguments
        switch (d) {
            case 0:
                Camera2CameraImpl.n(
                        e,
                        f,
                        g,
                        h,
                        i,
                        j);
                break;

            case 1:
                Camera2CameraImpl.f(
                        e,
                        f,
                        g,
                        h,
                        i,
                        j);
                break;

            default:
                Camera2CameraImpl.l(
                        e,
                        f,
                        g,
                        h,
                        i,
                        j);
                break;
        }
    }
}
