/*
 * Passes a Composer and an integer argument, together with the stored inset type and top flag, to
 * RobustInsetsKt.updateDialogWindowInsets and returns its result.
 */
package unnamed;

import com.torvavia.finitechat.RobustInsetsKt;

public final class InsetsHandler implements SuspendAction {
    public final boolean isTop;
    public final int insetType;

    public InsetsHandler(int insetType, boolean isTop) {
        this.isTop = isTop;
        this.insetType = insetType;
    }

    @Override // unnamed.SuspendAction
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // A second argument that is not an Integer fails this cast.
        int intValue = ((Integer) p2).intValue();
        return RobustInsetsKt.updateDialogWindowInsets(this.isTop, this.insetType, composer, intValue);
    }
}
