/*
 * Comparator over Size objects that leaves the ordering entirely to MeteringRepeatingSession.b.
 * Arguments that are not Size fail the cast.
 */
package androidx.camera.camera2.internal;

import android.util.Size;

import java.util.Comparator;

public final class e0 implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return MeteringRepeatingSession.b((Size) obj, (Size) obj2);
    }
}
