package androidx.camera.camera2.internal;

import unnamed.Observer;

/** An observer that forwards each value to a RedirectableLiveData. */
public final class n implements Observer {
    public final Camera2CameraInfoImpl.RedirectableLiveData a;

    public n(
            Camera2CameraInfoImpl.RedirectableLiveData redirectableLiveData) {
        this.a = redirectableLiveData;
    }

    @Override
    public final void onChanged(Object object) {
        // Passes every value through unchanged, null included, with no filtering of repeats.
        a.setValue(object);
    }
}
